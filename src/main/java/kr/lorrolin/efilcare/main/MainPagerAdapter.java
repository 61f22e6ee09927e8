/*
 * Supplies the main screen's tab pages to a ViewPager from fragment instances the caller creates
 * and passes in. The page count is whatever tab count the caller gives. Each position is resolved
 * through the MainTab codes to one of five held fragments, so the same instance comes back every
 * time a position is requested.
 */
package kr.lorrolin.efilcare.main;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import kr.lorrolin.efilcare.constant.MainTab;
import kr.lorrolin.efilcare.main.community.CommunityFragment;
import kr.lorrolin.efilcare.main.home.HomeFragment;
import kr.lorrolin.efilcare.main.record.RecordFragment;
import kr.lorrolin.efilcare.main.report.ReportFragment;
import kr.lorrolin.efilcare.main.talk.TalkFragment;

public final class MainPagerAdapter extends FragmentPagerAdapter {
    /**
     * Returned unchanged by getCount; positions beyond the mapped codes still resolve to the
     * community page.
     */
    private final int tabCount;
    private final HomeFragment homeFragment;
    private final TalkFragment talkFragment;
    private final RecordFragment recordFragment;
    private final ReportFragment reportFragment;
    private final CommunityFragment communityFragment;


    public MainPagerAdapter(Activity activity,
                            FragmentManager fragmentManager,
                            int tabCount,
                            HomeFragment homeFragment,
                            TalkFragment talkFragment,
                            RecordFragment recordFragment,
                            ReportFragment reportFragment,
                            CommunityFragment communityFragment
                            ) {
        super(fragmentManager);
        this.tabCount = tabCount;
        this.homeFragment = homeFragment;
        this.talkFragment = talkFragment;
        this.recordFragment = recordFragment;
        this.reportFragment = reportFragment;
        this.communityFragment = communityFragment;
    }

    @Override
    public int getCount() {
        return this.tabCount;
    }

    @Override
    public Fragment getItem(int position) {
        // Compares position with each MainTab code in turn; a position matching none, including an
        // out-of-range value, yields communityFragment.
        return position == MainTab.HOME.getCode() ? homeFragment : position == MainTab.TALK.getCode()
                ? this.talkFragment : position == MainTab.RECORD.getCode() ? recordFragment : position == MainTab.REPORT.getCode() ? reportFragment : position == MainTab.COMMUNITY.getCode() ? communityFragment : communityFragment;
    }

}
