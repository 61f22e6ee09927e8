/*
 * Presenter contract for the chat screen, bound to ChatUiView through Presenter. Each request
 * method takes the data to send plus the chat Entity.Item it belongs to, and many also take a
 * message id. ChatUiView's result methods take the same msgId and chat arguments, so the two
 * interfaces pair up call for call. Two default methods expose the presenter's disposables under
 * extra names.
 */
package kr.lorrolin.efilcare.chatui;

import kr.lorrolin.efilcare.base.Presenter;
import kr.lorrolin.efilcare.constant.MessageType;
import kr.lorrolin.efilcare.data.local.model.chat.CommonChatModel;
import kr.lorrolin.efilcare.data.local.model.user.Entity;
import kr.lorrolin.efilcare.data.remote.model.request.BmiRequest;
import kr.lorrolin.efilcare.data.remote.model.request.CheckBloodPressureRequest;
import kr.lorrolin.efilcare.data.remote.model.request.FeedBackRequest;
import kr.lorrolin.efilcare.data.remote.model.request.FinishChathistoryRequest;
import kr.lorrolin.efilcare.data.remote.model.request.SideEffectRequest;

import io.reactivex.disposables.CompositeDisposable;
import okhttp3.MultipartBody;

public interface ChatUiPresenter extends Presenter<ChatUiView> {
    /**
     * Its msgId and chat arguments line up with ChatUiView.showBloodPressureResult.
     */
    void checkBloodPressure(
            final int msgId,
            final CheckBloodPressureRequest chatRequest,
            final Entity.Item chat);

    /**
     * Pairs with ChatUiView.showFinishChatHistoryResult through the same msgId and chat.
     */
    void finishChatHistory(
            final int msgId,
            final FinishChathistoryRequest chatRequest,
            final Entity.Item chat);

    /**
     * Pairs with ChatUiView.showFeedbackResult.
     */
    void sendFeedback(
            final int msgId,
            final FeedBackRequest feedBackRequest,
            final Entity.Item chat);
    /**
     * Pairs with ChatUiView.showSideEffectResult.
     */
    void reportSideEffect(
            final int msgId,
            final SideEffectRequest sideEffectRequest,
            final Entity.Item chat);

    /**
     * Takes the query text itself, which ChatUiView.showFoodTagsForQuery also receives alongside
     * the response.
     */
    void searchFoodTag(
            final String query,
            final Entity.Item chat);

    void calculateBmi(
            final BmiRequest request,
            final Entity.Item chat);

    void loadChatHistory(
            final int msgId,
            final Entity.Item chat);
    /**
     * Takes only the nickname, with no chat item; ChatUiView.showNickNameValidation gets the same
     * nickname back.
     */
    void requestNickNameValidation(
            final String nickName);

    void removeChatItem(
            final int position,
            final Entity.Item chat);

    /**
     * The image travels as a multipart part, with the record id, serial number and message type
     * alongside it.
     */
    void uploadChatImage(
            final CommonChatModel chatModel,
            final int position,
            final String fileNamePrefix,
            final int recordId,
            final String serialNo,
            final MultipartBody.Part imageMultipart,
            final MessageType messageType,
            final Entity.Item chat,
            final Object[] params);

    void sendChatModel(
            final CommonChatModel chatModel,
            final int position,
            final Integer recordId,
            final Entity.Item chat,
            final Object[] params);

    void postAnswer(
            final Integer parentRecordId, final Entity.Item chat, final Object[] params);

    /**
     * Takes only a survey id; ChatUiView.showSurveys likewise has no msgId or chat argument.
     */
    void loadSurvey(final int surveyId);

    /** The presenter's disposables, under the names the chat controller uses. */
    default CompositeDisposable getPages() {
        return getDisposables();
    }

    /**
     * Delegates to getDisposables like getPages, so both names return whatever that method
     * returns.
     */
    default CompositeDisposable getCompositeDisposable() {
        return getDisposables();
    }

    /** Sends a device reading (params[0]) with the record's answers. */
    void submitRecord(
            final CommonChatModel chatModel, final int recordType, final Integer chatItemType, final Entity.Item chat, final Object[] params);
}
