/*
 * Lets showSummary sort SummaryResponse.Summary items in place before they are numbered as pager
 * pages.
 */
package kr.lorrolin.efilcare.main.home;

import java.util.Comparator;

import kr.lorrolin.efilcare.data.remote.model.response.SummaryResponse;

// orders summaries by ascending seq
public final class SeqComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T a, T b) {
        // Each item is cast to Summary, so lists of other types throw ClassCastException.
        return kotlin.comparisons.ComparisonsKt.compareValues(Long.valueOf(((SummaryResponse.Summary) a).getSeq()),
                Long.valueOf(((SummaryResponse.Summary) b).getSeq()));
    }
}
