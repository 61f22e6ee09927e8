package kr.lorrolin.efilcare.side.medicalrecord.maskingimagelist;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

import kr.lorrolin.efilcare.R;
import kr.lorrolin.efilcare.ViewIds;
import kr.lorrolin.efilcare.config.BaseViewHolder;
import kr.lorrolin.efilcare.data.local.camera.CameraImage;

/**
 * Pager adapter for the masking image list screen: one CameraImage per page, as ImageListPagerAdapter.
 */
public final class MaskingImageListPagerAdapter extends androidx.viewpager.widget.PagerAdapter {

  private final Activity activity;
  private final ArrayList<CameraImage> contentList;

  public MaskingImageListPagerAdapter(Activity activity, ArrayList<CameraImage> contentList) {
    this.activity = activity;
    this.contentList = contentList;
  }

  // Number of pages
  @Override
  public int getCount() {
    return contentList.size();
  }

  // Whether the page view is the given key object
  @Override
  public boolean isViewFromObject(View view, Object obj) {
    return obj == view;
  }

  // Removes a page view from the container
  @Override
  public void destroyItem(ViewGroup viewGroup, int i, Object obj) {
    viewGroup.removeView((View) obj);
  }

  // Inflates a page and loads its image
  @Override
  public Object instantiateItem(ViewGroup viewGroup, int i) {
    View inflate = LayoutInflater.from(this.activity)
        .inflate(R.layout.adapter_item_hospital_record_image_list, viewGroup, false);
    ImageView iv_pic = (ImageView) new BaseViewHolder(inflate).findCachedView(ViewIds.iv_pic);
    com.bumptech.glide.Glide.with(iv_pic.getContext()).load(this.contentList.get(i).getFilePath()).into(iv_pic);
    viewGroup.addView(inflate);
    return inflate;
  }
}
