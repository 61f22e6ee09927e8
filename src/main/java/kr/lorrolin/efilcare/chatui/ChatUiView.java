/*
 * View contract for the chat screen, extending BaseView and ItemActionListener. Each result method
 * takes the response plus the context of the original request, such as the message id, the chat
 * item, the search query or the nickname. This lets one view tell which chat message a result
 * belongs to when several requests are in flight.
 */
package kr.lorrolin.efilcare.chatui;

import kr.lorrolin.efilcare.base.BaseView;
import kr.lorrolin.efilcare.base.ItemActionListener;
import kr.lorrolin.efilcare.data.local.model.user.Entity;
import kr.lorrolin.efilcare.data.remote.model.response.BmiResponse;
import kr.lorrolin.efilcare.data.remote.model.response.CheckBloodPressureResponse;
import kr.lorrolin.efilcare.data.remote.model.response.FeedBackResponse;
import kr.lorrolin.efilcare.data.remote.model.response.FinishChatHistoryResponse;
import kr.lorrolin.efilcare.data.remote.model.response.FoodTagResponse;
import kr.lorrolin.efilcare.data.remote.model.response.NickNameValidationResponse;
import kr.lorrolin.efilcare.data.remote.model.response.SearchTagResponse;
import kr.lorrolin.efilcare.data.remote.model.response.SideEffectResponse;
import kr.lorrolin.efilcare.data.remote.model.response.SurveysResponse;

public interface ChatUiView extends BaseView, ItemActionListener {
    /**
     * No arguments, so it cannot tell which request finished.
     */
    void dismissDialog();

    void showBloodPressureResult(
            final int msgId, final CheckBloodPressureResponse response, final Entity.Item chat);

    void showFinishChatHistoryResult(
            final int msgId, final FinishChatHistoryResponse response, final Entity.Item chat);

    void showFeedbackResult(
            final int msgId, final FeedBackResponse response, final Entity.Item chat);

    void showSideEffectResult(
            final int msgId, final SideEffectResponse response, final Entity.Item chat);
    /**
     * Unlike showFoodTags, it also carries the query that produced the tags.
     */
    void showFoodTagsForQuery(
            final String query, final FoodTagResponse response, final Entity.Item chat);

    void showBmiResult(
            final BmiResponse response,
            final Entity.Item chat);

    void showFoodTags(
            final FoodTagResponse response, final Entity.Item chat);

    void showSearchTags(
            final SearchTagResponse response, final Entity.Item chat);

    /**
     * Takes only the response, matching ChatUiPresenter.loadSurvey, which sends no chat item.
     */
    void showSurveys(
            final SurveysResponse response);

    void showNickNameValidation(
            final NickNameValidationResponse response, final String nickName);

    /**
     * Takes a single chat item with no response attached.
     */
    void showItem(Entity.Item item);
}
