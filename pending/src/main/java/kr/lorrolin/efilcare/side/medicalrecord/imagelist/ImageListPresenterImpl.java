package kr.lorrolin.efilcare.side.medicalrecord.imagelist;

import kotlin.u.d.l;

/**
 * Keeps only a disposable container. The view passed in is checked for null but not stored.
 */
public final class ImageListPresenterImpl implements ImageListPresenter {

  private g.a.c0.b compositeDisposable = new g.a.c0.b();

  @Override
  public g.a.c0.b getCompositeDisposable() {
    return this.compositeDisposable;
  }

  @Override
  public void setView(ImageListView imageListView) {
    l.b(imageListView, (String) "<set-?>");
  }

  public ImageListPresenterImpl(ImageListView imageListView) {
    l.b(imageListView, (String) "mView");
  }
}
