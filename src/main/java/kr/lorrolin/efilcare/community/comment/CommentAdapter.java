/*
 * Binds comment rows with nickname, linkified content, relative creation time and profile badge,
 * and routes row actions to CommentPresenter. setComments sorts the incoming list in place by
 * creation time before redrawing. The menu button opens a popup whose edit and delete entries are
 * shown only for the signed-in user's own comments; edit goes straight to the presenter, while
 * delete and report run through dialogs whose callbacks call it. Content binding finds URLs and
 * asks the presenter to load an Open Graph preview into the row's holder. showProfile opens a
 * profile dialog only while profileShown is true.
 */
package kr.lorrolin.efilcare.community.comment;

import android.app.Activity;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

import kr.lorrolin.efilcare.R;
import kr.lorrolin.efilcare.common.customview.ExtendedTextView;
import kr.lorrolin.efilcare.dialog.DeleteConfirmDialog;
import kr.lorrolin.efilcare.dialog.NotifyDialog;
import kr.lorrolin.efilcare.dialog.ProfileSelectDialog;
import kr.lorrolin.efilcare.util.Analytics;
import kr.lorrolin.efilcare.util.DateUtils;
import kr.lorrolin.efilcare.util.ProfileImageHelper;
import kr.lorrolin.efilcare.opengraph.OpenGraphHelper;
import kr.lorrolin.efilcare.data.local.UserRepository;
import kr.lorrolin.efilcare.data.local.model.user.User;
import kr.lorrolin.efilcare.data.remote.model.request.CommunityProfileResponse;
import kr.lorrolin.efilcare.data.remote.model.response.CommentListResponse;
import kr.lorrolin.efilcare.constant.WritingKind;

public final class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.CommentViewHolder> {

    private final Activity activity;
    private final CommentPresenter presenter;
    private List<CommentListResponse.Entity.Comment> comments;
    // While true, the next profile response opens the profile dialog
    private boolean profileShown;

    /**
     * Starts empty so getItemCount is 0 before setComments, and with profileShown true so the
     * first profile passed to showProfile gets a dialog.
     */
    public CommentAdapter(Activity activity, CommentPresenter mPresenter) {
        this.activity = activity;
        this.presenter = mPresenter;
        this.comments = new ArrayList<>();
        this.profileShown = true;
    }

    public final Activity getActivity() {
        return this.activity;
    }

    public final CommentPresenter getPresenter() {
        return this.presenter;
    }

    /**
     * Caches the row's views once at inflation; content is an ExtendedTextView so bindContent can
     * read its URL spans back, and openGraphRoot is the container emptied on every bind before a
     * preview is requested.
     */
    public static final class CommentViewHolder extends RecyclerView.ViewHolder {
        private final ImageView menuButton;
        private final LinearLayout avatarLayout;
        private final CircleImageView avatar;
        private final ImageView conditionIcon;
        private final ExtendedTextView contentText;
        private final TextView nickText;
        private final TextView timeText;
        private final LinearLayout openGraphRoot;

        public CommentViewHolder(View view) {
            super(view);

            menuButton = view.findViewById(R.id.btn_comment_menu);
            nickText = view.findViewById(R.id.tv_comment_item_nick);
            contentText = view.findViewById(R.id.tv_comment_item_content);
            timeText = view.findViewById(R.id.tv_comment_item_time);
            avatar = view.findViewById(R.id.comment_item_avatar);
            conditionIcon = view.findViewById(R.id.comment_item_condition);
            avatarLayout = view.findViewById(R.id.comment_item_avatar_layout);
            LinearLayout contentRoot = view.findViewById(R.id.tv_comment_content_root);
            openGraphRoot = view.findViewById(R.id.tv_comment_opengraph_root);
        }

        public final ImageView getMenuButton() {
            return menuButton;
        }

        public final LinearLayout getAvatarLayout() {
            return avatarLayout;
        }

        public final CircleImageView getAvatar() {
            return avatar;
        }

        public final ImageView getConditionIcon() {
            return conditionIcon;
        }

        public final ExtendedTextView getContentText() {
            return contentText;
        }

        public final TextView getNickText() {
            return nickText;
        }

        public final TextView getTimeText() {
            return timeText;
        }

        public final LinearLayout getOpenGraphRoot() {
            return openGraphRoot;
        }
    }

    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflates with the parent for layout params but attachToRoot false, since RecyclerView
        // adds the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_comment_item, parent, false);

        return new CommentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CommentViewHolder holder, final int position) {

        // A new popup is built on every click, so the menu's visibility reflects whoever is signed
        // in at that moment, not at bind time.
        holder.getMenuButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                PopupMenu popupMenu = new PopupMenu(holder.getMenuButton().getContext(), holder.getMenuButton());

                // A fresh MenuInflater on the activity fills the popup with the items of
                // menu_comment.
                new MenuInflater(getActivity()).inflate(R.menu.menu_comment, popupMenu.getMenu());

                MenuItem item1 = popupMenu.getMenu().findItem(R.id.comment_menu1);

                final User user = UserRepository.INSTANCE.getUser();

                // Edit is visible only when the signed-in user's recordkey equals the comment's
                // under Objects.equals; with no user the left side is null.
                item1.setVisible(Objects.equals(user != null ? user.getRecordkey() : null,
                        comments.get(position).getRecordkey()));

                final MenuItem item2 = popupMenu.getMenu().findItem(R.id.comment_menu2);

                final User currentUser = UserRepository.INSTANCE.getUser();

                // Delete uses the same ownership check, reading the user from UserRepository
                // again.
                item2.setVisible(Objects.equals(currentUser != null ? currentUser.getRecordkey() : null,
                        comments.get(position).getRecordkey()));

                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                    @Override
                    public boolean onMenuItemClick(MenuItem item) {

                        // Each handled branch logs its analytics click before acting; any other
                        // item id falls through and does nothing here.
                        switch (item.getItemId()) {
                            case R.id.comment_menu1:
                                Analytics.logClick(getActivity(),
                                        getActivity().getString(R.string.analytics_click_community_comment_edit),
                                        getActivity().getString(R.string.analytics_screen_community_comment));
                                // Edit passes the comment's idx and its current text so the
                                // presenter can start editing with that content.
                                presenter.editComment(comments.get(position).getIdx(), comments.get(position).getContent());
                                break;
                            case R.id.comment_menu2:
                                Analytics.logClick(getActivity(),
                                        getActivity().getString(R.string.analytics_click_community_comment_delete),
                                        getActivity().getString(R.string.analytics_screen_community_comment));
                                // Deletion waits for the confirm dialog: its first callback
                                // deletes the comment by idx and the second is NoOpCallback, which
                                // does nothing.
                                new DeleteConfirmDialog(getActivity(),
                                        getActivity().getString(R.string.community_comment),
                                        new Function0<Unit>() {
                                            @Override
                                            public Unit invoke() {
                                                presenter.deleteComment(comments.get(position).getIdx());
                                                return Unit.INSTANCE;
                                            }
                                        }, NoOpCallback.INSTANCE);


                                break;
                            case R.id.comment_menu3:
                                Analytics.logClick(getActivity(),
                                        getActivity().getString(R.string.analytics_click_community_comment_notify),
                                        getActivity().getString(R.string.analytics_screen_community_comment));
                                // The report dialog takes two callbacks that both report this idx,
                                // one with the comment_spam reason string and one with
                                // comment_inappropriate.
                                new NotifyDialog(getActivity(),
                                        WritingKind.COMMENT,
                                        new Function0<Unit>() {
                                            @Override
                                            public Unit invoke() {
                                                presenter.reportComment(comments.get(position).getIdx(), getActivity().getString(R.string.comment_spam));
                                                return Unit.INSTANCE;
                                            }
                                        }, new Function0<Unit>() {
                                    @Override
                                    public Unit invoke() {
                                        presenter.reportComment(comments.get(position).getIdx(), getActivity().getString(R.string.comment_inappropriate));
                                        return Unit.INSTANCE;
                                    }
                                });
                                break;
                        }

                        return false;
                    }
                });

                // Skips showing the popup once the activity is finishing, when its window is being
                // torn down.
                if (!getActivity().isFinishing()) {
                    popupMenu.show();
                }
            }
        });

        // Logs a profile-popup click, then asks the presenter to open the profile for the comment
        // author's record key; showProfile is the adapter's entry for displaying such a profile.
        holder.getAvatarLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Analytics.logClick(getActivity(),
                        getActivity().getString(R.string.analytics_click_community_comment_profile_popup),
                        getActivity().getString(R.string.analytics_screen_community_comment));
                presenter.openProfile(comments.get(position).getRecordkey());
            }
        });

        // A null or empty nickname is replaced by the community_nickname_not_found string.
        holder.getNickText().setText(comments.get(position).getSvcNickname() == null || comments.get(position).getSvcNickname().isEmpty() ? activity.getString(R.string.community_nickname_not_found) : comments.get(position).getSvcNickname());
        bindContent(comments.get(position).getContent(), holder);
        // createAt is parsed to milliseconds by DateUtils and then formatted as a relative time
        // for display.
        holder.getTimeText().setText(DateUtils.formatRelativeTime(DateUtils.parseDateTimeToMillis(comments.get(position).getCreateAt()), true));

        // Passes the comment's condition and profile image to ProfileImageHelper with this row's
        // condition icon and avatar views.
        ProfileImageHelper.applyProfileBadgeByType(
                activity,
                comments.get(position).getCondition(),
                holder.getConditionIcon(),
                holder.getAvatar(),
                comments.get(position).getProfileImage()
        );
    }

    /**
     * The plain text is set first because linkifyText is given the view, not the string; the
     * returned SpannableString is then set as SPANNABLE with LinkMovementMethod so its link spans
     * respond to taps.
     */
    private void bindContent(String content, final CommentViewHolder holder) {
        holder.getContentText().setText(content);

        final SpannableString linkifiedText = OpenGraphHelper.binder.linkifyText(activity, holder.getContentText());
        holder.getContentText().setMovementMethod(LinkMovementMethod.getInstance());
        holder.getContentText().setText(linkifiedText, TextView.BufferType.SPANNABLE);

        // Recycled holders can still hold the preview of an earlier comment, so the container is
        // cleared before any new request.
        holder.getOpenGraphRoot().removeAllViews();

        // Only the first URL span is used: content with two links requests a preview for the first
        // link only, and content with none leaves the container empty.
        if (holder.getContentText().getUrls().length != 0 && holder.getOpenGraphRoot().getChildCount() == 0) {
            final String url = holder.getContentText().getUrls()[0].getURL();
            presenter.loadOpenGraph(activity, holder, url);
        }
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    /**
     * The previous list is cleared, then the caller's list becomes the adapter's list and is
     * sorted in place, so it must be mutable for sortWith.
     */
    public final void setComments(List<CommentListResponse.Entity.Comment> commentList) {
        this.comments.clear();
        this.comments = commentList;
        // Lists of zero or one comment are already in order, so sorting is skipped for them.
        if (this.comments.size() > 1)
            CollectionsKt.sortWith(this.comments, new CreatedAtComparator<CommentListResponse.Entity.Comment>());
        notifyDataSetChanged();
    }

    /**
     * Once a dialog is built the flag goes false, so later calls are ignored until
     * setProfileShown(true).
     */
    public final void showProfile(CommunityProfileResponse.Entity profileList) {

        if (profileShown) {

            profileShown = false;

            // The dialog receives the profile's nickname, gender, age standard, condition and
            // image, plus a callback that logs a profile-info click on the comment screen.
            new ProfileSelectDialog(
                    activity,
                    profileList.getSvcNickname(),
                    profileList.getGender(),
                    profileList.getAgeStandard(),
                    profileList.getCondition(),
                    profileList.getImage(),
                    new Function0<Unit>() {
                        @Override
                        public Unit invoke() {
                            Analytics.logClick(getActivity(),
                                    getActivity().getString(R.string.analytics_click_community_comment_profile_info),
                                    getActivity().getString(R.string.analytics_screen_community_comment));
                            return Unit.INSTANCE;
                        }
                    });
        }
    }

    /**
     * Re-arms or blocks showProfile: true lets the next profile open a dialog, false drops
     * profiles.
     */
    public final void setProfileShown(boolean profileShown) {
        this.profileShown = profileShown;
    }
}
