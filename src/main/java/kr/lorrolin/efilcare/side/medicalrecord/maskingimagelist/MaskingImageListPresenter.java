/*
 * Presenter contract for the masking image list screen, adding no members.
 */
package kr.lorrolin.efilcare.side.medicalrecord.maskingimagelist;

import kr.lorrolin.efilcare.base.Presenter;

public interface MaskingImageListPresenter extends Presenter<MaskingImageListView> {

}
