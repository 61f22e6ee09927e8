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
     * Puts the input into edit mode for the comment with this idx and text.
     */
    void startEditComment(int commentIdx, String content);

    void showCommentNotifyMessage();

    void showServerError();

    void onCommentRegistered();

    /**
     * Leaves edit mode and reloads the list.
     */
    void onCommentUpdated();
}
