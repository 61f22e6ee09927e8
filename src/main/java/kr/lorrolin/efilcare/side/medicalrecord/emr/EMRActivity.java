package kr.lorrolin.efilcare.side.medicalrecord.emr;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import kr.lorrolin.efilcare.R;
import kr.lorrolin.efilcare.base.BaseActivity;
import kr.lorrolin.efilcare.util.Analytics;

/**
 * EMR 서비스 화면
 */
public final class EMRActivity extends BaseActivity<EMRView, EMRPresenter> implements EMRView {

    // ================================================== //

    /**
     * 뷰 인터페이스로 넘길 액티비티 자기 자신
     */
    private final EMRActivity self = this;

    /**
     * 상위 액티비티 클래스와 일치하는 제네릭이다.<br/>
     * 구현되어야 하는 뷰인터페이스를 위해 자기 자신을 할당한다.<br/>
     * 액티비티 자기 자신이 뷰가 되어 MVP에서 V 레이어를 구성한다.
     *
     * @return 뷰 인터페이스를 구현한 액티비티 자기자신
     */
    @Override
    public EMRActivity getView() {
        // The presenter field is built from this value during construction, so getView must only
        // return the already-assigned self.
        return self;
    }

    // ================================================== //

    /**
     * 프레젠터 프로퍼티 구현
     */
    private final EMRPresenterImpl presenter = new EMRPresenterImpl(getView());

    /**
     * 프레젠터 프로퍼티 액세스
     *
     * @return 뷰 프레젠터
     */
    @Override
    public EMRPresenterImpl getPresenter() {
        // Returns the concrete type so this screen can reach implementation members without a
        // cast.
        return presenter;
    }

    // ================================================== //

    /**
     * 레이아웃 불러오기에 사용할 레이아웃 리소스 식별자를 위해 사용한다.
     */
    private final int layoutResId = R.layout.activity_emr;

    @Override
    public int getLayoutResId() {
        return layoutResId;
    }

    // ================================================== //

    // Activity Life Cycle

    @Override
    protected void onResume() {
        super.onResume();

        // Logged on every resume, not once per creation, so returning to this screen counts as a
        // new screen view.
        Analytics.logScreenView(this, getString(R.string.analytics_screen_sidemenu_hospitalrecord_emr));
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // The toolbar must become the support action bar before the null checks below can find it.
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        // Each call repeats the null check because getSupportActionBar is looked up again every
        // time.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.btn_right);
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The home button closes only this screen; the call still falls through to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        // The superclass result is always returned, even after finish, so other menu handling
        // still runs.
        return super.onOptionsItemSelected(item);
    }

    // ================================================== //

}
