/*
 * Shows a swipeable pager of images passed in the launch intent under "imageList", opening at
 * "currentIndex" and using "mode" to choose the adapter's scale mode. initViews builds the
 * adapter, sets the starting page, and keeps the page indicator (current page number and total) in
 * step through a page change listener. All view lookups go through _$_findCachedViewById, which
 * stores each found View in a map so later calls reuse it. showLayoutState and hideLayoutState
 * keep layoutStateVisible matching the visibility of the state bar.
 */
package kr.lorrolin.efilcare.common.customview.previewimages;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;

import kr.lorrolin.efilcare.R;
import kr.lorrolin.efilcare.ViewIds;
import kr.lorrolin.efilcare.base.BaseActivity;

/**
 * <pre>
 * 이미지 보기 화면
 * </pre>
 */
public final class PreviewImageActivity
        extends BaseActivity<PreviewImageView, PreviewImagePresenter>
        implements PreviewImageView {

    /**
     * 레이아웃 ID
     */
    private final int layoutId = R.layout.activity_preview_image;
    /**
     * 자신 Activity
     */
    private final PreviewImageActivity activity = this;
    /**
     * 프리젠터
     */
    private final PreviewImagePresenterImpl presenter = new PreviewImagePresenterImpl(this);
    /**
     * Maps a view id to its View; it is created lazily on the first lookup.
     */
    private HashMap _$_findViewCache;
    /**
     * Assigned in initViews; updatePageIndicator reads its count, so the indicator must not be
     * updated before initViews has run.
     */
    private PreviewImagePagerAdapter adapter;
    /**
     * pager indicator 즉 버튼 레이아웃이 보여지는 중이면 TRUE.
     */
    private boolean layoutStateVisible = true;
    public PreviewImageActivity() {
    }

    /**
     * 버튼 레이아웃 보여주기
     */
    public final void showLayoutState() {
        final RelativeLayout layoutState = (RelativeLayout) _$_findCachedViewById(ViewIds.layout_state);
        layoutState.setVisibility(View.VISIBLE);
        layoutStateVisible = true;
    }

    /**
     * 페이지 인디케이터 업데이트
     *
     * @param position int, 페이지 왼쪽부터 오른쪽 순으로 0, 1, 2...
     */
    public final void updatePageIndicator(final int position) {
        final TextView pageIndexView = (TextView) _$_findCachedViewById(ViewIds.tv_pageIndex);
        // Positions are zero based, so position 0 shows "1". Both numbers are capped in text:
        // position 999 gives page 1000 and shows "999+", and a count of 1000 also shows "999+".
        final int pageNumber = position + 1;
        pageIndexView.setText(pageNumber > 999 ? "999+" : String.valueOf(pageNumber));
        final TextView pageCountView = (TextView) _$_findCachedViewById(ViewIds.tv_pageCount);
        pageCountView.setText(adapter.getCount() > 999 ? "999+" : String.valueOf(adapter.getCount()));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home (up) button closes the screen, but the call still falls through to super and
        // returns its result.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public int getLayoutResId() {
        return layoutId;
    }

    /**
     * 버튼 레이아웃 감추기
     */
    public final void hideLayoutState() {
        final RelativeLayout layoutState = (RelativeLayout) _$_findCachedViewById(ViewIds.layout_state);
        // INVISIBLE keeps the bar's space in the layout, so hiding it does not move the other
        // views.
        layoutState.setVisibility(View.INVISIBLE);
        layoutStateVisible = false;
    }

    public final boolean isLayoutStateVisible() {
        return layoutStateVisible;
    }

    @Override
    public PreviewImageActivity getView() {
        return activity;
    }

    @Override
    public PreviewImagePresenterImpl getPresenter() {
        return presenter;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // When the "imageList" extra is present it is copied in; when it is absent the list stays
        // empty rather than null, so the adapter always gets a list.
        final ArrayList imageList = new ArrayList<>();
        if (getIntent().getParcelableArrayListExtra("imageList") != null) {
            imageList.addAll(getIntent().getParcelableArrayListExtra("imageList"));
        }
        // Missing "currentIndex" or "mode" extras both default to 0.
        final int currentIndex = getIntent().getIntExtra("currentIndex", 0);
        final int mode = getIntent().getIntExtra("mode", 0);

        Logger.i("imageList: %s, currentIndex: %d", imageList.toString(), currentIndex);
        adapter = new PreviewImagePagerAdapter(this, imageList, PreviewImagePagerAdapter.ScaleMode.Companion.fromInt(mode));
        final PreviewImageViewpager viewPager = (PreviewImageViewpager) _$_findCachedViewById(ViewIds.view_pager);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(currentIndex);
        // The indicator uses the position read back from the pager rather than currentIndex, so it
        // shows the page the pager actually settled on. This direct call is needed because the
        // listener is only attached afterwards.
        updatePageIndicator(viewPager.getCurrentItem());

        // Create an on page change listener instance
        final ViewPager.OnPageChangeListener pagerListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(
                    int position,
                    float positionOffset,
                    int positionOffsetPixels
            ) {
                // no code
            }

            // Fires on each later page change, such as a swipe, and refreshes both the page number
            // and the total.
            @Override
            public void onPageSelected(int position) {
                // 페이지 인디케이터를 업데이트 한다. 즉 현재 페이지 번호 , 토탈 페이지 개수.
                updatePageIndicator(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // no code
            }
        };

        // Set the listener
        viewPager.addOnPageChangeListener(pagerListener);

        // 이미지 닫기 이벤트
        ((ImageView) _$_findCachedViewById(ViewIds.btn_close)).setOnClickListener(view -> finish());
    }

    /**
     * A lookup that finds nothing stores null, and a null entry counts as a miss, so the next call
     * for that id searches the hierarchy again. Ids are boxed to Integer keys.
     */
    public View _$_findCachedViewById(int i) {
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap();
        }
        View view = (View) _$_findViewCache.get(i);
        if (view == null) {
            view = findViewById(i);
            _$_findViewCache.put(i, view);
        }
        return view;
    }
}
