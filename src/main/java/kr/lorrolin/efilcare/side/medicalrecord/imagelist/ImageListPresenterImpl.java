/*
 * Presenter for the image list screen that only holds state: the view given to the constructor,
 * which setView can replace, and one CompositeDisposable created with the instance.
 */
package kr.lorrolin.efilcare.side.medicalrecord.imagelist;

import io.reactivex.disposables.CompositeDisposable;
import kotlin.jvm.internal.Intrinsics;

/**
 * Keeps its view and a disposable container; the screen's permission requests register there.
 */
public final class ImageListPresenterImpl implements ImageListPresenter {

  /**
   * Created once per presenter, so every getDisposables call returns the same container.
   */
  private CompositeDisposable compositeDisposable = new CompositeDisposable();
  private ImageListView view;

  @Override
  public CompositeDisposable getDisposables() {
    return this.compositeDisposable;
  }

  @Override
  public ImageListView getView() {
    return this.view;
  }

  @Override
  public void setView(ImageListView imageListView) {
    // A null view is rejected here and in the constructor, so view is never null.
    Intrinsics.checkParameterIsNotNull(imageListView, (String) "<set-?>");
    this.view = imageListView;
  }

  public ImageListPresenterImpl(ImageListView imageListView) {
    Intrinsics.checkParameterIsNotNull(imageListView, (String) "mView");
    this.view = imageListView;
  }
}
