/*
 * Styles community profile pictures by member level. Each apply method loads the photo with Glide
 * or a built-in drawable, tints the CircleImageView border with a level colour, and shows, hides
 * or swaps a small badge ImageView. The level is compared against MemberLevel codes in if-else
 * chains, so a level matching none of them leaves the border untouched. The methods share only the
 * default drawable list, which applyProfileWithBorder and applyProfileBorderByType index by the
 * level itself. isFragmentReady is a separate check that tests a fragment's lifecycle state.
 */
package kr.lorrolin.efilcare.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import kotlin.collections.CollectionsKt;

import kr.lorrolin.efilcare.R;
import kr.lorrolin.efilcare.constant.MemberLevel;

public final class ProfileImageHelper {

    // Default profile images, indexed by member level code
    private static final List<Integer> defaultProfileImages;

    static {
        View.MeasureSpec.makeMeasureSpec(0, 0);
        // The list holds five entries at positions 0 to 4, and positions 0 and 1 point at the same
        // drawable. Looking up a level outside 0 to 4 throws IndexOutOfBoundsException.
        defaultProfileImages = CollectionsKt.listOf(
                R.drawable.sidemain_profile_popup_img_nomal_01,
                R.drawable.sidemain_profile_popup_img_nomal_01,
                R.drawable.sidemain_profile_popup_img_nomal_03,
                R.drawable.sidemain_profile_popup_img_nomal_04,
                R.drawable.sidemain_profile_popup_img_nomal_02);
    }

    /**
     * Returns true only when the fragment is added, is neither removing nor detached, and still
     * has both an activity and a view. Any one failing check returns false.
     */
    public static final boolean isFragmentReady(Fragment frag) {
        return frag.isRemoving() || frag.getActivity() == null || frag.isDetached() || !frag.isAdded()
                || frag.getView() == null ? false : true;
    }

    /**
     * Shows the photo at imageUrl, or the default community picture when it is null, then applies
     * the level colour and list badge.
     */
    public static final void applyProfileWithBadge(Context mContext, int level, ImageView conditionImage, CircleImageView profileImage, @Nullable String imageUrl) {
        // Made visible before the level check so that a badge hidden by an earlier call reappears
        // for levels that show one. Only DROP and PRIVATE hide it again.
        conditionImage.setVisibility(View.VISIBLE);
        if (imageUrl != null) {
            RequestBuilder<Drawable> requestBuilder = Glide.with(mContext).load(imageUrl);
            // Glide loads asynchronously and shows the placeholder until then; dontAnimate swaps
            // in the result without a transition.
            requestBuilder.apply(new RequestOptions().placeholder(R.drawable.community_img_profile_img_nor).dontAnimate());
            requestBuilder.into(profileImage);
        } else {
            profileImage.setImageResource(R.drawable.community_img_profile_img_nor);
        }
        // DROP and PRIVATE share a pale grey border and no badge, while the other three levels
        // each get their own border colour and badge drawable.
        if (level == MemberLevel.DROP.getCode()) {
            profileImage.setBorderColor(Color.parseColor("#f0f0f0"));
            conditionImage.setVisibility(View.GONE);
        } else if (level == MemberLevel.PRIVATE.getCode()) {
            profileImage.setBorderColor(Color.parseColor("#f0f0f0"));
            conditionImage.setVisibility(View.GONE);
        } else if (level == MemberLevel.CANCER_PATIENT.getCode()) {
            profileImage.setBorderColor(Color.parseColor("#f48a70"));
            conditionImage.setImageResource(R.drawable.community_list_thum_img_03);
        } else if (level == MemberLevel.PROTECTOR.getCode()) {
            profileImage.setBorderColor(Color.parseColor("#47c083"));
            conditionImage.setImageResource(R.drawable.community_list_thum_img_01);
        } else if (level == MemberLevel.EXPERT.getCode()) {
            profileImage.setBorderColor(Color.parseColor("#5eb1e3"));
            conditionImage.setImageResource(R.drawable.community_list_thum_img_02);
        }
    }

    /** The name the profile dialog calls. */
    public static void setProfileImages(Context mContext, int level, ImageView conditionImage, CircleImageView profileImage, @Nullable String imageUrl) {
        applyProfileWithBorder(mContext, level, conditionImage, profileImage, imageUrl);
    }

    /**
     * Differs from applyProfileWithBadge in three ways. The border is coloured only when a URL is
     * given and removed otherwise. The badge uses the profile badge drawables. A missing URL falls
     * back to the level's entry in defaultProfileImages rather than one shared picture.
     */
    public static final void applyProfileWithBorder(Context mContext, int level, ImageView conditionImage, CircleImageView profileImage, @Nullable String imageUrl) {
        if (level == MemberLevel.DROP.getCode()) {
            if (imageUrl != null) {
                profileImage.setBorderColor(Color.parseColor("#d6d6d6"));
            } else {
                // Width 0 removes the ring around a built-in picture.
                profileImage.setBorderWidth(0);
            }
            conditionImage.setVisibility(View.GONE);
        } else if (level == MemberLevel.PRIVATE.getCode()) {
            if (imageUrl != null) {
                profileImage.setBorderColor(Color.parseColor("#d6d6d6"));
            } else {
                profileImage.setBorderWidth(0);
            }
            conditionImage.setVisibility(View.GONE);
        } else if (level == MemberLevel.CANCER_PATIENT.getCode()) {
            if (imageUrl != null) {
                profileImage.setBorderColor(Color.parseColor("#f48a70"));
            } else {
                profileImage.setBorderWidth(0);
            }
            conditionImage.setImageResource(R.drawable.community_profile_img_02_1);
            // Visibility is set explicitly because DROP and PRIVATE hide the badge and this method
            // never resets it up front.
            conditionImage.setVisibility(View.VISIBLE);
        } else if (level == MemberLevel.PROTECTOR.getCode()) {
            if (imageUrl != null) {
                profileImage.setBorderColor(Color.parseColor("#47c083"));
            } else {
                profileImage.setBorderWidth(0);
            }
            conditionImage.setImageResource(R.drawable.community_profile_img_01_1);
            conditionImage.setVisibility(View.VISIBLE);
        } else if (level == MemberLevel.EXPERT.getCode()) {
            if (imageUrl != null) {
                profileImage.setBorderColor(Color.parseColor("#5eb1e3"));
            } else {
                profileImage.setBorderWidth(0);
            }
            conditionImage.setImageResource(R.drawable.community_profile_img_03_1);
            conditionImage.setVisibility(View.VISIBLE);
        }

        if (imageUrl != null) {
            RequestBuilder<Drawable> requestBuilder = Glide.with(mContext).load(imageUrl);
            requestBuilder.apply(new RequestOptions().placeholder(R.drawable.community_img_profile_img_nor).dontAnimate());
            requestBuilder.into(profileImage);
        } else {
            // With no URL the level doubles as a list index, so level 3, for instance, shows the
            // fourth entry. A level outside 0 to 4 throws here even though no branch above matched
            // it.
            profileImage.setImageResource(defaultProfileImages.get(level));
        }
    }

    /**
     * DROP ignores imageUrl and always shows the default picture. Other levels load the URL or
     * fall back to the same default, then receive a level colour and a dot badge.
     */
    public static final void applyProfileBadgeByType(Context mContext, int level, ImageView conditionImage, CircleImageView profileImage, @Nullable String imageUrl) {
        conditionImage.setVisibility(View.VISIBLE);

        if (level == MemberLevel.DROP.getCode()) {
            profileImage.setImageResource(R.drawable.community_img_profile_img_nor);
        } else {
            if (imageUrl != null) {
                RequestBuilder<Drawable> requestBuilder = Glide.with(mContext).load(imageUrl);
                requestBuilder.apply(new RequestOptions().placeholder(R.drawable.community_img_profile_img_nor).dontAnimate());
                requestBuilder.into(profileImage);
            } else {
                profileImage.setImageResource(R.drawable.community_img_profile_img_nor);
            }
        }
        // DROP is handled in the last branch, which gives it the same grey border and hidden badge
        // as PRIVATE.
        if (level == MemberLevel.PRIVATE.getCode()) {
            profileImage.setBorderColor(Color.parseColor("#f0f0f0"));
            conditionImage.setVisibility(View.GONE);

        } else if (level == MemberLevel.CANCER_PATIENT.getCode()) {
            profileImage.setBorderColor(Color.parseColor("#f48a70"));
            conditionImage.setImageResource(R.drawable.community_img_profile_dot_03);

        } else if (level == MemberLevel.PROTECTOR.getCode()) {
            profileImage.setBorderColor(Color.parseColor("#47c083"));
            conditionImage.setImageResource(R.drawable.community_img_profile_dot_01);

        } else if (level == MemberLevel.EXPERT.getCode()) {
            profileImage.setBorderColor(Color.parseColor("#5eb1e3"));
            conditionImage.setImageResource(R.drawable.community_img_profile_dot_02);

        } else if (level == MemberLevel.DROP.getCode()) {
            profileImage.setBorderColor(Color.parseColor("#f0f0f0"));
            conditionImage.setVisibility(View.GONE);
        }
    }

    /**
     * Sets only the border and the fallback image; imageUrl is never loaded here. The URL only
     * decides between a 2dp level-coloured ring and a zero-width ring with the level's built-in
     * picture. A null level, or one matching no branch, changes nothing.
     */
    public static final void applyProfileBorderByType(Context context, @Nullable Integer level, CircleImageView profileImage, @Nullable String imageUrl) {
        boolean hasImage = true;

        // The null check must come first, because comparing a null Integer with the int code would
        // unbox it and throw NullPointerException.
        if (level != null && level == MemberLevel.DROP.getCode()) {
            // Null and "" both count as no image, so an empty URL also falls back to the built-in
            // picture.
            if (imageUrl == null || imageUrl.length() == 0) {
                hasImage = false;
            }
            if (hasImage) {
                if (context != null) {
                    // getDimension returns pixels as a float and the cast truncates, so 5.25
                    // becomes 5. With a null context the border is left as it was even though a
                    // photo is present.
                    profileImage.setBorderWidth((int) context.getResources().getDimension(R.dimen.size_2dp));
                    profileImage.setBorderColor(Color.parseColor("#d6d6d6"));
                }
            } else {
                profileImage.setBorderWidth(0);
                // Unboxes level to index the list, so the same 0 to 4 range applies.
                profileImage.setImageResource(defaultProfileImages.get(level));
            }
        } else if (level != null && level == MemberLevel.PRIVATE.getCode()) {
            if (imageUrl == null || imageUrl.length() == 0) {
                hasImage = false;
            }
            if (hasImage) {
                if (context != null) {
                    profileImage.setBorderWidth((int) context.getResources().getDimension(R.dimen.size_2dp));
                    profileImage.setBorderColor(Color.parseColor("#d6d6d6"));
                }

            } else {
                profileImage.setBorderWidth(0);
                profileImage.setImageResource(defaultProfileImages.get(level));
            }
        } else if (level != null && level == MemberLevel.CANCER_PATIENT.getCode()) {
            if (imageUrl == null || imageUrl.length() == 0) {
                hasImage = false;
            }
            if (hasImage) {
                if (context != null) {
                    profileImage.setBorderWidth((int) context.getResources().getDimension(R.dimen.size_2dp));
                    profileImage.setBorderColor(Color.parseColor("#f48a70"));
                }
            } else {
                profileImage.setBorderWidth(0);
                profileImage.setImageResource(defaultProfileImages.get(level));
            }

        } else if (level != null && level == MemberLevel.PROTECTOR.getCode()) {
            if (imageUrl == null || imageUrl.length() == 0) {
                hasImage = false;
            }
            if (hasImage) {
                if (context != null) {
                    profileImage.setBorderWidth((int) context.getResources().getDimension(R.dimen.size_2dp));
                    profileImage.setBorderColor(Color.parseColor("#47c083"));
                }
            } else {
                profileImage.setBorderWidth(0);
                profileImage.setImageResource(defaultProfileImages.get(level));
            }
        } else if (level != null && level == MemberLevel.EXPERT.getCode()) {
            if (imageUrl == null || imageUrl.length() == 0) {
                hasImage = false;
            }
            if (hasImage) {
                if (context != null) {
                    profileImage.setBorderWidth((int) context.getResources().getDimension(R.dimen.size_2dp));
                    profileImage.setBorderColor(Color.parseColor("#5eb1e3"));
                }
            } else {
                profileImage.setBorderWidth(0);
                profileImage.setImageResource(defaultProfileImages.get(level));
            }
        }
    }

}
