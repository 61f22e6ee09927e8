/*
 * Declares what CommentAdapter forwards to its presenter: Open Graph loading into a row holder,
 * profile lookup, and editing, deleting or reporting comments by idx.
 */
package kr.lorrolin.efilcare.community.comment;

import android.content.Context;

import kr.lorrolin.efilcare.base.Presenter;

public interface CommentPresenter extends Presenter<CommentView> {

    void loadOpenGraph(Context context, CommentAdapter.CommentViewHolder holder, String url);

    void openProfile(String recordKey);

    void editComment(int idx, String content);

    void deleteComment(int idx);

    void reportComment(int idx, String reason);
}
