/*
 * Feeds a ViewPager one page per CameraImage, inflating the shared item layout and loading the
 * image's file path into it with Glide. The adapter keeps the caller's list reference rather than
 * a copy, so getContentList exposes the live list, and edits made through updateFilePath or
 * replaceItems change what later pages show. Both edit methods then call notifyDataSetChanged, and
 * because getItemPosition never keeps an existing page, the pager rebuilds every visible page and
 * reloads its image.
 */
package kr.lorrolin.efilcare.side.medicalrecord.imagelist;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import kr.lorrolin.efilcare.R;
import kr.lorrolin.efilcare.ViewIds;
import kr.lorrolin.efilcare.config.BaseViewHolder;
import kr.lorrolin.efilcare.data.local.camera.CameraImage;

public final class ImageListPagerAdapter extends androidx.viewpager.widget.PagerAdapter {

  private Activity activity;
  private ArrayList<CameraImage> contentList;

  public ImageListPagerAdapter(Activity activity, ArrayList<CameraImage> contentList) {
    super();
    // Both checks throw on a null argument before any field is assigned.
    Intrinsics.checkParameterIsNotNull(activity, (String) "activity");
    Intrinsics.checkParameterIsNotNull(contentList, (String) "contentList");
    this.activity = activity;
    this.contentList = contentList;
  }

  // Number of pages
  @Override
  public int getCount() {
    return contentList.size();
  }

  public final ArrayList<CameraImage> getContentList() {
    return contentList;
  }

  // Always POSITION_NONE, so every page is rebuilt after a data change
  @Override
  public int getItemPosition(Object obj) {
    Intrinsics.checkParameterIsNotNull(obj, (String) "object");
    return -2;
  }

  // Whether the page view is the given key object
  @Override
  public boolean isViewFromObject(View view, Object obj) {
    Intrinsics.checkParameterIsNotNull(view, (String) "view");
    Intrinsics.checkParameterIsNotNull(obj, (String) "object");
    // instantiateItem returns the inflated root view as the page key, so an identity comparison is
    // enough.
    return obj == view;
  }

  // Removes a page view from the container
  @Override
  public void destroyItem(ViewGroup viewGroup, int i, Object obj) {
    Intrinsics.checkParameterIsNotNull(viewGroup, (String) "container");
    Intrinsics.checkParameterIsNotNull(obj, (String) "view");
    // obj is the root view that instantiateItem returned for this page.
    viewGroup.removeView((View) obj);
  }

  // Inflates a page and loads its image
  @Override
  public Object instantiateItem(ViewGroup viewGroup, int i) {
    Intrinsics.checkParameterIsNotNull(viewGroup, (String) "container");
    View inflate = LayoutInflater.from(this.activity)
        .inflate((int) R.layout.adapter_item_hospital_record_image_list, viewGroup, false);
    Intrinsics.checkExpressionValueIsNotNull((Object) inflate, "view");
    ImageView iv_pic = (ImageView) new BaseViewHolder(inflate).findCachedView(ViewIds.iv_pic);
    Intrinsics.checkExpressionValueIsNotNull((Object) iv_pic, "ViewHolderHelper(view).iv_pic");
    // i indexes contentList directly, so a position outside the list throws
    // IndexOutOfBoundsException.
    com.bumptech.glide.Glide.with(iv_pic.getContext()).load(this.contentList.get(i).getFilePath())
        .into((ImageView) new BaseViewHolder(inflate).findCachedView(ViewIds.iv_pic));
    viewGroup.addView(inflate);
    return inflate;
  }

  public final void updateFilePath(int i, String str) {
    Intrinsics.checkParameterIsNotNull(str, "filePath");
    // i must be a valid index, and the CameraImage is changed in place, so anyone holding the same
    // list sees the new path.
    this.contentList.get(i).setFilePath(str);
    notifyDataSetChanged();
  }

  public final void replaceItems(ArrayList<CameraImage> arrayList) {
    Intrinsics.checkParameterIsNotNull(arrayList, "items");
    // removeAll matches by equals, so matching entries move to the end: with [A, B, C] and items
    // [B, D] the list becomes [A, C] and then [A, C, B, D].
    this.contentList.removeAll(arrayList);
    this.contentList.addAll(arrayList);
    notifyDataSetChanged();
  }
}
