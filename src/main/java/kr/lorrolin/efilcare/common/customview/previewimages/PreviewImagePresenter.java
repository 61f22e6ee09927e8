/*
 * Presenter contract for the image preview screen; it adds nothing to Presenter.
 */
package kr.lorrolin.efilcare.common.customview.previewimages;

import kr.lorrolin.efilcare.base.Presenter;

public interface PreviewImagePresenter extends Presenter<PreviewImageView> {
}
