/*
 * Guides the user to register a medical record by photo, QR code or EMR, and opens the matching
 * screen for each choice. The activity is its own MVP view. Its presenter only lends its
 * CompositeDisposable to the permission request before the camera opens. Only the camera screen is
 * started for a result, and its return closes this activity.
 */
package kr.lorrolin.efilcare.side.medicalrecord.howtoregistration;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import kotlin.Unit;

import kr.lorrolin.efilcare.R;
import kr.lorrolin.efilcare.base.BaseActivity;
import kr.lorrolin.efilcare.util.Analytics;
import kr.lorrolin.efilcare.util.PermissionUtils;
import kr.lorrolin.efilcare.util.PhoneTextUtils;
import kr.lorrolin.efilcare.constant.PickSource;
import kr.lorrolin.efilcare.constant.UploadAttempt;
import kr.lorrolin.efilcare.side.medicalrecord.camerapreview.CameraPreViewActivity;
import kr.lorrolin.efilcare.side.medicalrecord.emr.EMRActivity;
import kr.lorrolin.efilcare.side.medicalrecord.qrcode.QRCodeActivity;

public final class HowToRegistrationActivity
        extends BaseActivity<HowToRegistrationView, HowToRegistrationPresenter>
        implements HowToRegistrationView {

    // ================================================== //

    /**
     * 뷰 인터페이스로 넘길 액티비티 자기 자신
     */
    private final HowToRegistrationActivity self = this;

    /**
     * 상위 액티비티 클래스와 일치하는 제네릭이다.<br/>
     * 구현되어야 하는 뷰인터페이스를 위해 자기 자신을 할당한다.<br/>
     * 액티비티 자기 자신이 뷰가 되어 MVP에서 V 레이어를 구성한다.
     *
     * @return 뷰 인터페이스를 구현한 액티비티 자기자신
     */
    @Override
    public HowToRegistrationActivity getView() {
        // Field initializers run in textual order, so self must stay declared above the presenter
        // field; otherwise the presenter would be built with a null view.
        return self;
    }

    // ================================================== //

    /**
     * 프레젠터 프로퍼티 구현
     */
    private final HowToRegistrationPresenterImpl presenter = new HowToRegistrationPresenterImpl(getView());

    /**
     * 프레젠터 프로퍼티 액세스
     *
     * @return 뷰 프레젠터
     */
    @Override
    public HowToRegistrationPresenterImpl getPresenter() {
        return presenter;
    }

    // ================================================== //

    /**
     * 레이아웃 불러오기에 사용할 레이아웃 리소스 식별자를 위해 사용한다.
     */
    private final int layoutResId = R.layout.activity_how_to_registration;

    @Override
    public int getLayoutResId() {
        return layoutResId;
    }

    // ================================================== //

    // Activity Life Cycle

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so coming back from a child screen logs another view. The same
        // screen-name string fills both arguments.
        Analytics.logScreenView(this, getString(R.string.analytics_screen_sidemenu_hospitalrecord_howto)
                , getString(R.string.analytics_screen_sidemenu_hospitalrecord_howto));
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // The toolbar has to be installed first; before that getSupportActionBar() can return
        // null, which is why each call below is guarded.
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.btn_right);
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        // close 버튼
        findViewById(R.id.btn_close).setOnClickListener(v -> finish());

        // 사진 선택
        findViewById(R.id.layout_pic).setOnClickListener(v -> {
            // Logged before the permission request, so the click is recorded whether or not the
            // camera screen opens afterwards.
            Analytics.logClick(this, getString(R.string.analytics_click_sidemenu_hospitalrecord_howto_registration_image)
                    , getString(R.string.analytics_screen_sidemenu_hospitalrecord_howto));

            // 권한 카메라,저장,갤러리 읽기
            PermissionUtils.requestPermissions(this, getPresenter().getDisposables(), new String[]{
                            "android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE",
                            "android.permission.READ_EXTERNAL_STORAGE",
                    },
                    () -> {
                        // This lambda is the callback handed to PermissionUtils.requestPermissions
                        // together with the three permission names and the presenter's
                        // disposables.
                        Intent intent = new Intent(HowToRegistrationActivity.this, CameraPreViewActivity.class);
                        // The target screen receives both extras as string labels:
                        // UploadAttempt.FIRST under imageSelection and PickSource.CAMERA under
                        // fromImage.
                        intent.putExtra("imageSelection", UploadAttempt.FIRST.getLabel());
                        intent.putExtra("fromImage", PickSource.CAMERA.getLabel());
                        // Request code 13 must match the check in onActivityResult, which closes
                        // this screen when the camera flow returns.
                        startActivityForResult(intent, 13);
                        // The callback is a Kotlin function returning Unit, so Java code must
                        // return Unit.INSTANCE explicitly.
                        return Unit.INSTANCE;
                    });
        });

        // QR코드
        findViewById(R.id.layout_qr).setOnClickListener(v -> {
            Analytics.logBannerView(this, getString(R.string.analytics_click_sidemenu_hospitalrecord_howto_registration_qr));

            Intent intent = new Intent(HowToRegistrationActivity.this, QRCodeActivity.class);
            intent.putExtra("imageSelection", UploadAttempt.FIRST.getLabel());
            intent.putExtra("fromImage", PickSource.CAMERA.getLabel());
            // Started without a request code, so its return never reaches onActivityResult and
            // does not close this screen.
            startActivity(intent);
        });

        // EMR
        findViewById(R.id.layout_emr).setOnClickListener(v -> {
            Analytics.logBannerView(this, getString(R.string.analytics_click_sidemenu_hospitalrecord_howto_registration_emr));

            Intent intent = new Intent(HowToRegistrationActivity.this, EMRActivity.class);
            intent.putExtra("imageSelection", UploadAttempt.FIRST.getLabel());
            intent.putExtra("fromImage", PickSource.CAMERA.getLabel());
            startActivity(intent);
        });

        // getDimension converts the 250dp resource to pixels, and that width is passed to
        // setWrappedText for each of the three labels.
        PhoneTextUtils.setWrappedText((TextView) findViewById(R.id.tv_pic), getResources().getDimension(R.dimen.size_250dp));
        PhoneTextUtils.setWrappedText((TextView) findViewById(R.id.tv_qrcode), getResources().getDimension(R.dimen.size_250dp));
        PhoneTextUtils.setWrappedText((TextView) findViewById(R.id.tv_medical_load), getResources().getDimension(R.dimen.size_250dp));

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        // finish() has already run for the home button, but the item still goes to the base
        // implementation, which supplies the return value.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked, so a cancelled camera flow also closes this screen.
        if (requestCode == 13) {
            finish();
        }
    }


    // ================================================== //

}
