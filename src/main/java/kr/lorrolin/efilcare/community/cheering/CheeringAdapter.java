/*
 * Shows each cheer as a row with the author's nickname, profile image and condition badge, and
 * turns an avatar tap into a profile request. The list starts empty and is replaced as a whole by
 * setComments, which redraws every row. An avatar click logs an analytics event and hands the
 * cheer's record key to CheeringPresenter.requestProfile. showProfile builds a ProfileSelectDialog
 * from a profile entity, but the profileShown flag lets only one profile through to a dialog until
 * the owner sets it back to true with setProfileShown.
 */
package kr.lorrolin.efilcare.community.cheering;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kr.lorrolin.efilcare.R;
import kr.lorrolin.efilcare.dialog.ProfileSelectDialog;
import kr.lorrolin.efilcare.util.Analytics;
import kr.lorrolin.efilcare.util.ProfileImageHelper;
import kr.lorrolin.efilcare.data.remote.model.request.CommunityProfileResponse;
import kr.lorrolin.efilcare.data.remote.model.response.CommunityCheerResponse;

public final class CheeringAdapter extends RecyclerView.Adapter<CheeringAdapter.CheeringViewHolder> {

    private final Activity activity;
    private final CheeringPresenter presenter;
    private List<CommunityCheerResponse.CommunityCheer.Cheer> comments;
    // While true, the next profile response opens the profile dialog
    private boolean profileShown;

    /**
     * Starts with an empty list so getItemCount returns 0 before setComments is called, and with
     * profileShown true so the first profile passed to showProfile gets a dialog.
     */
    public CheeringAdapter(Activity activity, CheeringPresenter presenter) {
        this.activity = activity;
        this.presenter = presenter;
        this.comments = new ArrayList<>();
        this.profileShown = true;
    }

    public final Activity getActivity() {
        return this.activity;
    }

    public final CheeringPresenter getPresenter() {
        return this.presenter;
    }

    /**
     * Looks up the four row views once per inflated item, so each later bind only sets their
     * content and listeners.
     */
    public static final class CheeringViewHolder extends RecyclerView.ViewHolder {

        private final LinearLayout avatarLayout;
        private final CircleImageView avatar;
        private final ImageView conditionIcon;
        private final TextView idText;

        public CheeringViewHolder(View view) {
            super(view);

            avatarLayout = view.findViewById(R.id.cheering_item_avatar_layout);
            avatar = view.findViewById(R.id.sympathy_item_avatar);
            conditionIcon = view.findViewById(R.id.cheering_item_condition);
            idText = view.findViewById(R.id.tv_cheering_id);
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

        public final TextView getIdText() {
            return idText;
        }

    }

    @Override
    public CheeringViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflates against the parent so the row gets its layout params, but with attachToRoot
        // false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_cheering_item, parent, false);

        return new CheeringViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CheeringViewHolder holder, final int position) {

        // A null or empty nickname falls back to the community_nickname_not_found string; both
        // null and "" give that text, while any other value is shown as is.
        holder.getIdText().setText(comments.get(position).getSvcNickname() == null || comments.get(position).getSvcNickname().isEmpty() ? activity.getString(R.string.community_nickname_not_found) : comments.get(position).getSvcNickname());

        // Hands the cheer's condition and profile image to ProfileImageHelper together with the
        // condition icon and circular avatar views of this row.
        ProfileImageHelper.applyProfileWithBadge(
                activity,
                comments.get(position).getCondition(),
                holder.getConditionIcon(),
                holder.getAvatar(),
                comments.get(position).getProfileImage()
        );

        // The listener captures the position of this bind, so the record key it sends is read from
        // that index of the comments list at click time.
        holder.getAvatarLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Analytics.logClick(getActivity(),
                        getActivity().getString(R.string.analytics_click_community_cheering_profile_popup),
                        getActivity().getString(R.string.analytics_screen_community_cheering));
                presenter.requestProfile(comments.get(position).getRecordkey());
            }
        });
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    /**
     * Keeps the given list itself rather than a copy, and notifyDataSetChanged rebinds every
     * visible row because no per-item change is computed.
     */
    public final void setComments(List<CommunityCheerResponse.CommunityCheer.Cheer> commentList) {
        this.comments = commentList;
        notifyDataSetChanged();
    }

    public final void showProfile(CommunityProfileResponse.Entity profileList) {

        // Once a dialog is built the flag goes false, so every later call is ignored until
        // setProfileShown(true) re-arms it.
        if (profileShown) {

            profileShown = false;

            // The dialog gets the profile's nickname, gender, age standard, condition and image;
            // the callback it receives only logs a profile-info click on the cheering screen.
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
                                    getActivity().getString(R.string.analytics_click_community_cheering_profile_info),
                                    getActivity().getString(R.string.analytics_screen_community_cheering));
                            return Unit.INSTANCE;
                        }
                    });
        }
    }

    /**
     * Re-arms or blocks showProfile: true lets the next profile open a dialog, false drops
     * profiles until set true again.
     */
    public final void setProfileShown(boolean profileShown) {
        this.profileShown = profileShown;
    }
}
