/*
 * Shows one weekly report inside a parent ReportFragment, either as a list of cards or as one of
 * three panels: no report, network error or server error. showReport fills a ReportAdapter from a
 * ReportMainResponse and adds one card for each category the response carries. The two error
 * methods empty the list and swap which panel is visible. Both retry buttons show the progress bar
 * and ask the parent's presenter to load the current week again. Views are found through a
 * per-fragment id cache that fills on first lookup and is cleared in onDestroyView. The adapter
 * only exists after onViewCreated, so the update methods must not run before the view is built.
 */
package kr.lorrolin.efilcare.main.report.adapter2;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;

import kr.lorrolin.efilcare.R;
import kr.lorrolin.efilcare.ViewIds;
import kr.lorrolin.efilcare.common.customview.webview.WebViewActivity;
import kr.lorrolin.efilcare.constant.ReportType;
import kr.lorrolin.efilcare.data.remote.model.response.ReportMainResponse;
import kr.lorrolin.efilcare.main.report.ReportFragment;
import kr.lorrolin.efilcare.main.report.ReportPresenter2;
import kr.lorrolin.efilcare.util.ProfileImageHelper;

public final class SubReportFragment extends Fragment {

    /**
     * Created in onViewCreated and null until then. resetAdapter and showReport dereference it
     * without a check.
     */
    private ReportAdapter mSubReportRecyclerViewAdapter;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public SubReportFragment() {
    }

    /**
     * Empties the card list and redraws it immediately. It is shared by both error paths and the
     * no-report branch.
     */
    public final void resetAdapter() {
        mSubReportRecyclerViewAdapter.clearReportData();
        mSubReportRecyclerViewAdapter.notifyDataSetChanged();
    }

    public final void showReport(@NonNull final ReportMainResponse reportMainResponse) {
        // Returns without touching any view when ProfileImageHelper.isFragmentReady rejects this
        // fragment.
        if(!ProfileImageHelper.isFragmentReady(this)) {return;}

        // The cast assumes the parent is a ReportFragment. The date row is shown here for a loaded
        // report and hidden again by both error methods.
        ReportFragment parentFragment = (ReportFragment) getParentFragment();
        if (parentFragment != null) {
            parentFragment.setDateLayoutVisible(true);
        }
        ((LinearLayout) _$_findCachedViewById(ViewIds.layout_network_check)).setVisibility(View.GONE);
        ((LinearLayout) _$_findCachedViewById(ViewIds.layout_server_check)).setVisibility(View.GONE);

         // update adapter
        mSubReportRecyclerViewAdapter.clearReportData();

        // Only the exact string "N" means no report. "Y", any other value and null all take the
        // card branch, because "N".equals(null) is false.
        if (false == "N".equals(reportMainResponse.getReport().getReportYn())) {
            ((LinearLayout) _$_findCachedViewById(ViewIds.layout_no_report)).setVisibility(View.GONE);
            // The total and the header flag are set only when a report exists. The no-report
            // branch turns the header off.
            mSubReportRecyclerViewAdapter.setTotal(reportMainResponse.getReport().getTotal());
            mSubReportRecyclerViewAdapter.setHasHeader(true);
            // 감정
            if (reportMainResponse.getReport().getEmotion() != null) {
                // Each block below adds a card only when its list is non-null. Only element 0 is
                // used, so a non-null list must hold at least one entry. Every card shares the
                // report's day, and cards are added in block order, starting with emotion and
                // ending with water.
                mSubReportRecyclerViewAdapter.addReportData(
                        new ReportAdapter.ReportMainData(ReportType.EMOTION,
                                R.string.report_emotion_title,
                                R.drawable.report_card_img_emotion,
                                reportMainResponse.getReport().getEmotion().get(0),
                                reportMainResponse.getReport().getDay()
                        )
                );
            }
            // 운동
            if (reportMainResponse.getReport().getExercise() != null){
                // Exercise cards are tagged EXERCISE.
                mSubReportRecyclerViewAdapter.addReportData(
                        new ReportAdapter.ReportMainData(ReportType.EXERCISE,
                                R.string.report_exercise_title,
                                R.drawable.report_card_img_exercise,
                                reportMainResponse.getReport().getExercise().get(0),
                                reportMainResponse.getReport().getDay()
                        )
                );
            }
            // 식단
            if (reportMainResponse.getReport().getMeal() != null) {
                // Meal data is tagged ReportType.DIET and uses the meal title and image.
                mSubReportRecyclerViewAdapter.addReportData(
                        new ReportAdapter.ReportMainData(ReportType.DIET,
                                R.string.report_meal_title,
                                R.drawable.report_card_img_meal,
                                reportMainResponse.getReport().getMeal().get(0),
                                reportMainResponse.getReport().getDay()
                        )
                );
            }
            // 통증
            if (reportMainResponse.getReport().getPain() != null) {
                // Pain and the side-effect and edema blocks after it use their own types, titles
                // and images in the same pattern.
                mSubReportRecyclerViewAdapter.addReportData(
                        new ReportAdapter.ReportMainData(ReportType.PAIN,
                                R.string.report_pain_title,
                                R.drawable.report_card_img_pain,
                                reportMainResponse.getReport().getPain().get(0),
                                reportMainResponse.getReport().getDay()
                        )
                );
            }
            // 부작용
            if (reportMainResponse.getReport().getSideEffect() != null) {
                mSubReportRecyclerViewAdapter.addReportData(
                        new ReportAdapter.ReportMainData(ReportType.SIDE_EFFECT,
                                R.string.report_sideeffect_title,
                                R.drawable.report_card_img_sideeffect,
                                reportMainResponse.getReport().getSideEffect().get(0),
                                reportMainResponse.getReport().getDay()
                        )
                );
            }
            // 부종
            if (reportMainResponse.getReport().getEdema() != null) {
                mSubReportRecyclerViewAdapter.addReportData(
                        new ReportAdapter.ReportMainData(ReportType.EDEMA,
                                R.string.report_edema_title,
                                R.drawable.report_card_img_edema,
                                reportMainResponse.getReport().getEdema().get(0),
                                reportMainResponse.getReport().getDay()
                        )
                );
            }
            // 혈당
            if (reportMainResponse.getReport().getGlucose() != null) {
                // Glucose values are tagged LIFESTYLE_BLOOD_SUGAR and use the blood-sugar title
                // and image.
                mSubReportRecyclerViewAdapter.addReportData(
                        new ReportAdapter.ReportMainData(ReportType.LIFESTYLE_BLOOD_SUGAR,
                                R.string.report_blood_sugar_title,
                                R.drawable.report_card_img_bloodsugar,
                                reportMainResponse.getReport().getGlucose().get(0),
                                reportMainResponse.getReport().getDay()
                        )
                );
            }
            // 혈압
            if (reportMainResponse.getReport().getBloodPressure() != null) {
                // Blood pressure is tagged LIFESTYLE_BLOOD_PRESSURE.
                mSubReportRecyclerViewAdapter.addReportData(
                        new ReportAdapter.ReportMainData(ReportType.LIFESTYLE_BLOOD_PRESSURE,
                                R.string.report_blood_pressure_title,
                                R.drawable.report_card_img_bloodpressure,
                                reportMainResponse.getReport().getBloodPressure().get(0),
                                reportMainResponse.getReport().getDay()
                        )
                );
            }
            // 체온
            if (reportMainResponse.getReport().getTemperature() != null) {
                // Temperature is tagged LIFESTYLE_TEMPERATURE and uses the thermo title and image.
                mSubReportRecyclerViewAdapter.addReportData(
                        new ReportAdapter.ReportMainData(ReportType.LIFESTYLE_TEMPERATURE,
                                R.string.report_thermo_title,
                                R.drawable.report_card_img_thermo,
                                reportMainResponse.getReport().getTemperature().get(0),
                                reportMainResponse.getReport().getDay()
                        )
                );
            }
            // 체중
            if (reportMainResponse.getReport().getWeight() != null) {
                // Weight is tagged LIFESTYLE_WEIGHT.
                mSubReportRecyclerViewAdapter.addReportData(
                        new ReportAdapter.ReportMainData(ReportType.LIFESTYLE_WEIGHT,
                                R.string.report_weight_title,
                                R.drawable.report_card_img_weight,
                                reportMainResponse.getReport().getWeight().get(0),
                                reportMainResponse.getReport().getDay()
                        )
                );
            }
            // 수분
            if (reportMainResponse.getReport().getWater() != null) {
                // Water is tagged LIFESTYLE_WATER and is the last card added.
                mSubReportRecyclerViewAdapter.addReportData(
                        new ReportAdapter.ReportMainData(ReportType.LIFESTYLE_WATER,
                                R.string.report_water_title,
                                R.drawable.report_card_img_water,
                                reportMainResponse.getReport().getWater().get(0),
                                reportMainResponse.getReport().getDay()
                        )
                );
            }
        }
        else {
            // N 주 보고서 없음.
            ((LinearLayout) _$_findCachedViewById(ViewIds.layout_no_report)).setVisibility(View.VISIBLE);
            // With no report the header is dropped and the list emptied, so only the no-report
            // panel shows.
            mSubReportRecyclerViewAdapter.setHasHeader(false);
            // resetAdapter notifies the adapter here as well. The notify after this if/else then
            // runs for both branches.
            resetAdapter();
        }
        // update adapter
        mSubReportRecyclerViewAdapter.notifyDataSetChanged();
    }

    /**
     * Checks the cached lookup for null first. That makes this a no-op when the fragment has no
     * view, for example after onDestroyView.
     */
    public final void setProgressVisible(boolean isVisible) {
        if(_$_findCachedViewById(ViewIds.report_progressbar) != null) {
            if(isVisible) {
                ((ProgressBar) _$_findCachedViewById(ViewIds.report_progressbar)).setVisibility(View.VISIBLE);
            } else {
                ((ProgressBar) _$_findCachedViewById(ViewIds.report_progressbar)).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Stops the progress bar, hides the date row and the no-report panel, and empties the list.
     * The server-check panel is left as the only visible panel.
     */
    public final void showServerError() {
        if(!ProfileImageHelper.isFragmentReady(this)) {return;}

        setProgressVisible(false);
        ReportFragment parentFragment = (ReportFragment) getParentFragment();
        if (parentFragment != null) {
            parentFragment.setDateLayoutVisible(false);
        }
        ((LinearLayout) _$_findCachedViewById(ViewIds.layout_no_report)).setVisibility(View.GONE);
        // The list is emptied before the panels change, so no stale cards show behind the error
        // panel.
        resetAdapter();

        ((LinearLayout) _$_findCachedViewById(ViewIds.layout_no_report)).setVisibility(View.GONE);
        ((LinearLayout) _$_findCachedViewById(ViewIds.layout_network_check)).setVisibility(View.GONE);
        ((LinearLayout) _$_findCachedViewById(ViewIds.layout_server_check)).setVisibility(View.VISIBLE);
    }

    /**
     * Works like showServerError, but leaves the network-check panel visible and hides the
     * server-check panel.
     */
    public final void showNetworkError() {
        if(!ProfileImageHelper.isFragmentReady(this)) {return;}

        setProgressVisible(false);
        ReportFragment parentFragment = (ReportFragment) getParentFragment();
        if (parentFragment != null) {
            parentFragment.setDateLayoutVisible(false);
        }
        ((LinearLayout) _$_findCachedViewById(ViewIds.layout_no_report)).setVisibility(View.GONE);
        resetAdapter();

        ((LinearLayout) _$_findCachedViewById(ViewIds.layout_network_check)).setVisibility(View.VISIBLE);
        ((LinearLayout) _$_findCachedViewById(ViewIds.layout_server_check)).setVisibility(View.GONE);
    }

    /**
     * Inflates fragment_sub_report without attaching it, because the framework attaches the
     * returned view itself.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_sub_report, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Runs once getView() is non-null, which _$_findCachedViewById needs. Both error panels
        // start hidden until an error method shows one.
        super.onViewCreated(view, savedInstanceState);

        ((LinearLayout) _$_findCachedViewById(ViewIds.layout_network_check)).setVisibility(View.GONE);
        ((LinearLayout) _$_findCachedViewById(ViewIds.layout_server_check)).setVisibility(View.GONE);

        // mail
        ((TextView) _$_findCachedViewById(ViewIds.send_email)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View view){
            // ACTION_SENDTO with a bare mailto: URI targets email apps, and the recipient goes in
            // through EXTRA_EMAIL.
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO);

            // The mailto: scheme with no address is what limits the matching apps to mail
            // handlers.
            emailIntent.setData(Uri.parse("mailto:"));
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"help@mail.example"});

            Activity activity = getActivity();
            // Starts the intent only when some app resolves it, which avoids an
            // ActivityNotFoundException.
            if(emailIntent.resolveActivity(activity != null ? activity.getPackageManager() : null) != null) {
                startActivity(emailIntent);
            }
            }
        });

        // kakao
        ((TextView) _$_findCachedViewById(ViewIds.send_kakao)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View view){
                // Opens the support page in WebViewActivity, passing the title, URL and an empty
                // header through string-keyed extras.
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("WEBVIEW_TITLE", getString(R.string.server_error_check_kakao));
                intent.putExtra("WEBVIEW_URL", "https://channel.example/support");
                intent.putExtra("WEBVIEW_HEADER", "");
                startActivity(intent);
            }
        });

        // retry network
        ((Button) _$_findCachedViewById(ViewIds.btn_retry_network)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows the progress bar, then asks the parent's presenter to reload this week. If
                // the parent or the presenter is null, no load starts and the bar stays visible.
                setProgressVisible(true);
                ReportFragment parentFragment = (ReportFragment) getParentFragment();
                if (parentFragment != null) {
                    ReportPresenter2 presenter = parentFragment.getPresenter();
                    if (presenter != null) {
                        presenter.loadThisWeek();
                    }
                }
            }
        });

        // retry server
        ((Button) _$_findCachedViewById(ViewIds.btn_retry_server)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the same reload path as the network retry button, so the user gets one
                // behaviour for both error panels.
                setProgressVisible(true);
                ReportFragment parentFragment = (ReportFragment) getParentFragment();
                if (parentFragment != null) {
                    ReportPresenter2 presenter = parentFragment.getPresenter();
                    if (presenter != null) {
                        presenter.loadThisWeek();
                    }
                }
            }
        });

        // report list
        RecyclerView reportList = (RecyclerView) _$_findCachedViewById(ViewIds.rv_report_main);
        // The adapter and layout manager take the RecyclerView's context. A default
        // LinearLayoutManager stacks the cards vertically, one per row.
        mSubReportRecyclerViewAdapter = new ReportAdapter(reportList.getContext());
        reportList.setLayoutManager(new LinearLayoutManager(reportList.getContext()));
        reportList.setAdapter(mSubReportRecyclerViewAdapter);
    }

    /**
     * Maps a view id to the View found for it. It is created on the first lookup and cleared when
     * the view is destroyed.
     */
    private HashMap _$_findViewCache;

    
    /**
     * Empties the cache so that no View from a destroyed hierarchy is handed out again.
     */
    public void _$_clearFindViewByIdCache() {
        
        if (this._$_findViewCache != null) {
            
            this._$_findViewCache.clear();
            
        }
    }

    
    /**
     * Returns the cached View for the id, or otherwise searches the root view and stores the
     * result. For example, the first call for layout_no_report searches and later calls reuse that
     * View.
     */
    public View _$_findCachedViewById(int id) {
        
        // The map is created lazily, so the cache costs nothing until the first lookup.
        if (this._$_findViewCache == null) {
            
            this._$_findViewCache = new HashMap();
            
        }

        // The int id is boxed to an Integer key. A stored null reads the same as a missing entry,
        // so a failed lookup searches again next time.
        View view = (View) this._$_findViewCache.get(id);
        
        if (view == null) {
            
            View rootView = this.getView();
            
            // With no root view, whether before onCreateView or after onDestroyView, this returns
            // null and caches nothing.
            if (rootView == null) {
                
                return null;
                
            }

            view = rootView.findViewById(id);
            
            // A missing id is stored as null, and the next call treats that as a miss.
            this._$_findViewCache.put(id, view);
            
        }

        return view;
        
    }

    
    @Override
    public void onDestroyView() {
        
        // The cache is cleared after the superclass tears the view down, so later lookups search a
        // new view or return null.
        super.onDestroyView();
        
        this._$_clearFindViewByIdCache();
        
    }

}
