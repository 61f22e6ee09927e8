package kr.lorrolin.efilcare.community.searchresult;

import kr.lorrolin.efilcare.main.report.ReportAppBarListener;

// Maps the ordinals of ReportAppBarListener.AppBarState (the app bar state, once named ExpandStateListener.State) to switch case numbers.
public final class SearchResultSwitchMap {
    /**
     * Entries stay 0 for any State other than EXPANDED and COLLAPSED, so a switch on this array
     * falls to its default for them.
     */
    public static final int[] $SwitchMap$kr$lorrolin$efilcare$main$report$ExpandStateListener$State =
            new int[ReportAppBarListener.AppBarState.values().length];

    static {
        // Indexing by ordinal ties this table to the enum order, so it must be rebuilt whenever
        // State gains or reorders constants.
        $SwitchMap$kr$lorrolin$efilcare$main$report$ExpandStateListener$State[ReportAppBarListener.AppBarState.EXPANDED.ordinal()] = 1;
        $SwitchMap$kr$lorrolin$efilcare$main$report$ExpandStateListener$State[ReportAppBarListener.AppBarState.COLLAPSED.ordinal()] = 2;
    }
}
