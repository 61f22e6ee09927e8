/*
 * View contract for the image preview screen; it declares nothing beyond BaseView.
 */
package kr.lorrolin.efilcare.common.customview.previewimages;

import kr.lorrolin.efilcare.base.BaseView;

public interface PreviewImageView extends BaseView {
}
