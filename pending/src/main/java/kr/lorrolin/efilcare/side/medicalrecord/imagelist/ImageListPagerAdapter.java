package kr.lorrolin.efilcare.side.medicalrecord.imagelist;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

import kotlin.u.d.l;

import kr.lorrolin.efilcare.R;
import kr.lorrolin.efilcare.ViewIds;
import kr.lorrolin.efilcare.common.config.ViewHolderHelper;
import kr.lorrolin.efilcare.data.local.camera.CameraImage;

/**
 * Shows one CameraImage per page. The adapter keeps the list it is given rather than a copy, so
 * getContentList and both update methods act on the caller's list.
 */
public final class ImageListPagerAdapter extends androidx.viewpager.widget.a {

  private Activity activity;
  private ArrayList<CameraImage> contentList;

  public ImageListPagerAdapter(Activity activity, ArrayList<CameraImage> contentList) {
    super();
    l.b(activity, (String) "activity");
    l.b(contentList, (String) "contentList");
    this.activity = activity;
    this.contentList = contentList;
  }

  // Number of pages
  @Override
  public int a() {
    return contentList.size();
  }

  public final ArrayList<CameraImage> getContentList() {
    return contentList;
  }

  // Always POSITION_NONE, so every page is rebuilt after a data change
  @Override
  public int a(Object obj) {
    l.b(obj, (String) "object");
    return -2;
  }

  // Whether the page view is the given key object
  @Override
  public boolean a(View view, Object obj) {
    l.b(view, (String) "view");
    l.b(obj, (String) "object");
    return obj == view;
  }

  // Removes a page view from the container
  @Override
  public void a(ViewGroup viewGroup, int i, Object obj) {
    l.b(viewGroup, (String) "container");
    l.b(obj, (String) "view");
    viewGroup.removeView((View) obj);
  }

  // Inflates a page and loads its image
  @Override
  public Object a(ViewGroup viewGroup, int i) {
    l.b(viewGroup, (String) "container");
    View inflate = LayoutInflater.from(this.activity)
        .inflate((int) R.layout.adapter_item_hospital_record_image_list, viewGroup, false);
    l.a((Object) inflate, "view");
    ImageView iv_pic = (ImageView) new ViewHolderHelper(inflate)._$_findCachedViewById(ViewIds.iv_pic);
    l.a((Object) iv_pic, "ViewHolderHelper(view).iv_pic");
    // Glide loads the image from the item's file path into iv_pic.
    com.bumptech.glide.c_2.e(iv_pic.getContext()).a(this.contentList.get(i).getFilePath())
        .a((ImageView) new ViewHolderHelper(inflate)._$_findCachedViewById(ViewIds.iv_pic));
    // The page view is also returned as the page key, which is why the key check compares by
    // identity.
    viewGroup.addView(inflate);
    return inflate;
  }

  /**
   * The index must be within the list, or get throws IndexOutOfBoundsException.
   */
  public final void updateFilePath(int i, String str) {
    l.b(str, "filePath");
    this.contentList.get(i).setFilePath(str);
    b();
  }

  /**
   * Equal entries are removed before adding, so items already present move to the end instead of
   * appearing twice. For example, [A, B, C] with items [B] becomes [A, C, B].
   */
  public final void replaceItems(ArrayList<CameraImage> arrayList) {
    l.b(arrayList, "items");
    this.contentList.removeAll(arrayList);
    this.contentList.addAll(arrayList);
    b();
  }
}
