package kr.lorrolin.efilcare.side.medicalrecord.camerapreview;

import kr.lorrolin.efilcare.base.BaseView;

/**
 * 사진찍기 카메라프리뷰 뷰
 */
public interface CameraPreViewView extends BaseView {

}
