/*
 * Handles a tap on one recommended-keyword chip. It logs an analytics click labelled with the
 * chip's text, then opens CommunitySearchResultActivity with that keyword and its classified type,
 * using the same extras as submitSearch.
 */
package kr.lorrolin.efilcare.community.search;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Locale;

import kr.lorrolin.efilcare.R;
import kr.lorrolin.efilcare.util.Analytics;
import kr.lorrolin.efilcare.community.searchresult.CommunitySearchResultActivity;
import kr.lorrolin.efilcare.community.searchresult.SearchKeywordClassifier;
import kr.lorrolin.efilcare.data.remote.model.response.RecommendResponse;

import org.apmem.tools.layouts.FlowLayout;

// Opens the search results for a tapped recommended keyword.
final class RecommendClickListener implements View.OnClickListener {
    /**
     * Supplies the analytics label and the Context for the Intent.
     */
    final TextView textView;
    final CommunitySearchActivity searchActivity;
    /**
     * Supplies the keyword sent as "key" and passed to the classifier. CommunitySearchActivity
     * passes the same view here as for textView.
     */
    final TextView keywordView;



    RecommendClickListener(TextView textView, CommunitySearchActivity searchActivity, RecommendResponse.Entity entity, TextView keywordView, FlowLayout.LayoutParams layoutParams) {
        this.textView = textView;
        this.searchActivity = searchActivity;
        this.keywordView = keywordView;
    }

    @Override
    public final void onClick(View view) {
        CommunitySearchActivity activity = this.searchActivity;
        Locale locale = Locale.getDefault();
        String pattern = this.searchActivity.getString(R.string.analytics_click_community_search_recommendation);
        // The text is read when the chip is clicked, not when the listener is created, so the
        // logged label matches what the chip shows.
        Object[] args = {textView.getText()};
        String message = String.format(locale, pattern, Arrays.copyOf(args, args.length));
        Analytics.logClick(activity, message, this.searchActivity.getString(R.string.analytics_screen_community_search));
        Intent intent = new Intent(this.textView.getContext(), CommunitySearchResultActivity.class);
        intent.putExtra("key", this.keywordView.getText().toString());
        // Matches submitSearch: the raw keyword under "key" and the type computed from that same
        // string under "type".
        intent.putExtra("type", SearchKeywordClassifier.keywordType(this.searchActivity,keywordView.getText().toString()));
        this.searchActivity.startActivity(intent);
    }
}
