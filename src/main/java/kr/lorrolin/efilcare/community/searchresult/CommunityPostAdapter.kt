/*
 * Binds community posts from a search result into list rows and highlights the current search
 * keyword in each title and body. The caller sets `keyword` and hands a list to `setPosts`.
 * `onBindViewHolder` then fills each row and wires its controls: reaction toggles, the
 * share/edit/delete/report popup menu, links to the comment, cheer, sympathy and detail screens,
 * and avatar taps. Reaction and menu actions update the post locally and hand the request to
 * `SearchResultPresenter`. Avatar taps are gated by `clickable`, which stays false after a tap
 * until `showProfile` runs.
 */
package kr.lorrolin.efilcare.community.searchresult

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupMenu
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.orhanobut.logger.Logger
import kr.lorrolin.efilcare.R
import kr.lorrolin.efilcare.community.PostAdapter.PostViewHolder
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
 * Uses `PostViewHolder` from the main community list, so rows share that list's layout and view
 * fields.
 */
class CommunityPostAdapter(val activity: Activity, val mPresenter: SearchResultPresenter) : RecyclerView.Adapter<PostViewHolder>() {

    /**
     * Holds whatever list object `setPosts` last received, so reaction clicks change the count and
     * check fields of those same post objects.
     */
    private var posts = mutableListOf<CommunityListResponse.Entity.Post>()
    /**
     * Read on every bind, so callers set it before `setPosts` to get the right highlight.
     */
    var keyword: String = ""

    override fun getItemCount(): Int = posts.size

    /**
     * `attachToRoot` is false because RecyclerView attaches the row view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PostViewHolder {
        val view : View = LayoutInflater.from(activity).inflate(R.layout.adapter_community_item, parent, false)
        return PostViewHolder(view)
    }

    /**
     * Colours only the first occurrence, with a case-sensitive match. For example, keyword "sleep"
     * in "sleep and sleep" colours characters 0 to 5 and leaves the second occurrence plain. Text
     * without the keyword comes back unstyled.
     */
    private fun highlightKeyword(text: String): SpannableString {
        val spannable = SpannableString(text)
        if (text.contains(keyword)) {
            val startIndex = spannable.indexOf(keyword)
            val endIndex = startIndex + keyword.length
            spannable.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(activity, R.color.orange)),
                startIndex,
                endIndex,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return spannable
    }

    /**
     * Every listener captures `position` and reads `posts[position]` when it fires, so the list
     * must not shrink or reorder while a bound row can still be clicked. Counts of 1000 or more
     * show as "999+", so 999 shows "999" and 1000 shows "999+".
     */
    override fun onBindViewHolder(holder: PostViewHolder, position: Int) {
        // 타이틀
        holder.titleText.text = highlightKeyword(posts[position].title)

        // 콘텐츠
        holder.contentText.text = highlightKeyword(posts[position].content)

        // 작성 시간
        holder.timeText.text = DateUtils.formatRelativeTime(DateUtils.parseDateTimeToMillis(posts[position].createAt), false)

        // 닉네임
        holder.nicknameText.text = posts[position].svcNickname.isNullOrEmpty().let { if (it) activity.getString(R.string.community_nickname_not_found) else posts[position].svcNickname }

        // 공감
        holder.sympathyCountText.text = if (posts[position].sympathy < 1000) posts[position].sympathy.toString() else "999+"

        // 응원
        holder.cheerCountText.text = if (posts[position].cheer < 1000) posts[position].cheer.toString() else "999+"

        // 댓글
        holder.replyCountText.text = if (posts[position].reply < 1000) posts[position].reply.toString() else "999+"

        // 건강 상태
        val condition = posts[position].condition
        // The health condition and profile image decide both the badge and the avatar drawn in the
        // row.
        val profileImage = posts[position].profileImage
        ProfileImageHelper.applyProfileBadgeByType(activity, condition, holder.conditionImage, holder.avatarImage, profileImage)

        // 시간 문자열이 비어 있으면 시간 구분선을 숨김
        if (DateUtils.formatRelativeTime(DateUtils.parseDateTimeToMillis(posts[position].createAt), false) == "") {
            holder.timeLineText.visibility = View.GONE
        } else {
            holder.timeLineText.visibility = View.VISIBLE
        }

        // 이미지 표시
        val thumbPath = posts[position].thumbPath
        val imgPath = posts[position].path
        // A thumbnail is preferred over the original image. The two branches label the image count
        // differently, and only the no-image branch resets the image view completely.
        if (thumbPath != null) {
            // 섬네일이 있는 경우
            holder.postImage.visibility = View.VISIBLE
            holder.imageRootLayout.visibility = View.VISIBLE

            // 섬네일 이미지 로딩
            BitmapUtils.loadImage(thumbPath, R.drawable.community_img_thum_01, holder.postImage, activity, ImageView.ScaleType.CENTER_CROP, ImageView.ScaleType.CENTER_INSIDE, 1f)

            // 이미지 개수가 2개 이상의 경우 이미지 개수 표시
            if (posts[position].count > 1) {
                holder.imageCountLayout.visibility = View.VISIBLE
                // With a count of 3, this fills the formatted resource string with "3". A single
                // image hides the label.
                holder.imageCountText.text = String.format(activity.getString(R.string.community_list_image_cnt), posts[position].count.toString())
            } else {
                holder.imageCountLayout.visibility = View.GONE
            }
        } else if (imgPath != null){
            // 섬네일은 없고, 원본 이미지는 있는 경우
            holder.postImage.visibility = View.VISIBLE
            holder.imageRootLayout.visibility = View.VISIBLE

            // 원본 이미지 로딩
            BitmapUtils.loadImage(imgPath, R.drawable.community_img_thum_01,holder.postImage, activity, ImageView.ScaleType.CENTER_CROP, ImageView.ScaleType.CENTER_INSIDE,1f)

            // 이미지 개수가 1이 아닌 경우 이미지 개수 표시
            if (posts[position].count != 1) {
                // Here the raw number is shown with no resource text. A count of exactly 1 leaves
                // the label's visibility and text as the earlier bind of this recycled view left
                // them.
                holder.imageCountLayout.visibility = View.VISIBLE
                holder.imageCountText.text = posts[position].count.toString()
            }
        } else {
            // 이미지가 없는 경우
            holder.postImage.scaleType = ImageView.ScaleType.CENTER_INSIDE
            // Resets the scale type and placeholder so that a recycled row does not keep the
            // previous post's picture while hidden.
            holder.postImage.visibility = View.GONE
            holder.postImage.setImageResource(R.drawable.community_img_thum_01)
            holder.imageCountLayout.visibility = View.GONE
            holder.imageRootLayout.visibility = View.GONE
        }

        // 공감 체크 유무
        holder.sympathyCheckBox.isChecked = if (posts[position].sympathyCheck == "Y") true else false
        // 공감 클릭 이벤트
        holder.sympathyCheckBox.setOnClickListener {
            // Optimistic toggle: the flag and count change locally first, then the presenter gets
            // the post idx, the reaction code, and 1 to add or 0 to cancel.
            if (posts[position].sympathyCheck == "Y") {
                // 공감 취소
                posts[position].sympathy -= 1
                posts[position].sympathyCheck = "N"
                // Cancelling sends 0 straight away, with no animation dialog.
                mPresenter.loadPageRange(posts[position].idx, ReactionKind.SYMPATHY.code, 0)
            } else {
                // 공감
                posts[position].sympathy += 1
                posts[position].sympathyCheck = "Y"
                // Adding shows the sympathy GIF dialog. `showToastAndRun` runs the request before
                // the dialog appears.
                showToastAndRun(R.drawable.community_toast_01) {
                    mPresenter.loadPageRange(posts[position].idx, ReactionKind.SYMPATHY.code, 1)
                }
            }
            // Only the count text is refreshed. The checkbox's own click already flipped its
            // checked state, so the adapter is not notified.
            holder.sympathyCountText.text = if (posts[position].sympathy < 1000) posts[position].sympathy.toString() else "999+"
        }

        // 응원 체크 유무
        holder.cheerCheckBox.isChecked = if (posts[position].cheerCheck == "Y") true else false
        // 응원 클릭 이벤트
        holder.cheerCheckBox.setOnClickListener {
            // Mirrors the sympathy toggle for cheers, with a different GIF on add.
            if (posts[position].cheerCheck == "Y") {
                // 응원 취소
                posts[position].cheer -= 1
                posts[position].cheerCheck = "N"
                mPresenter.loadPageRange(posts[position].idx, ReactionKind.CHEER.code, 0)
            } else {
                // 응원
                posts[position].cheer += 1
                posts[position].cheerCheck = "Y"
                showToastAndRun(R.drawable.community_toast_02) {
                    mPresenter.loadPageRange(posts[position].idx, ReactionKind.CHEER.code, 1)
                }
            }
            holder.cheerCountText.text = if (posts[position].cheer < 1000) posts[position].cheer.toString() else "999+"
        }

        // 컨텍스트 메뉴
        holder.menuButton.setOnClickListener { view ->
            val popupMenu = PopupMenu(activity, view)
            MenuInflater(activity).inflate(R.menu.menu_community, popupMenu.menu)

            // 메뉴 유/무
            val user = UserRepository.getUser()
            // Edit and delete appear only when the stored user's recordkey equals the post's. A
            // null user gives null, which matches only a post whose recordkey is also null.
            if (user?.recordkey == posts[position].recordkey) {
                // 작성자와 해당 게시글의 recordkey가 동일하다면 수정, 삭제 메뉴 표시
                popupMenu.menu.findItem(R.id.menu_02).isVisible = true
                popupMenu.menu.findItem(R.id.menu_03).isVisible = true
            } else {
                // 다를 경우 수정, 삭제 메뉴 숨김
                popupMenu.menu.findItem(R.id.menu_02).isVisible = false
                popupMenu.menu.findItem(R.id.menu_03).isVisible = false
            }

            // 메뉴 아이템 클릭 이벤트
            popupMenu.setOnMenuItemClickListener { item ->
                when (item.itemId) {
                    // Asks the presenter for a share URL with "android" and the post idx. The
                    // share chooser opens only inside the callback, once the URL arrives.
                    R.id.menu_01 -> {
                        // URL 생성
                        mPresenter.loadPageWithCallback(posts[position].idx, "android") { url ->
                            val intent = Intent(Intent.ACTION_SEND)
                            var postTitle = ""
                            // Text longer than 15 characters is cut to its first 15 plus "...". A
                            // 20-character title becomes 15 characters and "...", while one of
                            // exactly 15 is kept whole.
                            if (posts[position].title.length > 15) {
                                postTitle = posts[position].title.substring(0,15) + "..."
                            } else {
                                postTitle = posts[position].title
                            }
                            var postContent = ""
                            if (posts[position].content.length > 15) {
                                postContent = posts[position].content.substring(0,15) + "..."
                            } else {
                                postContent = posts[position].content
                            }
                            intent.type = "text/plain"
                            // The shared text has four lines: the title, the content, the source
                            // line formatted with the author's nickname, and the URL.
                            val extraText = "$postTitle\n$postContent\n${String.format(activity.getString(R.string.community_share_source), posts[position].svcNickname)}\n$url"
                            intent.putExtra(Intent.EXTRA_TEXT, extraText)
                            Logger.i("extraText: %s", extraText)
                            activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.community_share_select)))
                        }
                    }
                    // Opens the write screen in "modify" mode keyed by the post idx. The write
                    // screen is expected to load the post itself.
                    R.id.menu_02 -> {
                        // 게시글 수정
                        val intent = Intent(activity, CommunityWriteActivity::class.java)
                        intent.putExtra("type", "modify")
                        intent.putExtra("idx", posts[position].idx)
                        activity.startActivity(intent)
                    }
                    R.id.menu_03 -> {
                        // 게시글 삭제
                        DeleteConfirmDialog(activity, activity.getString(R.string.community_post), {
                            // Runs only when the user confirms in the delete dialog; the cancel
                            // action does nothing.
                            mPresenter.showLoadingPage(posts[position].idx)
                        }, {})
                    }
                    R.id.menu_04 -> {
                        // 게시글 신고
                        NotifyDialog(activity, WritingKind.POST, {
                            // The two report choices send the same idx with a different reason
                            // string: spam in the first, inappropriate content in the second.
                            mPresenter.loadPage(posts[position].idx, activity.getString(R.string.comment_spam))
                        },{
                            mPresenter.loadPage(posts[position].idx, activity.getString(R.string.comment_inappropriate))
                        })
                    }
                }
                // Returning false reports the menu click as not consumed, after the chosen branch
                // has already run.
                return@setOnMenuItemClickListener false
            }

            // popupMenu 화면 표시
            popupMenu.show()
        }

        // 댓글 화면 이동
        holder.commentButton.setOnClickListener {
            // The comment, cheer and sympathy screens all receive the same five extras and open
            // with the same slide transition.
            val intent = Intent(activity, CommentActivity::class.java)
            intent.putExtra("idx", posts[position].idx)
            intent.putExtra("title", posts[position].title)
            intent.putExtra("nickname", posts[position].svcNickname)
            intent.putExtra("condition", posts[position].condition)
            intent.putExtra("recordkey", posts[position].recordkey)
            activity.startActivity(intent)
            activity.overridePendingTransition(R.anim.slide_out_right, R.anim.slide_in_left)
        }

        // 응원 화면 이동
        holder.cheerLayout.setOnClickListener {
            val intent = Intent(activity, CheeringActivity::class.java)
            intent.putExtra("idx", posts[position].idx)
            intent.putExtra("title", posts[position].title)
            intent.putExtra("nickname", posts[position].svcNickname)
            intent.putExtra("condition", posts[position].condition)
            intent.putExtra("recordkey", posts[position].recordkey)
            activity.startActivity(intent)
            activity.overridePendingTransition(R.anim.slide_out_right, R.anim.slide_in_left)
        }

        // 공감 화면 이동
        holder.sympathyLayout.setOnClickListener {
            val intent = Intent(activity, SympathyActivity::class.java)
            intent.putExtra("idx", posts[position].idx)
            intent.putExtra("title", posts[position].title)
            intent.putExtra("nickname", posts[position].svcNickname)
            intent.putExtra("condition", posts[position].condition)
            intent.putExtra("recordkey", posts[position].recordkey)
            activity.startActivity(intent)
            activity.overridePendingTransition(R.anim.slide_out_right, R.anim.slide_in_left)
        }

        // 제목 클릭 이벤트
        holder.titleText.isEnabled = true
        holder.titleText.setOnClickListener {
            // Disables the title after one tap so repeated taps cannot open several detail
            // screens. The next bind of this row re-enables it.
            holder.titleText.isEnabled = false
            val intent = Intent(activity, CommunityDetailActivity::class.java)
            intent.putExtra("idx", posts[position].idx)
            activity.startActivity(intent)
        }

        // 게시물 클릭 이벤트
        holder.detailLayout.isEnabled = true
        holder.detailLayout.setOnClickListener {
            // Same single-tap guard as the title, for the rest of the post body.
            holder.detailLayout.isEnabled = false
            val intent = Intent(activity, CommunityDetailActivity::class.java)
            intent.putExtra("idx", posts[position].idx)
            activity.startActivity(intent)
        }

        // 아바타 클릭 이벤트
        holder.avatarLayout.setOnClickListener {
            // Only one profile lookup is started at a time. Further avatar taps anywhere in the
            // list are ignored until `showProfile` sets `clickable` back to true.
            if (clickable) {
                clickable = false
                mPresenter.search(posts[position].recordkey)
            }
        }

        // 마지막 요소인지 확인
        if (position == posts.size - 1) {
            // The last row drops its bottom spacer; every other row shows it, since views are
            // recycled between positions.
            holder.bottomPaddingView.visibility = View.GONE
        } else {
            holder.bottomPaddingView.visibility = View.VISIBLE
        }
    }

    /**
     * Shared by all rows, not tracked per post.
     */
    var clickable: Boolean = true

    /**
     * Keeps the caller's list object rather than a copy, so later changes the caller makes to that
     * list show up here. `notifyDataSetChanged` rebinds every visible row.
     */
    fun setPosts(postList: MutableList<CommunityListResponse.Entity.Post>) {
        posts.clear()
        posts = postList
        notifyDataSetChanged()
    }

    /**
     * The no-argument `Handler` binds to the looper of the thread that constructs the adapter, so
     * delayed dismissals run on that thread.
     */
    private val handler = Handler()
    /**
     * Tracks the posted dismiss runnables. Each one clears the whole list when it runs, not just
     * its own entry.
     */
    private val pendingRunnables = ArrayList<Runnable>()

    /**
     * The action runs before the dialog is shown, so the request does not wait for the animation.
     */
    private fun showToastAndRun(drawable: Int, action: () -> Unit) {
        action()
        val gifDialog = GifDialog(activity, drawable)
        gifDialog.show()
        val runnable = Runnable {
            gifDialog.dismiss()
            pendingRunnables.clear()
        }
        pendingRunnables.add(runnable)
        // Each GIF dialog closes 1600 ms after it was posted. A second reaction within that window
        // opens a second dialog with its own timer.
        handler.postDelayed(runnable, 1600)
    }

    /**
     * Shows the tapped author's profile dialog. Its callback logs an analytics click for the
     * search-result screen.
     */
    fun showProfile(profileList: CommunityProfileResponse.Entity) {
        ProfileSelectDialog(activity, profileList.svcNickname, profileList.gender, profileList.ageStandard,
            profileList.condition, profileList.image, {
                Analytics.logClick(activity,
                    activity.getString(R.string.analytics_click_community_result_profile_info),
                    activity.getString(R.string.analytics_screen_community_result)
                )
            })
        // Re-opens avatar taps once the profile dialog has been created.
        clickable = true
    }
}
