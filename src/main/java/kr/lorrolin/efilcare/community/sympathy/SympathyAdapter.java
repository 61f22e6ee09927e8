/*
 * Binds the sympathy list rows, each showing a nickname, or a placeholder when it is empty, plus
 * an avatar with a condition badge. Tapping an avatar logs a click and asks the presenter to load
 * that row's profile by record key. SympathyActivity.showProfile passes a loaded profile to
 * showProfileInfo, which creates a ProfileSelectDialog. A one-shot flag, armed with
 * setShouldShowProfileInfo, stops showProfileInfo from creating a dialog unless it has been armed
 * since the last one.
 */
package kr.lorrolin.efilcare.community.sympathy;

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
import kr.lorrolin.efilcare.data.remote.model.response.CommunitySympathyResponse;

public final class SympathyAdapter extends RecyclerView.Adapter<SympathyAdapter.SympathyViewHolder> {
   /**
    * Starts as an empty list so getItemCount works before setItems. After that, the caller's list
    * itself is held.
    */
   private List<CommunitySympathyResponse.CommunitySympathy.Sympathy> items;
   /**
    * True at construction. showProfileInfo clears it after creating one dialog.
    */
   private boolean shouldShowProfileInfo;
   private final Activity activity;
   /**
    * Receives loadProfile calls from avatar taps.
    */
   private final SympathyPresenter presenter;

   @Override
   public int getItemCount() {
      return this.items.size();
   }

   @Override
   public SympathyAdapter.SympathyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // attachToRoot is false because RecyclerView adds the row to the parent itself.
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_sympathy_item, parent, false);
      return new SympathyAdapter.SympathyViewHolder(view);
   }

   public final void setShouldShowProfileInfo(boolean shouldShow) {
      this.shouldShowProfileInfo = shouldShow;
   }

   /**
    * Replaces the whole data set and redraws every row, with no item-level change events.
    */
   public final void setItems(List<CommunitySympathyResponse.CommunitySympathy.Sympathy> cheerList) {
      this.items = cheerList;
      this.notifyDataSetChanged();
   }

   @Override
   public void onBindViewHolder(final SympathyAdapter.SympathyViewHolder holder, final int position) {
      TextView idView = holder.getSympathyId();
      CharSequence nickname = this.items.get(position).getSvcNickname();
      boolean nicknameMissing;
      // A null nickname and an empty one both fall back to the community_nickname_not_found
      // string.
      if (nickname != null && nickname.length() != 0) {
         nicknameMissing = false;
      } else {
         nicknameMissing = true;
      }

      idView.setText(nicknameMissing ? this.activity.getString(R.string.community_nickname_not_found) : this.items.get(position).getSvcNickname());
      Activity context = this.activity;
      int condition = this.items.get(position).getCondition();
      ImageView conditionView = holder.getSympathyCondition();
      CircleImageView avatarView = holder.getSympathyAvatar();
      ProfileImageHelper.applyProfileWithBadge(context, condition, conditionView, avatarView, this.items.get(position).getProfileImage());
      holder.getAvatarLayout().setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View it) {
            Activity activity = SympathyAdapter.this.getActivity();
            String label = SympathyAdapter.this.getActivity().getString(R.string.analytics_click_community_sympathy_profile_popup);
            Analytics.logClick(activity, label, SympathyAdapter.this.getActivity().getString(R.string.analytics_screen_community_sympathy));
            // Uses the position bound for this row, so the tap requests the profile of that row's
            // record key.
            SympathyAdapter.this.getPresenter().loadProfile(SympathyAdapter.this.items.get(position).getRecordkey());
         }
      });
   }

   public final void showProfileInfo(CommunityProfileResponse.Entity profileList) {
      // Clearing the flag before the dialog is built makes this one-shot: a second call without
      // re-arming does nothing.
      if (this.shouldShowProfileInfo) {
         this.shouldShowProfileInfo = false;
         // The callback logs a click on the profile info.
         new ProfileSelectDialog(this.activity, profileList.getSvcNickname(), profileList.getGender(), profileList.getAgeStandard(), profileList.getCondition(), profileList.getImage(), new Function0<Unit>() {
            @Override
            public Unit invoke() {
               Activity activity = SympathyAdapter.this.getActivity();
               String label = SympathyAdapter.this.getActivity().getString(R.string.analytics_click_community_sympathy_profile_info);
               Analytics.logClick(activity, label, SympathyAdapter.this.getActivity().getString(R.string.analytics_screen_community_sympathy));
               return Unit.INSTANCE;
            }
         });
      }

   }

   public final Activity getActivity() {
      return this.activity;
   }

   public final SympathyPresenter getPresenter() {
      return this.presenter;
   }

   public SympathyAdapter(Activity activity, SympathyPresenter presenter) {
      super();
      this.activity = activity;
      this.presenter = presenter;
      this.items = new ArrayList<>();
      this.shouldShowProfileInfo = true;
   }

   /**
    * Holds four row views found once when the row is created, so binding does not search the view
    * hierarchy again.
    */
   public static final class SympathyViewHolder extends RecyclerView.ViewHolder {
      private final CircleImageView avatar;
      private final ImageView condition;
      private final LinearLayout avatarLayout;
      private final TextView sympathyIdView;

      public final CircleImageView getSympathyAvatar() {
         return this.avatar;
      }

      public final ImageView getSympathyCondition() {
         return this.condition;
      }

      public final LinearLayout getAvatarLayout() {
         return this.avatarLayout;
      }

      public final TextView getSympathyId() {
         return this.sympathyIdView;
      }

      public SympathyViewHolder(View view) {
         super(view);
         View found = view.findViewById(R.id.sympathy_item_avatar);
         this.avatar = (CircleImageView)found;
         found = view.findViewById(R.id.sympathy_item_condition);
         this.condition = (ImageView)found;
         found = view.findViewById(R.id.sympathy_item_avatar_layout);
         this.avatarLayout = (LinearLayout)found;
         found = view.findViewById(R.id.tv_sympathy_id);
         this.sympathyIdView = (TextView)found;
      }
   }
}
