/*
 * Callbacks the masking screen offers its presenter: switching between progress and content,
 * receiving an image list, showing load or registration failure dialogs that carry a retry
 * function, and leaving for the completion screen.
 */
package kr.lorrolin.efilcare.side.medicalrecord.maskingimagelist;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kr.lorrolin.efilcare.base.BaseView;
import kr.lorrolin.efilcare.data.local.camera.CameraImage;

public interface MaskingImageListView extends BaseView {

  void navigateToRegistrationCompleted();

  void showContent();

  void showImages(ArrayList<CameraImage> imageList);

  void showLoadFailDialog(Function0<Unit> onRetry);

  void showProgress();

  void showRegistrationFailDialog(Function0<Unit> onRetry);
}
