/*
 * Shows the camera images from the launching intent in a ViewPager with a page counter, passes
 * them to the presenter's compressImages, and drives the UI from the presenter's callbacks.
 * initViews reads the list, starts compression, and then builds the pager adapter over the same
 * list, so the adapter exists before updatePageIndex first runs. An image list delivered through
 * showImages starts registration only when its size matches the original list. The failure
 * callbacks open dialogs whose actions retry, reopen the camera preview after a permission
 * request, or ask to go back. Successful registration opens the completion screen and finishes
 * this one.
 */
package kr.lorrolin.efilcare.side.medicalrecord.maskingimagelist;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.HashMap;

import io.reactivex.disposables.CompositeDisposable;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kr.lorrolin.efilcare.R;
import kr.lorrolin.efilcare.ViewIds;
import kr.lorrolin.efilcare.base.BaseActivity;
import kr.lorrolin.efilcare.dialog.ConfirmDialog;
import kr.lorrolin.efilcare.dialog.MedicalRecordFailedDialog;
import kr.lorrolin.efilcare.util.Analytics;
import kr.lorrolin.efilcare.util.PermissionUtils;
import kr.lorrolin.efilcare.constant.PickSource;
import kr.lorrolin.efilcare.constant.ScanType;
import kr.lorrolin.efilcare.constant.UploadAttempt;
import kr.lorrolin.efilcare.data.local.camera.CameraImage;
import kr.lorrolin.efilcare.side.medicalrecord.camerapreview.CameraPreViewActivity;
import kr.lorrolin.efilcare.side.medicalrecord.registrationcompleted.RegistrationCompletedActivity;

public final class MedicalRecordMaskingImageListActivity extends BaseActivity<MaskingImageListView, MaskingImageListPresenter> implements MaskingImageListView {

  /**
   * Static setter for the dialog field; the second action of the back-confirm dialog calls it with
   * null.
   */
  public static final void setDialog(MedicalRecordMaskingImageListActivity medicalRecordMaskingImageListActivity, Dialog dialog) {
    medicalRecordMaskingImageListActivity.dialog = dialog;
  }

  private final int layoutResId = R.layout.activity_hospitalrecord_masking_imagelist;
  /**
   * Created during construction with this activity as its view, so it is ready before initViews
   * calls compressImages.
   */
  private final MaskingImageListPresenter2 presenter = new MaskingImageListPresenter2(this);
  private final MedicalRecordMaskingImageListActivity self = this;

  @Override
  public MaskingImageListPresenter2 getPresenter() {
    return this.presenter;
  }

  /**
   * Returns this activity itself as the presenter's view.
   */
  @Override
  public MedicalRecordMaskingImageListActivity getView() {
    return this.self;
  }

  @Override
  public int getLayoutResId() {
    return this.layoutResId;
  }

  @Override
  public void initViews(Bundle bundle) {
    // The toolbar must become the support action bar before getSupportActionBar is queried; the
    // null checks cover the case where no action bar exists.
    setSupportActionBar((Toolbar) _$_findCachedViewById(ViewIds.toolbar));
    androidx.appcompat.app.ActionBar supportActionBar = getSupportActionBar();
    if (supportActionBar != null) {
      supportActionBar.setDisplayHomeAsUpEnabled(true);
    }
    androidx.appcompat.app.ActionBar supportActionBar2 = getSupportActionBar();
    if (supportActionBar2 != null) {
      // Taps on this up indicator reach onOptionsItemSelected as android.R.id.home.
      supportActionBar2.setHomeAsUpIndicator((int) R.drawable.btn_right);
    }
    androidx.appcompat.app.ActionBar supportActionBar3 = getSupportActionBar();
    if (supportActionBar3 != null) {
      supportActionBar3.setDisplayShowTitleEnabled(false);
    }
    // The screen must be launched with an "imageList" extra; the check on the next line throws if
    // the extra is missing.
    ArrayList parcelableArrayListExtra = getIntent().getParcelableArrayListExtra("imageList");
    Intrinsics.checkExpressionValueIsNotNull((Object) parcelableArrayListExtra, "intent.getParcelableArra\u2026CameraImage>(\"imageList\")");
    this.cameraImages = parcelableArrayListExtra;
    // The check above has already rejected a null list; each else branch throws
    // UninitializedPropertyAccessException.
    if (!(this.cameraImages == null)) {
      MaskingImageListPresenter2 presenter = getPresenter();
      ArrayList<CameraImage> arrayList = this.cameraImages;
      if (arrayList != null) {
        // Compression starts before the pager adapter is built.
        presenter.compressImages(arrayList);
      } else {
        Intrinsics.throwUninitializedPropertyAccessException("cameraImages");
        throw null;
      }
    } else {
      Intrinsics.throwUninitializedPropertyAccessException("cameraImages");
      throw null;
    }
    ViewPager view_pager = (ViewPager) _$_findCachedViewById(ViewIds.view_pager);
    // The adapter receives the same list object as cameraImages, so pages follow any change made
    // to that list.
    this.pagerAdapter = new MaskingImageListPagerAdapter(this, this.cameraImages);
    view_pager.setAdapter(this.pagerAdapter);
    // A fresh pager's current item is 0, so the counter starts at "1".
    updatePageIndex(view_pager.getCurrentItem());
    // Only onPageSelected acts; it keeps the counter in step with swipes.
    view_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageSelected(int i) {
        MedicalRecordMaskingImageListActivity.this.updatePageIndex(i);
      }

      @Override
      public void onPageScrollStateChanged(int i) {}

      @Override
      public void onPageScrolled(int i, float offset, int offsetPixels) {}
    });
  }

  @Override
  protected void onResume() {
    // Logs a screen view on every resume, including a return from another screen.
    super.onResume();
    String string = getString(R.string.analytics_screen_sidemenu_hospitalrecord_masking_image_list);
    Intrinsics.checkExpressionValueIsNotNull((Object) string, "getString(R.string.analy\u2026ecord_masking_image_list)");
    // The mask 4 tells Kotlin's default-argument bridge to use the default value for the third
    // parameter, so the null passed in its place is ignored.
    Analytics.logScreenView$default(this, string, null, 4, null);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem menuItem) {
    Intrinsics.checkParameterIsNotNull(menuItem, "item");
    // The home (up) button opens the back-confirm dialog, and the item is still passed to super,
    // whose result is returned.
    if (menuItem.getItemId() == android.R.id.home) {
      showBackConfirmDialog();
    }
    return super.onOptionsItemSelected(menuItem);
  }

  @Override
  public void onBackPressed() {
    // super is not called, so Back never closes the screen directly; leaving happens only through
    // the dialog's actions.
    showBackConfirmDialog();
  }

  @Override
  public void showLoadFailDialog(Function0<Unit> onRetry) {
    // Throws on a null onRetry before any dialog is built.
    Intrinsics.checkParameterIsNotNull(onRetry, "onRetry");
    // Asks for camera and storage permissions, then reopens the camera preview
    final class OpenCameraAction extends Lambda<Unit> implements Function0<Unit> {
      OpenCameraAction() {
        super(0);
      }

      @Override
      public Unit invoke() {
        MedicalRecordMaskingImageListActivity activity = MedicalRecordMaskingImageListActivity.this;
        final class StartCameraPreviewAction extends Lambda<Unit> implements Function0<Unit> {
          StartCameraPreviewAction() {
            super(0);
          }

          @Override
          public Unit invoke() {
            Intent intent = new Intent(MedicalRecordMaskingImageListActivity.this, CameraPreViewActivity.class);
            // The extras name the first upload attempt and the camera as the image source;
            // showBackConfirmDialog sends the same pair.
            intent.putExtra("imageSelection", UploadAttempt.FIRST.getLabel());
            intent.putExtra("fromImage", PickSource.CAMERA.getLabel());
            MedicalRecordMaskingImageListActivity.this.startActivity(intent);
            // Finishing means Back from the camera preview does not return to this list.
            MedicalRecordMaskingImageListActivity.this.finish();
            return Unit.INSTANCE;
          }
        }
        // The request is registered in the presenter's disposable container, and
        // StartCameraPreviewAction is the callback PermissionUtils runs.
        PermissionUtils.requestPermissions(activity, activity.getPresenter().getDisposables(),
            new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE"}, new StartCameraPreviewAction());
        return Unit.INSTANCE;
      }
    }
    final String string = getString(R.string.hospital_record_masking_fail_1);
    Intrinsics.checkExpressionValueIsNotNull((Object) string, "getString(R.string.hospital_record_masking_fail_1)");
    final LoadRetryAction loadRetryAction = new LoadRetryAction(onRetry);
    final OpenCameraAction openCameraAction = new OpenCameraAction();
    // The dialog gets the failure message, the retry wrapper and the camera action; it is not
    // stored in the dialog field.
    new MedicalRecordFailedDialog(this, string, loadRetryAction, openCameraAction);
  }

  /**
   * Reached from Back, from the up button, and from the registration failure dialog's back action.
   */
  private final void showBackConfirmDialog() {
    // Asks for camera and storage permissions, then reopens the camera preview
    final class OpenCameraAction extends Lambda<Unit> implements Function0<Unit> {
      OpenCameraAction() {
        super(0);
      }

      @Override
      public Unit invoke() {
        MedicalRecordMaskingImageListActivity activity = MedicalRecordMaskingImageListActivity.this;
        final class StartCameraPreviewAction extends Lambda<Unit> implements Function0<Unit> {
          StartCameraPreviewAction() {
            super(0);
          }

          @Override
          public Unit invoke() {
            Intent intent = new Intent(MedicalRecordMaskingImageListActivity.this, CameraPreViewActivity.class);
            intent.putExtra("imageSelection", UploadAttempt.FIRST.getLabel());
            intent.putExtra("fromImage", PickSource.CAMERA.getLabel());
            MedicalRecordMaskingImageListActivity.this.startActivity(intent);
            MedicalRecordMaskingImageListActivity.this.finish();
            return Unit.INSTANCE;
          }
        }
        PermissionUtils.requestPermissions(activity, activity.getPresenter().getDisposables(),
            new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE"}, new StartCameraPreviewAction());
        return Unit.INSTANCE;
      }
    }
    final class ClearDialogAction extends Lambda<Unit> implements Function0<Unit> {
      ClearDialogAction() {
        super(0);
      }

      @Override
      public Unit invoke() {
        // Clears this activity's dialog field through the static setter.
        MedicalRecordMaskingImageListActivity.setDialog(MedicalRecordMaskingImageListActivity.this, null);
        return Unit.INSTANCE;
      }
    }
    final OpenCameraAction openCameraAction = new OpenCameraAction();
    final ClearDialogAction clearDialogAction = new ClearDialogAction();
    CompositeDisposable compositeDisposable = getPresenter().getDisposables();
    String string = getString(R.string.hospital_record_masking_back);
    Intrinsics.checkExpressionValueIsNotNull((Object) string, "getString(R.string.hospital_record_masking_back)");
    // Passes the presenter's disposables, this activity, the flags true and false, the message,
    // then the camera action followed by the clearing action.
    new ConfirmDialog(compositeDisposable, this, true, false, string, openCameraAction, clearDialogAction);
  }

  /**
   * i is the zero-based pager position; the counter shows position and total, each capped at
   * "999+".
   */
  public final void updatePageIndex(int i) {
    TextView tv_pageIndex = (TextView) _$_findCachedViewById(ViewIds.tv_pageIndex);
    Intrinsics.checkExpressionValueIsNotNull((Object) tv_pageIndex, "tv_pageIndex");
    String str = "999+";
    // Example: i = 0 shows "1", i = 998 shows "999", and i = 999 gives 1000, so "999+" stays.
    if (i + 1 <= 999) {
      str = String.valueOf(i + 1);
    }
    tv_pageIndex.setText(str);
    TextView tv_pageCount = (TextView) _$_findCachedViewById(ViewIds.tv_pageCount);
    Intrinsics.checkExpressionValueIsNotNull((Object) tv_pageCount, "tv_pageCount");
    MaskingImageListPagerAdapter maskingImageListPagerAdapter = this.pagerAdapter;
    if (maskingImageListPagerAdapter != null) {
      int count = maskingImageListPagerAdapter.getCount();
      // Example: 12 pages show "12", and 1200 pages show "999+".
      tv_pageCount.setText(count > 999 ? "999+" : String.valueOf(count));
    } else {
      // Thrown when called before initViews has created the adapter.
      Intrinsics.throwUninitializedPropertyAccessException("medecalRecordMaskingImageListPagerAdapter");
      throw null;
    }
  }

  @Override
  public void showRegistrationFailDialog(Function0<Unit> onRetry) {
    Intrinsics.checkParameterIsNotNull(onRetry, "onRetry");
    // Routes through access$promptBack to the back-confirm dialog.
    final class BackAction extends Lambda<Unit> implements Function0<Unit> {
      BackAction() {
        super(0);
      }

      @Override
      public Unit invoke() {
        MedicalRecordMaskingImageListActivity.access$promptBack(MedicalRecordMaskingImageListActivity.this);
        return Unit.INSTANCE;
      }
    }
    ImageButton tv_register = (ImageButton) _$_findCachedViewById(ViewIds.tv_register);
    Intrinsics.checkExpressionValueIsNotNull((Object) tv_register, "tv_register");
    // The register button is set enabled so it accepts taps while the failure dialog is open.
    tv_register.setEnabled(true);
    String string = getString(R.string.hospital_record_registration_fail);
    Intrinsics.checkExpressionValueIsNotNull((Object) string, "getString(R.string.hospi\u2026record_registration_fail)");
    // Wraps onRetry so the dialog's retry action runs it.
    RegistrationRetryAction registrationRetryAction = new RegistrationRetryAction(onRetry);
    final BackAction backAction = new BackAction();
    new MedicalRecordFailedDialog(this, string, registrationRetryAction, backAction);
  }

  @Override
  public void showImages(ArrayList<CameraImage> arrayList) {
    Intrinsics.checkParameterIsNotNull(arrayList, "imageList");
    ArrayList<CameraImage> arrayList2 = this.cameraImages;
    if (arrayList2 != null) {
      // Example: with 3 original images, a list of 2 is ignored and a list of 3 starts
      // registration.
      if (arrayList2.size() == arrayList.size()) {
        // Registers the received list, not cameraImages, with the photo scan-type label.
        getPresenter().registerMedicalRegist(ScanType.PHOTO.getLabel(), arrayList);
      }
    } else {
      Intrinsics.throwUninitializedPropertyAccessException("cameraImages");
      throw null;
    }
  }

  @Override
  public void showProgress() {
    // The Completable is added to the presenter's container, so disposing that container before it
    // runs skips the layout switch.
    CompositeDisposable compositeDisposable = getPresenter().getDisposables();
    io.reactivex.Completable completable = io.reactivex.Completable.complete();
    // Switches to the progress layout on the main thread, queued there before any masking result
    compositeDisposable.add(completable.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).doOnComplete(new io.reactivex.functions.Action() {
      @Override
      public final void run() {
        LinearLayout layout_main = (LinearLayout) MedicalRecordMaskingImageListActivity.this._$_findCachedViewById(ViewIds.layout_main);
        Intrinsics.checkExpressionValueIsNotNull((Object) layout_main, "layout_main");
        layout_main.setVisibility(View.GONE);
        RelativeLayout layout_progress = (RelativeLayout) MedicalRecordMaskingImageListActivity.this._$_findCachedViewById(ViewIds.layout_progress);
        Intrinsics.checkExpressionValueIsNotNull((Object) layout_progress, "layout_progress");
        layout_progress.setVisibility(View.VISIBLE);
      }
    }).subscribe());
  }

  @Override
  public void showContent() {
    // Reverses showProgress but touches the views directly, so the caller must already be on the
    // main thread.
    LinearLayout layout_main = (LinearLayout) _$_findCachedViewById(ViewIds.layout_main);
    Intrinsics.checkExpressionValueIsNotNull((Object) layout_main, "layout_main");
    layout_main.setVisibility(View.VISIBLE);
    RelativeLayout layout_progress = (RelativeLayout) _$_findCachedViewById(ViewIds.layout_progress);
    Intrinsics.checkExpressionValueIsNotNull((Object) layout_progress, "layout_progress");
    layout_progress.setVisibility(View.GONE);
  }

  @Override
  public void navigateToRegistrationCompleted() {
    startActivity(new Intent(this, RegistrationCompletedActivity.class));
    // Finishing means Back from the completion screen does not return here.
    finish();
  }

  /**
   * Lazily creates the cache; a null result is stored too, but a null read falls through to
   * findViewById again, so a missing view is looked up on every call.
   */
  public View _$_findCachedViewById(int viewId) {
    if (this._$_findViewCache == null) {
      this._$_findViewCache = new HashMap();
    }
    View view = (View) this._$_findViewCache.get(viewId);
    if (view == null) {
      View findViewById = findViewById(viewId);
      this._$_findViewCache.put(viewId, findViewById);
      return findViewById;
    }
    return view;
  }

  /**
   * Maps boxed view ids to found views; created on first lookup.
   */
  private HashMap _$_findViewCache;
  /**
   * Written only through setDialog.
   */
  private Dialog dialog;
  /**
   * Set in initViews; updatePageIndex throws while it is null.
   */
  private MaskingImageListPagerAdapter pagerAdapter;
  /**
   * The list from the intent extra, shared with the pager adapter and compared by size in
   * showImages.
   */
  private ArrayList<CameraImage> cameraImages;

  /**
   * Static entry point that BackAction uses to reach the private showBackConfirmDialog.
   */
  public static final void access$promptBack(MedicalRecordMaskingImageListActivity medicalRecordMaskingImageListActivity) {
    medicalRecordMaskingImageListActivity.showBackConfirmDialog();
  }
}
