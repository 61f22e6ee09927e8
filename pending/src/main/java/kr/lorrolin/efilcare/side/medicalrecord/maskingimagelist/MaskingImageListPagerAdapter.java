package kr.lorrolin.efilcare.side.medicalrecord.maskingimagelist;

/**
 * Pager adapter for the masking image list screen.
 */
public final class MaskingImageListPagerAdapter extends androidx.viewpager.widget.a {

  // Number of pages
  @Override
  public int a() {
    throw null;
  }
}
