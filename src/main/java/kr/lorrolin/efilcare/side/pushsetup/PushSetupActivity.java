/*
 * Shows the push notification settings screen and keeps eight check boxes in step with the server.
 * initViews sets up the toolbar and asks the presenter for the current flags. renderSchedule then
 * ticks each box from its Y/N value and wires one listener per box. Each listener logs an
 * analytics click, builds an UpdatePushRequest and, only when the new state differs from the
 * in-memory schedule, updates that schedule and asks the presenter to send it. onUpdatePushResult
 * shows a toast on success or, on failure, flips the matching box back, which runs its listener
 * again. Views are fetched through a per-activity id cache.
 */
package kr.lorrolin.efilcare.side.pushsetup;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;

import androidx.appcompat.widget.Toolbar;

import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.Locale;
import java.util.Objects;

import kotlin.text.StringsKt;

import kr.lorrolin.efilcare.R;
import kr.lorrolin.efilcare.ViewIds;
import kr.lorrolin.efilcare.base.BaseActivity;
import kr.lorrolin.efilcare.constant.FeedCategory;
import kr.lorrolin.efilcare.data.remote.ResponseStatusCode;
import kr.lorrolin.efilcare.data.remote.model.request.UpdatePushRequest;
import kr.lorrolin.efilcare.data.remote.model.response.PushCheckResponse;
import kr.lorrolin.efilcare.data.remote.model.response.UpdatePushResponse;
import kr.lorrolin.efilcare.util.Analytics;
import kr.lorrolin.efilcare.util.ToastUtils;

public final class PushSetupActivity extends BaseActivity<PushSetupView, PushSetupPresenter> implements
        PushSetupView {

    private final int layoutResId = R.layout.activity_push_setup;
    private final PushSetupActivity activityRef = this;

    /**
     * Built with this activity as its view; getPresenter hands out this same instance, so
     * initViews and every listener go through it.
     */
    private final PushSetupPresenterImpl presenter = new PushSetupPresenterImpl(this);
    /**
     * Holds the last request built by a check box listener. Each listener stores a new one before
     * deciding whether to send, then reads it straight back for updatePush, so it is overwritten
     * even when nothing goes out.
     */
    private UpdatePushRequest updatePushRequest;

    /**
     * Set by the first failed update in onUpdatePushResult and not cleared anywhere in this class,
     * so at most one failure flips a box back. It also keeps a failure of the request sent by that
     * revert from flipping the box a second time.
     */
    private boolean revertPending;

    /**
     * Created lazily on the first _$_findCachedViewById call; maps view ids to the views found for
     * them.
     */
    private HashMap<Integer, View> viewCache;


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow arrives as android.R.id.home and closes the screen; the super
        // call still runs for every item, home included.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Logged on every resume, so coming back to this screen counts as another view, not just
        // its first creation.
        String screenName = getString(R.string.analytics_screen_sidemenu_pushsetup);
        Analytics.logScreenView(this, screenName, null);
    }

    @Override
    public int getLayoutResId() {
        return layoutResId;
    }

    @Override
    public PushSetupPresenterImpl getPresenter() {
        return presenter;
    }

    @Override
    public PushSetupActivity getView() {
        // activityRef is simply this, so the presenter's view is this activity.
        return activityRef;
    }


    @Override
    public void initViews(Bundle savedInstanceState) {

        setSupportActionBar((Toolbar) _$_findCachedViewById(ViewIds.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.btn_right);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        // Starts loading the flags with 0 as the argument; the response arrives later in
        // renderSchedule, which is where the boxes and their listeners are set up.
        getPresenter().loadSchedule(0);

    }

    /**
     * Boxes are ticked only for an exact, case-sensitive "Y" (null leaves them unchecked), and
     * this happens before this call attaches listeners, so the initial state logs no click and
     * sends no update. Each listener captures pushCheckResponse and writes the new Y/N into its
     * main schedule before sending. For example, ticking health over "N" stores "Y" and sends
     * health_Yn=Y.
     */
    @Override
    public void renderSchedule(PushCheckResponse pushCheckResponse) {

        ((CheckBox) _$_findCachedViewById(ViewIds.check_health)).setChecked(Objects.equals(pushCheckResponse.getMainSchedule().getHealthYn(), "Y"));
        ((CheckBox) _$_findCachedViewById(ViewIds.check_emotion)).setChecked(Objects.equals(pushCheckResponse.getMainSchedule().getEmotionYn(), "Y"));
        ((CheckBox) _$_findCachedViewById(ViewIds.check_diet)).setChecked(Objects.equals(pushCheckResponse.getMainSchedule().getMealYn(), "Y"));
        ((CheckBox) _$_findCachedViewById(ViewIds.check_thermo)).setChecked(Objects.equals(pushCheckResponse.getMainSchedule().getTempYn(), "Y"));
        ((CheckBox) _$_findCachedViewById(ViewIds.check_weight)).setChecked(Objects.equals(pushCheckResponse.getMainSchedule().getWeightYn(), "Y"));
        ((CheckBox) _$_findCachedViewById(ViewIds.check_blood_pressure)).setChecked(Objects.equals(pushCheckResponse.getMainSchedule().getPressureYn(), "Y"));
        ((CheckBox) _$_findCachedViewById(ViewIds.check_blood_sugar)).setChecked(Objects.equals(pushCheckResponse.getMainSchedule().getGlucoseYn(), "Y"));
        ((CheckBox) _$_findCachedViewById(ViewIds.check_water)).setChecked(Objects.equals(pushCheckResponse.getMainSchedule().getWaterYn(), "Y"));

        ((CheckBox) _$_findCachedViewById(ViewIds.check_health)).setOnCheckedChangeListener((button, status) -> {
            // The request field name differs from the FeedCategory label passed to updatePush;
            // only the label comes back to onUpdatePushResult, where it picks the box to revert.
            String param = "health_Yn";
            String analyticsValue = getString(R.string.analytics_click_push_health_info);
            // The analytics string resource is a format pattern whose placeholder is filled with
            // ON or OFF using the device locale.
            Analytics.logClick(this, String.format(Locale.getDefault(), analyticsValue, status ? "ON" : "OFF"), null);
            setUpdatePushRequest(new UpdatePushRequest(param, (status ? "Y" : "N")));
            // Compared with the stored flag ignoring case. When the box already matches, nothing
            // is sent but the click is still logged. This check also lets a revert go through: the
            // schedule already holds the failed value, so the flipped box differs and a new
            // request restores the old value.
            if (status != StringsKt.equals(pushCheckResponse.getMainSchedule().getHealthYn(), "Y", true)) {
                pushCheckResponse.getMainSchedule().setHealthYn((status ? "Y" : "N"));
                getPresenter().updatePush(getUpdatePushRequest(), status, FeedCategory.HEALTH.getLabel());
            }
        });
        ((CheckBox) _$_findCachedViewById(ViewIds.check_emotion)).setOnCheckedChangeListener((button, status) -> {
            // Same steps as the health listener, for the emotion flag and the EMOTION label.
            String param = "emotion_Yn";
            String analyticsValue = getString(R.string.analytics_click_push_emotion);
            Analytics.logClick(this, String.format(Locale.getDefault(), analyticsValue, status ? "ON" : "OFF"), null);
            setUpdatePushRequest(new UpdatePushRequest(param, (status ? "Y" : "N")));
            if (status != StringsKt.equals(pushCheckResponse.getMainSchedule().getEmotionYn(), "Y", true)) {
                pushCheckResponse.getMainSchedule().setEmotionYn((status ? "Y" : "N"));
                getPresenter().updatePush(getUpdatePushRequest(), status, FeedCategory.EMOTION.getLabel());
            }
        });
        ((CheckBox) _$_findCachedViewById(ViewIds.check_diet)).setOnCheckedChangeListener((button, status) -> {
            // The diet box maps to the meal_Yn field and the MEAL label.
            String param = "meal_Yn";
            String analyticsValue = getString(R.string.analytics_click_push_meal);
            Analytics.logClick(this, String.format(Locale.getDefault(), analyticsValue, status ? "ON" : "OFF"), null);
            setUpdatePushRequest(new UpdatePushRequest(param, (status ? "Y" : "N")));
            if (status != StringsKt.equals(pushCheckResponse.getMainSchedule().getMealYn(), "Y", true)) {
                pushCheckResponse.getMainSchedule().setMealYn((status ? "Y" : "N"));
                getPresenter().updatePush(getUpdatePushRequest(), status, FeedCategory.MEAL.getLabel());
            }
        });
        ((CheckBox) _$_findCachedViewById(ViewIds.check_thermo)).setOnCheckedChangeListener((button, status) -> {
            // The thermo box maps to the temp_Yn field and the TEMP label.
            String param = "temp_Yn";
            String analyticsValue = getString(R.string.analytics_click_push_thermo);
            Analytics.logClick(this, String.format(Locale.getDefault(), analyticsValue, status ? "ON" : "OFF"), null);
            setUpdatePushRequest(new UpdatePushRequest(param, (status ? "Y" : "N")));
            if (status != StringsKt.equals(pushCheckResponse.getMainSchedule().getTempYn(), "Y", true)) {
                pushCheckResponse.getMainSchedule().setTempYn((status ? "Y" : "N"));
                getPresenter().updatePush(getUpdatePushRequest(), status, FeedCategory.TEMP.getLabel());
            }
        });
        ((CheckBox) _$_findCachedViewById(ViewIds.check_weight)).setOnCheckedChangeListener((button, status) -> {
            String param = "weight_Yn";
            String analyticsValue = getString(R.string.analytics_click_push_weight);
            Analytics.logClick(this, String.format(Locale.getDefault(), analyticsValue, status ? "ON" : "OFF"), null);
            setUpdatePushRequest(new UpdatePushRequest(param, (status ? "Y" : "N")));
            if (status != StringsKt.equals(pushCheckResponse.getMainSchedule().getWeightYn(), "Y", true)) {
                pushCheckResponse.getMainSchedule().setWeightYn((status ? "Y" : "N"));
                getPresenter().updatePush(getUpdatePushRequest(), status, FeedCategory.WEIGHT.getLabel());
            }

        });
        ((CheckBox) _$_findCachedViewById(ViewIds.check_blood_sugar)).setOnCheckedChangeListener((button, status) -> {
            // The blood sugar box maps to the glucose_Yn field and the BLOOD_SUGAR label.
            String param = "glucose_Yn";
            String analyticsValue = getString(R.string.analytics_click_push_blood_sugar);
            Analytics.logClick(this, String.format(Locale.getDefault(), analyticsValue, status ? "ON" : "OFF"), null);
            setUpdatePushRequest(new UpdatePushRequest(param, (status ? "Y" : "N")));
            if (status != StringsKt.equals(pushCheckResponse.getMainSchedule().getGlucoseYn(), "Y", true)) {
                pushCheckResponse.getMainSchedule().setGlucoseYn((status ? "Y" : "N"));
                getPresenter().updatePush(getUpdatePushRequest(), status, FeedCategory.BLOOD_SUGAR.getLabel());
            }
        });
        ((CheckBox) _$_findCachedViewById(ViewIds.check_blood_pressure)).setOnCheckedChangeListener((button, status) -> {
            // The blood pressure box maps to the pressure_Yn field and the BLOOD_PRESSURE label.
            String param = "pressure_Yn";
            String analyticsValue = getString(R.string.analytics_click_push_blood_pressure);
            Analytics.logClick(this, String.format(Locale.getDefault(), analyticsValue, status ? "ON" : "OFF"), null);
            setUpdatePushRequest(new UpdatePushRequest(param, (status ? "Y" : "N")));
            if (status != StringsKt.equals(pushCheckResponse.getMainSchedule().getPressureYn(), "Y", true)) {
                pushCheckResponse.getMainSchedule().setPressureYn((status ? "Y" : "N"));
                getPresenter().updatePush(getUpdatePushRequest(), status, FeedCategory.BLOOD_PRESSURE.getLabel());
            }

        });
        ((CheckBox) _$_findCachedViewById(ViewIds.check_water)).setOnCheckedChangeListener((button, status) -> {
            String param = "water_Yn";
            String analyticsValue = getString(R.string.analytics_click_push_water);
            Analytics.logClick(this, String.format(Locale.getDefault(), analyticsValue, status ? "ON" : "OFF"), null);
            setUpdatePushRequest(new UpdatePushRequest(param, (status ? "Y" : "N")));
            if (status != StringsKt.equals(pushCheckResponse.getMainSchedule().getWaterYn(), "Y", true)) {
                pushCheckResponse.getMainSchedule().setWaterYn((status ? "Y" : "N"));
                getPresenter().updatePush(getUpdatePushRequest(), status, FeedCategory.WATER.getLabel());
            }

        });
    }

    @Override
    public void onUpdatePushResult(UpdatePushResponse updatePushResponse, boolean isEnabled, String param) {
        // Counts as success only when the status code equals the SUCCESS value. The toast then
        // reports on or off from isEnabled, which is the state that was sent, not the box's
        // current state.
        if (updatePushResponse.getResponseStatus().getCode() == ResponseStatusCode.SUCCESS.getValue()) {
            if (isEnabled) {
                ToastUtils.showToast(this, getString(R.string.pushsetup_on_noti));
            } else {
                ToastUtils.showToast(this, getString(R.string.pushsetup_off_noti));
            }
        } else {
            // On failure, param (a FeedCategory label) picks the box to flip. setChecked fires
            // that box's listener, which logs a click and, because the schedule already holds the
            // failed value, sends a request for the previous value. For example, a failed health N
            // to Y flips the box off, and the listener sends health_Yn=N.
            if (!revertPending) {
                if (param.equals(FeedCategory.HEALTH.getLabel())) {
                    revertPending = true;
                    CheckBox checkHealth = (CheckBox) _$_findCachedViewById(ViewIds.check_health);
                    checkHealth.setChecked(!checkHealth.isChecked()); // Revert
                } else if (param.equals(FeedCategory.EMOTION.getLabel())) {
                    revertPending = true;
                    CheckBox checkEmotion = (CheckBox) _$_findCachedViewById(ViewIds.check_emotion);
                    checkEmotion.setChecked(!checkEmotion.isChecked()); // Revert
                } else if (param.equals(FeedCategory.MEAL.getLabel())) {
                    revertPending = true;
                    CheckBox checkDiet = (CheckBox) _$_findCachedViewById(ViewIds.check_diet);
                    checkDiet.setChecked(!checkDiet.isChecked()); // Revert
                } else if (param.equals(FeedCategory.TEMP.getLabel())) {
                    revertPending = true;
                    CheckBox checkThermo = (CheckBox) _$_findCachedViewById(ViewIds.check_thermo);
                    checkThermo.setChecked(!checkThermo.isChecked()); // Revert
                } else if (param.equals(FeedCategory.WEIGHT.getLabel())) {
                    revertPending = true;
                    CheckBox checkWeight = (CheckBox) _$_findCachedViewById(ViewIds.check_weight);
                    checkWeight.setChecked(!checkWeight.isChecked()); // Revert
                } else if (param.equals(FeedCategory.BLOOD_SUGAR.getLabel())) {
                    revertPending = true;
                    CheckBox checkBloodSugar = (CheckBox) _$_findCachedViewById(ViewIds.check_blood_sugar);
                    checkBloodSugar.setChecked(!checkBloodSugar.isChecked()); // Revert
                } else if (param.equals(FeedCategory.BLOOD_PRESSURE.getLabel())) {
                    revertPending = true;
                    CheckBox checkBloodPressure = (CheckBox) _$_findCachedViewById(ViewIds.check_blood_pressure);
                    checkBloodPressure.setChecked(!checkBloodPressure.isChecked()); // Revert
                } else if (param.equals(FeedCategory.WATER.getLabel())) {
                    revertPending = true;
                    CheckBox checkWater = (CheckBox) _$_findCachedViewById(ViewIds.check_water);
                    checkWater.setChecked(!checkWater.isChecked()); // Revert
                } else {
                    // An unmatched label reverts no box but still sets the flag, so later failures
                    // flip nothing either.
                    revertPending = true;
                }
            }
            // Logged on every failed response, whether or not a box was flipped back.
            Logger.e("CheckBox network error!!!!!!!!!!!!!");
        }
    }

    public UpdatePushRequest getUpdatePushRequest() {
        return this.updatePushRequest;
    }

    public void setUpdatePushRequest(UpdatePushRequest u) {
        this.updatePushRequest = u;
    }

    // Looks a view up once and caches it by id.
    public View _$_findCachedViewById(int id) {
        // The map is created on first use instead of at construction.
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        // A null from findViewById is stored as well, but get then returns null, so a missing view
        // is looked up again on every call rather than remembered.
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }
}
