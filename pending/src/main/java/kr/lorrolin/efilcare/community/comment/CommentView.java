package kr.lorrolin.efilcare.community.comment;

import kr.lorrolin.efilcare.base.BaseView;
import kr.lorrolin.efilcare.data.remote.model.request.CommunityProfileResponse;
import kr.lorrolin.efilcare.data.remote.model.response.CommentDeleteResponse;
import kr.lorrolin.efilcare.data.remote.model.response.CommentListResponse;

/**
 * Screen callbacks for the comment list.
 */
public interface CommentView extends BaseView {

    void showProfile(CommunityProfileResponse profileResponse);

    void showDeleteResult(CommentDeleteResponse response);

    void showComments(CommentListResponse commentListResponse);

    /**
     * Reports a failed request by its error code and message.
     */
    void showError(int errorCode, String message);

    void showLoading2();

    void hideLoading2();

    void showEmptyView();

    /**
     * Closes the comment screen.
     */
    void finishScreen();
}
