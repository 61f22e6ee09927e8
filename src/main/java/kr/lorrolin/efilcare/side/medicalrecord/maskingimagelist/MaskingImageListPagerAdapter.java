package kr.lorrolin.efilcare.side.medicalrecord.maskingimagelist;

import android.view.View;

/**
 * Pager adapter for the masking image list screen.
 */
public final class MaskingImageListPagerAdapter extends androidx.viewpager.widget.PagerAdapter {

  // Number of pages
  @Override
  public int getCount() {
    throw null;
  }

  // Whether the page view is the given key object
  @Override
  public boolean isViewFromObject(View view, Object obj) {
    return obj == view;
  }
}
