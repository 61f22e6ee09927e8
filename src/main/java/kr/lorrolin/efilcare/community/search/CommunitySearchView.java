/*
 * Callback the search presenter uses to hand recommended keywords to the screen.
 */
package kr.lorrolin.efilcare.community.search;

import kr.lorrolin.efilcare.base.BaseView;
import kr.lorrolin.efilcare.data.remote.model.response.RecommendResponse;

public interface CommunitySearchView extends BaseView {

    void showRecommendations(RecommendResponse recommendResponse);
}
