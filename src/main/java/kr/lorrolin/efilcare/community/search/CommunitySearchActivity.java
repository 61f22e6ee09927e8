/*
 * Community search screen. The user can type a query or tap a recommended keyword, and both paths
 * open CommunitySearchResultActivity with the keyword under "key" and its classified type under
 * "type". The constructor creates the presenter with this activity as its view. initViews wires
 * the toolbar, search field and delete button, and only then asks the presenter to load
 * recommendations. The presenter calls back into showRecommendations, which turns each keyword
 * into a styled chip with its own RecommendClickListener. View lookups go through
 * _$_findCachedViewById, so an id that resolves to a view calls findViewById only once.
 */
package kr.lorrolin.efilcare.community.search;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;

import kr.lorrolin.efilcare.R;
import kr.lorrolin.efilcare.ViewIds;
import kr.lorrolin.efilcare.base.BaseActivity;
import kr.lorrolin.efilcare.util.Analytics;
import kr.lorrolin.efilcare.util.DensityUtil;
import kr.lorrolin.efilcare.util.ToastUtils;
import kr.lorrolin.efilcare.community.searchresult.CommunitySearchResultActivity;
import kr.lorrolin.efilcare.community.searchresult.SearchKeywordClassifier;
import kr.lorrolin.efilcare.data.remote.model.response.RecommendResponse;

import org.apmem.tools.layouts.FlowLayout;

public final class CommunitySearchActivity extends BaseActivity<CommunitySearchView,CommunitySearchPresenter> implements CommunitySearchView{

    /**
     * The up arrow finishes the screen, but the event is still passed to the superclass, and its
     * result is returned for every item, including home.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logs a screen view on every resume, not only when the screen is first created, and
        // passes the same string for both screen arguments.
        String screenId = getString(R.string.analytics_screen_community_search);
        Analytics.logScreenView(this,screenId,getString(R.string.analytics_screen_community_search));

    }



    @Override
    public int getLayoutResId() {
        return R.layout.activity_community_search;
    }

    @Override
    public CommunitySearchActivity getView() {
        return this;
    }

    /**
     * Assigned in the constructor, before any lifecycle callback, so getPresenter works as soon as
     * the activity exists.
     */
    private final CommunitySearchPresenterImpl presenter;

    @Override
    public CommunitySearchPresenterImpl getPresenter() {
        return presenter;
    }

    public CommunitySearchActivity() {
        this.presenter = new CommunitySearchPresenterImpl(this);
    }

    /**
     * Shared by the search button and the keyboard search action. The length check does not trim,
     * so a query of only spaces (for example "  ", length 2) is still sent. An empty field shows
     * the hint text as a toast instead of navigating.
     */
    public void submitSearch(){
        EditText editText = (EditText) _$_findCachedViewById(ViewIds.et_community_search);
        Editable text = editText.getText();
        if (text.length() > 0) {
            EditText searchEditText = (EditText) _$_findCachedViewById(ViewIds.et_community_search);
            String input = searchEditText.getText().toString();
            Intent intent = new Intent(this, CommunitySearchResultActivity.class);
            intent.putExtra("key", input);
            // The type is computed from the same input string, so the result screen receives both
            // the raw text and its classification.
            intent.putExtra("type", SearchKeywordClassifier.keywordType(this,input));
            startActivity(intent);
        }else{
            String message = getString(R.string.community_search_bar_hint);
            ToastUtils.showToast(this, message);
        }
    }

    @Override
    public void initViews(Bundle savedInstanceState) {


        // The toolbar must be installed as the support action bar before getSupportActionBar can
        // return it. Each null check covers the case where no action bar is attached.
        setSupportActionBar((Toolbar) _$_findCachedViewById(ViewIds.toolbar));
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
        ActionBar supportActionBar2 = getSupportActionBar();
        if (supportActionBar2 != null) {
            // Replaces the default up arrow with the btn_right drawable. Taps on it still arrive
            // as android.R.id.home in onOptionsItemSelected.
            supportActionBar2.setHomeAsUpIndicator(R.drawable.btn_right);
        }
        ActionBar supportActionBar3 = getSupportActionBar();
        if (supportActionBar3 != null) {
            supportActionBar3.setDisplayShowTitleEnabled(false);
        }

        LinearLayout btnCommunitySearchDetail = (LinearLayout) _$_findCachedViewById(ViewIds.btn_community_search_detail);
        btnCommunitySearchDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                {
                    CommunitySearchActivity activity = CommunitySearchActivity.this;
                    Locale locale = Locale.getDefault();
                    // The click label is built by formatting this pattern with the current query.
                    // It is logged before submitSearch runs, so it is recorded even when the field
                    // is empty and submitSearch only shows a toast.
                    String pattern = CommunitySearchActivity.this.getString(R.string.analytics_click_community_search_submit);
                    Object[] args = new Object[1];
                    EditText editText = (EditText) CommunitySearchActivity.this._$_findCachedViewById(ViewIds.et_community_search);
                    args[0] = editText.getText().toString();
                    String message = String.format(locale, pattern, Arrays.copyOf(args, args.length));
                    Analytics.logClick(activity, message, CommunitySearchActivity.this.getString(R.string.analytics_screen_community_search));
                    CommunitySearchActivity.this.submitSearch();
                }

            }
        });

        ((EditText) _$_findCachedViewById(ViewIds.et_community_search)).addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // This handler only ever shows the delete button; emptied text leaves the button
                // as it is. The button is hidden by its own click handler or when the field loses
                // focus.
                if (editable == null || editable.length() <= 0) {
                    return;
                }
                LinearLayout btnSearchInputDelete = (LinearLayout) CommunitySearchActivity.this._$_findCachedViewById(ViewIds.btn_search_input_delete);
                btnSearchInputDelete.setVisibility(View.VISIBLE);
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }
        });

        ((EditText) _$_findCachedViewById(ViewIds.et_community_search)).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the keyboard's search action submits. Returning false leaves every action
                // unconsumed, so the editor's default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    CommunitySearchActivity.this.submitSearch();
                }
                return false;
            }
        });

        ((LinearLayout) _$_findCachedViewById(ViewIds.btn_search_input_delete)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                EditText editText = (EditText) CommunitySearchActivity.this._$_findCachedViewById(ViewIds.et_community_search);
                // Clearing the Editable fires afterTextChanged with empty text, which returns
                // early, so the next line hides the button explicitly.
                editText.getText().clear();
                LinearLayout btnSearchInputDelete = (LinearLayout) CommunitySearchActivity.this._$_findCachedViewById(ViewIds.btn_search_input_delete);
                btnSearchInputDelete.setVisibility(View.GONE);
            }
        });

        ((EditText) _$_findCachedViewById(ViewIds.et_community_search)).setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public final void onFocusChange(View view, boolean hasFocus) {
                // Hides the delete button on focus loss. Regaining focus does not show it again
                // until the text changes.
                if (!hasFocus) {
                    LinearLayout btnSearchInputDelete = (LinearLayout) CommunitySearchActivity.this._$_findCachedViewById(ViewIds.btn_search_input_delete);
                    btnSearchInputDelete.setVisibility(View.GONE);
                }
            }
        });

        // Called after every listener is attached; the response arrives through
        // showRecommendations and fills the recommendation layout.
        getPresenter().loadRecommendations();

    }

    @Override
    public void showRecommendations(final RecommendResponse recommendResponse) {
            // Appends one chip per entity to the FlowLayout without removing chips added before.
            // An empty entity list adds nothing.
            for (RecommendResponse.Entity entity: recommendResponse.getEntity()) {
                TextView textView = new TextView(this);
                // The 5dp dimension is converted to pixels for each chip and used as the margin on
                // all four sides. The chip height is fixed at the 32dp dimension.
                int margin = (int) getResources().getDimension(R.dimen.size_5dp);
                FlowLayout.LayoutParams layoutParams = new FlowLayout.LayoutParams(-2, (int) getResources().getDimension(R.dimen.size_32dp));
                layoutParams.setMarginStart(margin);
                layoutParams.setMarginEnd(margin);
                layoutParams.topMargin = margin;
                layoutParams.bottomMargin = margin;
                textView.setText(entity.getKeyword());
                // Gives 15dp of horizontal padding, no top padding and a bottom padding of 1dp
                // converted through DensityUtil.
                textView.setPadding((int) textView.getResources().getDimension(R.dimen.size_15dp),0,
                        (int) textView.getResources().getDimension(R.dimen.size_15dp),(int) DensityUtil.dpToPx(1F, this));
                textView.setLayoutParams(layoutParams);
                textView.setGravity(16);
                textView.setBackground(ContextCompat.getDrawable(textView.getContext(), R.drawable.message_answer_check));
                textView.setTextColor(ContextCompat.getColor(textView.getContext(), R.color.message_answer_color));
                textView.setTextSize(2, 15f);
                // The same TextView is passed as both the label source and the keyword source, so
                // analytics and navigation read the same text.
                textView.setOnClickListener(new RecommendClickListener(textView, this, entity, textView, layoutParams));
                ((FlowLayout) _$_findCachedViewById(ViewIds.recommended_search_root)).addView(textView);
            }
    }


    /**
     * Created lazily on first lookup; maps a boxed Integer view id to the View found for it.
     */
    private HashMap _$_findViewCache;




    // Looks up a view once and keeps it for later calls.
    public View _$_findCachedViewById(int id){
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View)this._$_findViewCache.get(Integer.valueOf(id));
        // A missing id is stored as null, which reads back as null, so findViewById runs again on
        // every later call for that id.
        if (view == null) {
            view = findViewById(id);
            this._$_findViewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

}
