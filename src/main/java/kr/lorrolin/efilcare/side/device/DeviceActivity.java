/*
 * Builds the side-menu screen that lists devices, each with a link button and a connect button.
 * initViews sets up the toolbar, attaches a DeviceListAdapter and appends five DeviceItems in a
 * fixed order: thermo, omron, scale, tracker, sleep. Connect on thermo, omron and scale logs an
 * analytics event, opens ChatUiRecordActivity with a record category code and closes this screen.
 * Connect on tracker and sleep only logs. The presenter is built with this activity and never
 * calls back into it, and views are looked up once and then cached by id.
 */
package kr.lorrolin.efilcare.side.device;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.HashMap;

import kr.lorrolin.efilcare.R;
import kr.lorrolin.efilcare.ViewIds;
import kr.lorrolin.efilcare.chatui.ChatUiRecordActivity;
import kr.lorrolin.efilcare.constant.DeviceType;
import kr.lorrolin.efilcare.constant.SymptomRecordType;
import kr.lorrolin.efilcare.base.BaseActivity;
import kr.lorrolin.efilcare.util.Analytics;

public final class DeviceActivity extends BaseActivity<DeviceView, DevicePresenter> implements DeviceView {

    /**
     * Created on first use by _$_findCachedViewById, mapping view id to the view found for it.
     */
    private HashMap _$_findViewCache;

    /**
     * Stays null until initViews runs, and then holds the list that the rows are built from.
     */
    public DeviceListAdapter listViewAdapter;
    private final int layoutId = R.layout.activity_device;
    /**
     * Returned by getView so the activity can stand in as its own DeviceView.
     */
    private final DeviceActivity self = this;

    /**
     * Created as the activity is constructed, so the presenter holds this instance before any
     * lifecycle call.
     */
    private final DevicePresenterImpl presenter = new DevicePresenterImpl(this);

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item is the toolbar's up button, enabled in initViews; tapping it closes the
        // screen, and the result still comes from super.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning to this screen from another one logs a new screen
        // view.
        String string = getString(R.string.analytics_screen_sidemenu_device);
        Analytics.logScreenView$default(this, string, null, 4, null);
    }

    @Override
    public int getLayoutResId() {
        return this.layoutId;
    }

    @Override
    public DeviceActivity getView() {
        return this.self;
    }

    @Override
    public DevicePresenterImpl getPresenter() {
        return this.presenter;
    }

    @Override
    public void initViews(Bundle bundle) {
        // The toolbar must be installed as the support action bar first; otherwise
        // getSupportActionBar has nothing to return for the calls that follow.
        setSupportActionBar((Toolbar) _$_findCachedViewById(ViewIds.toolbar));

        ActionBar supportActionBar = getSupportActionBar();
        // Each step checks for null because getSupportActionBar can return null.
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
        ActionBar supportActionBar2 = getSupportActionBar();
        if (supportActionBar2 != null) {
            // Replaces the default up arrow with the btn_right drawable.
            supportActionBar2.setHomeAsUpIndicator(R.drawable.btn_right);
        }
        ActionBar supportActionBar3 = getSupportActionBar();
        if (supportActionBar3 != null) {
            supportActionBar3.setDisplayShowTitleEnabled(false);
        }
        // Items are appended straight into the adapter's own list and no change notification is
        // sent, so any item added after the list first draws would also need notifyDataSetChanged.
        this.listViewAdapter = new DeviceListAdapter(this);
        ListView listView = (ListView) _$_findCachedViewById(ViewIds.side_device_list);
        listView.setAdapter(this.listViewAdapter);

        ArrayList<DeviceListAdapter.DeviceItem> items = this.listViewAdapter.getItems();
        String string = getResources().getString(R.string.side_efil_thermo_device);
        DeviceType deviceType = DeviceType.THERMO;
        String string2 = getString(R.string.efil_thermo);
        // Arguments in order: logo, kind label, kind, picture, link enabled, connect enabled, link
        // URL, title, connect listener; because THERMO is one of the adapter's external kinds,
        // this URL opens in a browser.
        items.add(new DeviceListAdapter.DeviceItem(R.drawable.img_logo_efilthermo, string, deviceType, R.drawable.side_img_device_thermo, true, true, "https://shop.example/products/1001", string2, new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Activity activity = DeviceActivity.this;
                String event = activity.getString(R.string.analytics_click_device_connect_thermo);
                Analytics.logEvent$default(activity, event, null, 4, null);
                Intent intent = new Intent(DeviceActivity.this, ChatUiRecordActivity.class);
                // The temperature record code goes under the key "category" for the record screen.
                intent.putExtra("category", SymptomRecordType.TEMPERATURE.getCode());
                // CLEAR_TOP removes any activities above an existing record screen, and
                // FORWARD_RESULT hands this screen's result target to the new one, which matters
                // because finish removes this screen next.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                DeviceActivity.this.startActivity(intent);
                DeviceActivity.this.finish();
            }
        }));

        ArrayList<DeviceListAdapter.DeviceItem> items2 = this.listViewAdapter.getItems();
        String string3 = getResources().getString(R.string.side_efil_omron_device);
        DeviceType deviceType2 = DeviceType.OMRON;
        String string4 = getString(R.string.efil_omron);
        items2.add(new DeviceListAdapter.DeviceItem(R.drawable.img_logo_omron, string3, deviceType2, R.drawable.side_img_device_omron, true, true, "https://m.shop.example/category/ALL", string4, new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Activity activity = DeviceActivity.this;
                String event = activity.getString(R.string.analytics_click_device_connect_omron);
                Analytics.logEvent$default(activity, event, null, 4, null);
                Intent intent = new Intent(DeviceActivity.this, ChatUiRecordActivity.class);
                intent.putExtra("category", SymptomRecordType.BLOOD_PRESSURE.getCode());
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                DeviceActivity.this.startActivity(intent);
                DeviceActivity.this.finish();
            }
        }));

        ArrayList<DeviceListAdapter.DeviceItem> items3 = this.listViewAdapter.getItems();
        String string5 = getResources().getString(R.string.side_efil_scale_device);
        // The scale row has an empty title, so its link-click analytics event is formatted with an
        // empty argument.
        items3.add(new DeviceListAdapter.DeviceItem(R.drawable.img_logo_efilscale, string5, DeviceType.SCALE, R.drawable.side_img_device_scale, true, true, "https://m.shop.example/category/ALL", "", new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Activity activity = DeviceActivity.this;
                String event = activity.getString(R.string.analytics_click_device_connect_scale);
                Analytics.logEvent$default(activity, event, null, 4, null);
                Intent intent = new Intent(DeviceActivity.this, ChatUiRecordActivity.class);
                intent.putExtra("category", SymptomRecordType.WEIGHT.getCode());
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                DeviceActivity.this.startActivity(intent);
                DeviceActivity.this.finish();
            }
        }));

        ArrayList<DeviceListAdapter.DeviceItem> items4 = this.listViewAdapter.getItems();
        String string6 = getResources().getString(R.string.side_efil_traker_device);
        DeviceType deviceType3 = DeviceType.TRACKER;
        String string7 = getString(R.string.efil_tracker);
        // Connect is disabled for the tracker row, so this logging listener only runs if that flag
        // becomes true.
        items4.add(new DeviceListAdapter.DeviceItem(R.drawable.img_logo_efiltracker, string6, deviceType3, R.drawable.side_img_device_tracker, true, false, "https://shop.example/products/1002", string7, new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Activity activity = DeviceActivity.this;
                String event = activity.getString(R.string.analytics_click_device_connect_tracker);
                Analytics.logEvent$default(activity, event, null, 4, null);
            }
        }));

        ArrayList<DeviceListAdapter.DeviceItem> items5 = this.listViewAdapter.getItems();
        String string8 = getResources().getString(R.string.side_efil_sleep_device);
        DeviceType deviceType4 = DeviceType.SLEEP;
        String str = "";
        // Both buttons are disabled and the URL and title are empty; SLEEP is not in the adapter's
        // external list, so an enabled link would open WebViewActivity with an empty URL.
        items5.add(new DeviceListAdapter.DeviceItem(R.drawable.img_logo_efilsleep, string8, deviceType4, R.drawable.side_img_device_commingsoon_02, false, false, str, str, new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Activity activity = DeviceActivity.this;
                String event = activity.getString(R.string.analytics_click_device_connect_sleep);
                Analytics.logEvent$default(activity, event, null, 4, null);
            }
        }));
    }

    /**
     * The map is checked first and filled from findViewById on a miss; a null result is stored but
     * reads back as a miss, so a missing id is looked up again on each call.
     */
    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            this._$_findViewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }
}
