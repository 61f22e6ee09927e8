/*
 * Displays community posts in a RecyclerView and turns taps on each row into presenter calls,
 * dialogs or new screens. updatePosts hands the adapter its list. onBindViewHolder copies one
 * post's fields into the cached views of a PostViewHolder and attaches click listeners that read
 * the post back from that list, at the bound index, when the click happens. Sympathy and cheer
 * toggles change the post object in place, refresh the count text and tell CommunityPresenter;
 * adding a reaction also shows a short GIF dialog through showToast. An avatar tap clears the
 * shared profileClickEnabled flag, and showProfileInfo, which receives the profile result, sets it
 * again.
 */
package kr.lorrolin.efilcare.community

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.view.LayoutInflater
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.orhanobut.logger.Logger
import de.hdodenhof.circleimageview.CircleImageView
import java.util.ArrayList
import java.util.Locale
import kr.lorrolin.efilcare.R
import kr.lorrolin.efilcare.community.cheering.CheeringActivity
import kr.lorrolin.efilcare.community.comment.CommentActivity
import kr.lorrolin.efilcare.community.detail.CommunityDetailActivity
import kr.lorrolin.efilcare.community.sympathy.SympathyActivity
import kr.lorrolin.efilcare.community.write.CommunityWriteActivity
import kr.lorrolin.efilcare.constant.ReactionKind
import kr.lorrolin.efilcare.constant.WritingKind
import kr.lorrolin.efilcare.data.local.UserRepository
import kr.lorrolin.efilcare.data.remote.model.request.CommunityProfileResponse
import kr.lorrolin.efilcare.data.remote.model.response.CommunityListResponse
import kr.lorrolin.efilcare.dialog.DeleteConfirmDialog
import kr.lorrolin.efilcare.dialog.GifDialog
import kr.lorrolin.efilcare.dialog.NotifyDialog
import kr.lorrolin.efilcare.dialog.ProfileSelectDialog
import kr.lorrolin.efilcare.util.Analytics
import kr.lorrolin.efilcare.util.BitmapUtils
import kr.lorrolin.efilcare.util.DateUtils
import kr.lorrolin.efilcare.util.ProfileImageHelper

/**
 * The activity supplies strings, dialogs and screen launches, and every transition in this class
 * starts from it; the presenter performs every server-side action a row can trigger.
 */
class PostAdapter(
    val activity: Activity,
    val mPresenter: CommunityPresenter
) : RecyclerView.Adapter<PostAdapter.PostViewHolder>() {

    /**
     * One flag shared by all rows. An avatar tap clears it before asking for a profile, so further
     * avatar taps on any row are ignored until showProfileInfo sets it back to true.
     */
    var profileClickEnabled = true

    private var posts: MutableList<CommunityListResponse.Entity.Post> = ArrayList()
    /**
     * The no-argument Handler uses the looper of the thread that builds the adapter, and the GIF
     * dismiss runnables from showToast run there.
     */
    private val handler = Handler()
    /**
     * Holds the dismiss runnables posted by showToast. Whichever one runs first empties the whole
     * list, so entries only live until the earliest pending dismiss fires.
     */
    private val pendingRunnables = mutableListOf<Runnable>()

    override fun getItemCount(): Int = posts.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PostViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.adapter_community_item, parent, false)
        return PostViewHolder(itemView)
    }

    /**
     * Sets every view's state in every branch, visible or gone, so that a recycled holder shows
     * nothing left over from the post it displayed before.
     */
    override fun onBindViewHolder(holder: PostViewHolder, position: Int) {
        resetBinding()

        holder.titleText.text = posts[position].title
        holder.contentText.text = posts[position].content

        // The post's creation time becomes epoch milliseconds, and the same value is formatted
        // again below to decide whether the time separator is shown.
        val dateMs = DateUtils.parseDateTimeToMillis(posts[position].createAt)
        holder.timeText.text = DateUtils.formatRelativeTime(dateMs, false)

        val svcNickname = posts[position].svcNickname
        // A null or empty service nickname is replaced by a fixed resource string, so the row
        // never shows a blank name.
        holder.nicknameText.text =
            if (svcNickname.isNullOrEmpty()) activity.getString(R.string.community_nickname_not_found)
            else posts[position].svcNickname

        // Counts are capped for display: 999 shows as "999", and 1000 or more shows as "999+".
        // Cheer and reply counts below use the same rule, and so do the click handlers when they
        // refresh these texts.
        holder.sympathyCountText.text =
            if (posts[position].sympathy < 1000) posts[position].sympathy.toString()
            else "999+"

        holder.cheerCountText.text =
            if (posts[position].cheer < 1000) posts[position].cheer.toString()
            else "999+"

        holder.replyCountText.text =
            if (posts[position].reply < 1000) posts[position].reply.toString()
            else "999+"

        ProfileImageHelper.applyProfileBadgeByType(
            activity,
            posts[position].condition,
            holder.conditionImage,
            holder.avatarImage,
            posts[position].profileImage
        )

        // The separator next to the time is hidden whenever the relative-time formatter returns an
        // empty string for this date.
        if (DateUtils.formatRelativeTime(dateMs, false) == "") {
            holder.timeLineText.visibility = View.GONE
        } else {
            holder.timeLineText.visibility = View.VISIBLE
        }

        // A thumbnail path takes priority over the full image path. With neither path, the image
        // area collapses and the placeholder drawable is reset with CENTER_INSIDE scaling.
        val thumbPath = posts[position].thumbPath
        val imgPath = posts[position].path
        if (thumbPath != null) {
            holder.imageRootLayout.visibility = View.VISIBLE
            holder.postImage.visibility = View.VISIBLE
            BitmapUtils.loadImage(thumbPath, R.drawable.community_img_thum_01, holder.postImage, activity, ImageView.ScaleType.CENTER_CROP, ImageView.ScaleType.CENTER_INSIDE, 1f)
            // With a thumbnail, the count badge appears only for two or more images and uses the
            // formatted resource string; for example, a count of 3 fills that string with "3".
            if (posts[position].count > 1) {
                holder.imageCountLayout.visibility = View.VISIBLE
                holder.imageCountText.text = String.format(activity.getString(R.string.community_list_image_cnt), posts[position].count.toString())
            } else {
                holder.imageCountLayout.visibility = View.GONE
            }
        } else if (imgPath != null) {
            holder.imageRootLayout.visibility = View.VISIBLE
            holder.postImage.visibility = View.VISIBLE
            BitmapUtils.loadImage(imgPath, R.drawable.community_img_thum_01, holder.postImage, activity, ImageView.ScaleType.CENTER_CROP, ImageView.ScaleType.CENTER_INSIDE, 1f)
            // On the full-path branch the badge shows for any count other than 1, and it shows the
            // bare number without the format string.
            if (posts[position].count != 1) {
                holder.imageCountLayout.visibility = View.VISIBLE
                holder.imageCountText.text = posts[position].count.toString()
            } else {
                holder.imageCountLayout.visibility = View.GONE
            }
        } else {
            holder.imageRootLayout.visibility = View.GONE
            holder.postImage.scaleType = ImageView.ScaleType.CENTER_INSIDE
            holder.postImage.visibility = View.GONE
            holder.postImage.setImageResource(R.drawable.community_img_thum_01)
            holder.imageCountLayout.visibility = View.GONE
        }

        // The server marks a reaction with "Y". Anything else, null included, leaves the box
        // unchecked.
        holder.sympathyCheckBox.isChecked = posts[position].sympathyCheck == "Y"
        holder.sympathyCheckBox.setOnClickListener {
            // CompoundButton toggles its checked state before it calls the click listener, so the
            // analytics event records the state after the tap.
            val eventName = String.format(Locale.getDefault(), activity.getString(R.string.analytics_click_community_sympathy), holder.sympathyCheckBox.isChecked)
            Analytics.logClick(activity, eventName, activity.getString(R.string.analytics_screen_community))

            // The decision uses the stored flag, not the checkbox, so the count and the flag stay
            // in step with the model. Removing a reaction calls the presenter with 0 at once;
            // adding one goes through showToast, which calls the presenter with 1 and then shows
            // the GIF.
            if (posts[position].sympathyCheck == "Y") {
                posts[position].sympathy--
                posts[position].sympathyCheck = "N"
                mPresenter.updateLikeStatus(posts[position].idx, ReactionKind.SYMPATHY.code, 0)
            } else {
                posts[position].sympathy++
                posts[position].sympathyCheck = "Y"
                showToast(R.drawable.community_toast_01) {
                    mPresenter.updateLikeStatus(posts[position].idx, ReactionKind.SYMPATHY.code, 1)
                }
            }
            holder.sympathyCountText.text =
                if (posts[position].sympathy < 1000) posts[position].sympathy.toString()
                else "999+"
        }

        // Same flow as sympathy: the model is the source of truth, unchecking sends 0, checking
        // sends 1 through showToast with the cheer GIF, and the count text is refreshed
        // afterwards.
        holder.cheerCheckBox.isChecked = posts[position].cheerCheck == "Y"
        holder.cheerCheckBox.setOnClickListener {
            val eventName = String.format(Locale.getDefault(), activity.getString(R.string.analytics_click_community_cheer), holder.cheerCheckBox.isChecked)
            Analytics.logClick(activity, eventName, activity.getString(R.string.analytics_screen_community))

            if (posts[position].cheerCheck == "Y") {
                posts[position].cheer--
                posts[position].cheerCheck = "N"
                mPresenter.updateLikeStatus(posts[position].idx, ReactionKind.CHEER.code, 0)
            } else {
                posts[position].cheer++
                posts[position].cheerCheck = "Y"
                showToast(R.drawable.community_toast_02) {
                    mPresenter.updateLikeStatus(posts[position].idx, ReactionKind.CHEER.code, 1)
                }
            }
            holder.cheerCountText.text =
                if (posts[position].cheer < 1000) posts[position].cheer.toString()
                else "999+"
        }

        // A new PopupMenu is inflated on each tap, so the visibility of its items is worked out
        // again from the current user every time.
        holder.menuButton.setOnClickListener { view ->
            val popupMenu = PopupMenu(activity, view)
            MenuInflater(activity).inflate(R.menu.menu_community, popupMenu.menu)

            val localUser = UserRepository.getUser()
            // The edit and delete items are shown only to the post's author. If no user is stored,
            // the left side is null, and the items stay hidden unless the post's recordkey is also
            // null.
            if (localUser?.recordkey == posts[position].recordkey) {
                popupMenu.menu.findItem(R.id.menu_02).isVisible = true
                popupMenu.menu.findItem(R.id.menu_03).isVisible = true
            } else {
                popupMenu.menu.findItem(R.id.menu_02).isVisible = false
                popupMenu.menu.findItem(R.id.menu_03).isVisible = false
            }

            popupMenu.setOnMenuItemClickListener { item ->
                when (item.itemId) {
                    R.id.menu_01 -> {
                        Analytics.logClick(activity, activity.getString(R.string.analytics_click_community_shear), activity.getString(R.string.analytics_screen_community))
                        // Sharing waits for the presenter's callback, which supplies the URL. The
                        // chooser starts only once the callback runs, with the post read from the
                        // list at that moment.
                        mPresenter.requestWithCallback(posts[position].idx, "android") { url ->
                                val extraText: String
                                // Title and content are each cut to 15 characters plus "..." when
                                // longer; for example, a 20-character title becomes its first 15
                                // characters followed by "...". The shared text holds title,
                                // content, source line and URL on separate lines.
                                val shortTitle = if (posts[position].title.length > 15) posts[position].title.substring(0, 15) + "..." else posts[position].title
                                val shortContent = if (posts[position].content.length > 15) posts[position].content.substring(0, 15) + "..." else posts[position].content
                                val source = String.format(activity.getString(R.string.community_share_source), posts[position].svcNickname)
                                extraText = shortTitle + "\n" + shortContent + "\n" + source + "\n" + url

                                val intent = Intent(Intent.ACTION_SEND)
                                intent.type = "text/plain"
                                intent.putExtra(Intent.EXTRA_TEXT, extraText)
                                Logger.i("extraText: %s", extraText)
                                activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.community_share_select)))
                            }
                    }
                    R.id.menu_02 -> {
                        Analytics.logClick(activity, activity.getString(R.string.analytics_click_community_edit), activity.getString(R.string.analytics_screen_community))
                        val intent = Intent(activity, CommunityWriteActivity::class.java)
                        intent.putExtra("type", "modify")
                        intent.putExtra("idx", posts[position].idx)
                        activity.startActivity(intent)
                    }
                    R.id.menu_03 -> {
                        Analytics.logClick(activity, activity.getString(R.string.analytics_click_community_delete), activity.getString(R.string.analytics_screen_community))
                        // The confirm callback calls presenter.loadCommunityDetail with the post's
                        // idx, and the cancel callback does nothing.
                        DeleteConfirmDialog(
                            activity, activity.getString(R.string.community_post),
                            { mPresenter.loadCommunityDetail(posts[position].idx) },
                            {}
                        )
                    }
                    R.id.menu_04 -> {
                        Analytics.logClick(activity, activity.getString(R.string.analytics_click_community_notify), activity.getString(R.string.analytics_screen_community))
                        // Each of the two callbacks calls presenter.deletePost with the post's idx
                        // and a different reason string from resources.
                        NotifyDialog(
                            activity, WritingKind.POST,
                            { mPresenter.deletePost(posts[position].idx, activity.getString(R.string.comment_spam)) },
                            { mPresenter.deletePost(posts[position].idx, activity.getString(R.string.comment_inappropriate)) }
                        )
                    }
                }
                // Returning false reports the menu click as not consumed.
                false
            }
            // The menu is not shown once the activity is finishing, because showing a popup on a
            // finishing activity's window can fail.
            if (!activity.isFinishing) {
                popupMenu.show()
            }
        }

        // The comment, cheer-list and sympathy-list screens all receive the same five extras taken
        // from the post, and all use the same slide transition.
        holder.commentButton.setOnClickListener {
            Analytics.logClick(activity, activity.getString(R.string.analytics_click_community_comment), activity.getString(R.string.analytics_screen_community))
            val intent = Intent(activity, CommentActivity::class.java)
            intent.putExtra("idx", posts[position].idx)
            intent.putExtra("title", posts[position].title)
            intent.putExtra("nickname", posts[position].svcNickname)
            intent.putExtra("condition", posts[position].condition)
            intent.putExtra("recordkey", posts[position].recordkey)
            activity.startActivity(intent)
            activity.overridePendingTransition(R.anim.slide_out_right, R.anim.slide_in_left)
        }

        holder.cheerLayout.setOnClickListener {
            Analytics.logClick(activity, activity.getString(R.string.analytics_click_community_cheer_list), activity.getString(R.string.analytics_screen_community))
            val intent = Intent(activity, CheeringActivity::class.java)
            intent.putExtra("idx", posts[position].idx)
            intent.putExtra("title", posts[position].title)
            intent.putExtra("nickname", posts[position].svcNickname)
            intent.putExtra("condition", posts[position].condition)
            intent.putExtra("recordkey", posts[position].recordkey)
            activity.startActivity(intent)
            activity.overridePendingTransition(R.anim.slide_out_right, R.anim.slide_in_left)
        }

        holder.sympathyLayout.setOnClickListener {
            Analytics.logClick(activity, activity.getString(R.string.analytics_click_community_sympathy_list), activity.getString(R.string.analytics_screen_community))
            val intent = Intent(activity, SympathyActivity::class.java)
            intent.putExtra("idx", posts[position].idx)
            intent.putExtra("title", posts[position].title)
            intent.putExtra("nickname", posts[position].svcNickname)
            intent.putExtra("condition", posts[position].condition)
            intent.putExtra("recordkey", posts[position].recordkey)
            activity.startActivity(intent)
            activity.overridePendingTransition(R.anim.slide_out_right, R.anim.slide_in_left)
        }

        // A tap disables the title after it starts the detail screen, which blocks repeated
        // launches from quick taps. The title is enabled again only when the row is bound anew.
        holder.titleText.isEnabled = true
        holder.titleText.setOnClickListener {
            val intent = Intent(activity, CommunityDetailActivity::class.java)
            intent.putExtra("idx", posts[position].idx)
            activity.startActivity(intent)
            holder.titleText.isEnabled = false
        }

        // The same one-shot guard as the title, applied to the whole detail area, with analytics
        // logged first.
        holder.detailLayout.isEnabled = true
        holder.detailLayout.setOnClickListener {
            Analytics.logClick(activity, activity.getString(R.string.analytics_click_community_detail), activity.getString(R.string.analytics_screen_community))
            val intent = Intent(activity, CommunityDetailActivity::class.java)
            intent.putExtra("idx", posts[position].idx)
            activity.startActivity(intent)
            holder.detailLayout.isEnabled = false
        }

        // The click is logged before the flag is checked, so taps that the shared flag ignores are
        // still counted.
        holder.avatarLayout.setOnClickListener {
            Analytics.logClick(activity, activity.getString(R.string.analytics_click_community_postAvatar), activity.getString(R.string.analytics_screen_community))
            if (profileClickEnabled) {
                profileClickEnabled = false
                mPresenter.requestCommunityList(posts[position].recordkey)
            }
        }

        // The bottom padding is dropped only on the last row; every other row keeps its spacing.
        if (position == posts.size - 1) {
            holder.bottomPaddingView.visibility = View.GONE
        } else {
            holder.bottomPaddingView.visibility = View.VISIBLE
        }
    }

    /**
     * The adapter keeps the caller's list object itself after clearing its own, so toggle changes
     * write into that same list. notifyDataSetChanged then rebinds every visible row.
     */
    fun updatePosts(postList: MutableList<CommunityListResponse.Entity.Post>) {
        posts.clear()
        posts = postList
        notifyDataSetChanged()
    }

    /**
     * Called with the profile that the avatar tap requested. It opens the profile dialog, whose
     * callback only logs analytics, and then re-enables avatar taps.
     */
    fun showProfileInfo(profileList: CommunityProfileResponse.Entity) {
        ProfileSelectDialog(
            activity, profileList.svcNickname, profileList.gender, profileList.ageStandard,
            profileList.condition, profileList.image,
            { Analytics.logClick(activity, activity.getString(R.string.analytics_click_community_profile_info), activity.getString(R.string.analytics_screen_community)) }
        )
        profileClickEnabled = true
    }

    /**
     * The action runs first and always, whether or not the activity is finishing, so the reaction
     * request is sent even when no GIF can be shown.
     */
    private fun showToast(toastRes: Int, action: () -> Unit) {
        action()
        val gifDialog = GifDialog(activity, toastRes)
        if (!activity.isFinishing) {
            gifDialog.show()
        }
        // The runnable dismisses this call's dialog and then clears every pending entry.
        pendingRunnables.add(Runnable {
            gifDialog.dismiss()
            pendingRunnables.clear()
        })
        // The dialog is dismissed 1600 ms after it appears. The runnable just added is the last
        // one in the list, so it is the one scheduled.
        handler.postDelayed(pendingRunnables.last(), 1600L)
    }

    private fun resetBinding() {
    }

    /**
     * All view lookups happen once, when the row is inflated, and onBindViewHolder reuses these
     * references on each bind.
     */
    class PostViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val sympathyCheckBox: CheckBox = itemView.findViewById(R.id.cb_post_sympathy)
        val cheerCheckBox: CheckBox = itemView.findViewById(R.id.cb_post_cheer)
        val menuButton: ImageView = itemView.findViewById(R.id.btn_post_menu)
        val titleText: TextView = itemView.findViewById(R.id.tv_post_title)
        val contentText: TextView = itemView.findViewById(R.id.tv_post_content)
        val postImage: ImageView = itemView.findViewById(R.id.iv_post_image)
        val timeText: TextView = itemView.findViewById(R.id.tv_post_time)
        val nicknameText: TextView = itemView.findViewById(R.id.tv_post_nickname)
        val sympathyCountText: TextView = itemView.findViewById(R.id.tv_post_sympathy)
        val cheerCountText: TextView = itemView.findViewById(R.id.tv_post_cheer)
        val replyCountText: TextView = itemView.findViewById(R.id.tv_post_replay)
        val commentButton: LinearLayout = itemView.findViewById(R.id.comment_btn)
        val cheerLayout: LinearLayout = itemView.findViewById(R.id.ll_cheer)
        val sympathyLayout: LinearLayout = itemView.findViewById(R.id.ll_sympathy)
        val detailLayout: RelativeLayout = itemView.findViewById(R.id.rl_community_detail)
        val avatarLayout: LinearLayout = itemView.findViewById(R.id.community_post_avatar_layout)
        val avatarImage: CircleImageView = itemView.findViewById(R.id.community_post_avatar)
        val conditionImage: ImageView = itemView.findViewById(R.id.community_post_condition_img)
        val timeLineText: TextView = itemView.findViewById(R.id.tv_time_line)
        val bottomPaddingView: View = itemView.findViewById(R.id.v_post_bottom_padding)
        val imageCountText: TextView = itemView.findViewById(R.id.iv_post_cnt)
        val imageCountLayout: RelativeLayout = itemView.findViewById(R.id.iv_post_cnt_back)
        val imageRootLayout: RelativeLayout = itemView.findViewById(R.id.rl_community_image_root)
    }
}
