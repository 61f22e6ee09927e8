package kr.lorrolin.efilcare.side.medicalrecord.camerapreview;

import kr.lorrolin.efilcare.base.Presenter;

/**
 * 사진찍기 카메라프리뷰 프레젠터
 */
public interface CameraPreViewPresenter extends Presenter<CameraPreViewView> {

}
