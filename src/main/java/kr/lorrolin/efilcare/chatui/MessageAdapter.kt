/*
 * Binds chat history entries to rows of a ListView and picks each row's visible sub-layouts,
 * bubble background, side alignment, margins and text colour from its chatType. Each getView call
 * first resets and configures the row through setupLayouts. It then loads images with Glide, fills
 * the HTML message text, decides on the action button and sets a bottom padding, finding child
 * views through a cached holder helper. The adapter works on the caller's histories list, which
 * addHistory and clearHistory change in place. Image load callbacks may move the list to its last
 * row, and lastChatType carries state from one bound row to the next.
 */
package kr.lorrolin.efilcare.chatui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.Spanned
import android.text.TextPaint
import android.text.style.UnderlineSpan
import android.text.style.URLSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.makeramen.roundedimageview.RoundedImageView
import com.orhanobut.logger.Logger
import kr.lorrolin.efilcare.R
import kr.lorrolin.efilcare.common.customview.imagezoom.ImageZoomDialog
import kr.lorrolin.efilcare.constant.ChatItemType
import kr.lorrolin.efilcare.data.local.model.chat.CommonChatModel
import kr.lorrolin.efilcare.data.local.model.user.Entity.History
import kr.lorrolin.efilcare.device.scale.detail.MeasureDetailActivity
import kr.lorrolin.efilcare.util.Analytics
import kr.lorrolin.efilcare.util.HtmlUtils
import kr.lorrolin.efilcare.util.KeyboardUtils
import kr.lorrolin.efilcare.util.PhoneTextUtils
import kr.lorrolin.efilcare.config.BaseViewHolder as ViewHolderHelper

/**
 * chatModel is read only to look up items by question id for the action button, listView is the
 * target of scrollToBottom, and histories is the caller's own list object, so changes made by
 * either side are seen by the other. inquiry only chooses which analytics label is logged for the
 * first row.
 */
class MessageAdapter(
    private val context: Context,
    private val chatModel: CommonChatModel,
    private val listView: ListView,
    private val histories: MutableList<History>,
    private val inquiry: Boolean
) : BaseAdapter() {

    /**
     * Read inside every Glide success and failure callback below. While true, each finished image
     * load, success or failure, moves the list to its last row, because a loaded image changes the
     * row's height after the list has laid it out.
     */
    var autoScroll = true
    /**
     * chatType of the row bound most recently, used by getView to shrink the bottom padding when
     * two bound rows share a type. ListView decides the order of getView calls, so this is the
     * previously bound row, which is not necessarily the row above.
     */
    private var lastChatType: Int? = null

    /**
     * scrollToBottom uses this size through BaseAdapter's count to find the last position.
     */
    override fun getCount(): Int = histories.size

    /**
     * Returns a plain Any when the list is empty. getView casts whatever this returns to History.
     */
    override fun getItem(position: Int): Any = if (histories.size > 0) histories[position] else Any()

    /**
     * Ids follow the position, so an entry's id changes when entries are inserted ahead of it.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    /**
     * Steps run in a fixed order: analytics, layout reset and type setup, the three image slots,
     * text, button, then bottom padding. Later steps rely on the visibility that setupLayouts has
     * just set.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // A recycled convertView still holds the previous row's visibility, text, listeners,
        // images and layout params, so every part below either resets or overwrites them.
        val view = convertView ?: View.inflate(context, R.layout.message, null)
        val history = getItem(position) as History

        // analytics
        if(position <= 0) {
            // Logs only when position 0 is bound and the row's own scrollY is not positive. It
            // logs again each time the first row is re-bound, for example after scrolling back up.
            if(view.scrollY <= 0) {
                // inquiry selects the string resource that names the logged banner view.
                if(inquiry) {
                    context.getString(R.string.analytics_click_inquiry_review).let {
                        Analytics.logBannerView(context, it)
                    }
                } else {
                    context.getString(R.string.analytics_click_record_review).let {
                        Analytics.logBannerView(context, it)
                    }
                }
            }
        }

        // 아이템별 레이아웃 설정
        setupLayouts(view, history)

        // 이미지 설정
        if (getView<RoundedImageView?>(view, R.id.riv_image) != null) {
            // 이미지 썸네일 설정
            val imgpath = if (history.thumbpath != null) history.thumbpath else history.imgpath

            // 썸네일 바인딩
            var requestBuilder: RequestBuilder<Drawable> = Glide.with(context)
                .load(imgpath)
            // Decodes in ARGB_8888 at the source's original size. The success listener then fixes
            // the on-screen frame to one of two sizes.
            requestBuilder.apply(RequestOptions().format(DecodeFormat.PREFER_ARGB_8888).override(Target.SIZE_ORIGINAL))
            // Both callbacks capture this row's view, so they act on whichever row the view shows
            // when the load finishes.
            requestBuilder.listener(object : RequestListener<Drawable> {
                // 로딩 성공 이벤트 리스너
                override fun onResourceReady(drawable: Drawable?, // The Drawable returned by the load, which may be null.
                               model: Any?, // The model we were loading the Drawable for (often a String).
                               target: Target<Drawable?>?,
                               dataSource: DataSource?,
                               isFirstResource: Boolean): Boolean {
                    // Picks the frame by orientation. A 400x300 drawable is wider than tall and
                    // gets 240dp by 180dp. A 300x400 drawable gets 180dp by 240dp, and so does a
                    // square 300x300. A null drawable compares 0 with 0, which is not greater, so
                    // it gets the portrait frame too.
                    val imageView = getView<RoundedImageView>(view, R.id.riv_image)
                    val layoutParams = imageView.layoutParams
                    if (autoScroll) scrollToBottom()
                    Logger.i("resource size intrinsicWidth: %d, intrinsicHeight: %d", drawable?.intrinsicWidth, drawable?.intrinsicHeight)
                    // 가로 > 세로 이면 240x180, 그렇지 않으면(세로 >= 가로) 180x240
                    if (drawable?.intrinsicWidth ?: 0 > (drawable?.intrinsicHeight ?: 0)) {
                        layoutParams.width = context.resources.getDimension(R.dimen.size_240dp).toInt()
                        layoutParams.height = context.resources.getDimension(R.dimen.size_180dp).toInt()
                    } else {
                        layoutParams.width = context.resources.getDimension(R.dimen.size_180dp).toInt()
                        layoutParams.height = context.resources.getDimension(R.dimen.size_240dp).toInt()
                    }

                    // Assigning layoutParams back, rather than only changing the shared object,
                    // makes the view request a new layout with the new size.
                    getView<RoundedImageView>(view, R.id.riv_image).layoutParams = layoutParams
                    // Padding is removed only on success. A failed load keeps the layout's padding
                    // around the placeholder.
                    getView<RoundedImageView>(view, R.id.riv_image).setPadding(0,0,0,0)
                    // Returning false lets Glide place the drawable into the view itself.
                    return false // false if the listener has not called setResource(Object) on the given Target
                }

                // 로딩 실패 이벤트 리스너
                override fun onLoadFailed(e: GlideException?, // The exception causing the load to fail or null.
                               model: Any?, // The model we were loading the loaded for, which may be null (often a URL).
                               target: Target<Drawable?>?,
                               isFirstResource: Boolean): Boolean {
                    val imageView = getView<RoundedImageView>(view, R.id.riv_image)
                    // On failure the view shows a loading background and the loading_img_01
                    // placeholder instead of Glide's error drawable. Returning true below tells
                    // Glide the listener has handled the result.
                    imageView.background = ContextCompat.getDrawable(context, R.drawable.round_17dp_bg_f48a70_line_0dp_loading_img)
                    getView<RoundedImageView>(view, R.id.riv_image).setImageResource(R.drawable.loading_img_01)
                    if (autoScroll) scrollToBottom()
                    return true // true can force Glide to not display an ErrorDrawable
                }
            })
            // Starting a load with into on a recycled view makes Glide drop that view's earlier
            // request, so an old row's image does not arrive late.
            requestBuilder.into(getView<RoundedImageView>(view, R.id.riv_image))

            // 첨부된 이미지 확대
            getView<RoundedImageView>(view, R.id.riv_image).setOnClickListener(object : View.OnClickListener {
                // Requires that context is an Activity containing et_input. Any other context
                // fails the cast. The zoom dialog receives the full imgpath, not the thumbnail,
                // and an empty string when imgpath is null.
                override fun onClick(v: View) {
                    KeyboardUtils.hideKeyboard(context, (context as Activity).findViewById<View>(R.id.et_input))
                    ImageZoomDialog(context, history.imgpath ?: "")
                }
            })
        }

        // 이필 이미지 설정
        if (getView<ImageView?>(view, R.id.iv_efil_img) != null) {
            // Loads only for a non-empty efilImage, the same condition setupLayouts uses to make
            // iv_efil_img visible.
            if (!history.efilImage.isNullOrEmpty()) {
                var requestBuilder: RequestBuilder<Drawable> = Glide.with(context)
                    .load(history.efilImage)
                requestBuilder.apply(RequestOptions().format(DecodeFormat.PREFER_ARGB_8888).override(Target.SIZE_ORIGINAL))
                requestBuilder.listener(object : RequestListener<Drawable> {
                    // 로딩 성공 이벤트 리스너
                    override fun onResourceReady(drawable: Drawable?, // The Drawable returned by the load, which may be null.
                                   model: Any?, // The model we were loading the Drawable for (often a String).
                                   target: Target<Drawable?>?,
                                   dataSource: DataSource?,
                                   isFirstResource: Boolean): Boolean {
                        // No resizing here. The image view keeps its layout size and only the list
                        // position is updated.
                        if (autoScroll) scrollToBottom()
                        return false // false if the listener has not called setResource(Object) on the given Target
                    }

                    // 로딩 실패 이벤트 리스너
                    override fun onLoadFailed(e: GlideException?, // The exception causing the load to fail or null.
                                   model: Any?, // The model we were loading the loaded for, which may be null (often a URL).
                                   target: Target<Drawable?>?,
                                   isFirstResource: Boolean): Boolean {
                        // Shows the loading_img_01 placeholder in the efil image slot on failure.
                        getView<ImageView>(view, R.id.iv_efil_img).setImageResource(R.drawable.loading_img_01)
                        if (autoScroll) scrollToBottom()
                        return true // true can force Glide to not display an ErrorDrawable
                    }
                })
                requestBuilder.into(getView<ImageView>(view, R.id.iv_efil_img))
            }
        }

        // 텍스트 설정
        if (!history.message.isNullOrEmpty()) {
            // HtmlUtils turns the stored markup into styled text. The next line casts the result
            // to Spannable so spans can be added to it.
            val message: Spanned? = HtmlUtils.toSpanned(history.message ?: "")

            // Convert from spanned to spannable
            val spanString: Spannable = message as Spannable
            // Collects every link span across the whole text, from 0 to its full length.
            val spans: Array<URLSpan> = spanString.getSpans(0, spanString.length, URLSpan::class.java)

            // Skip through the existing spans and replace the underline with our own
            for (span in spans) {
                // A NoUnderlineSpan over the exact range of each link turns its underline off
                // while the link span itself stays in place. With no links, the loop does nothing.
                spanString.setSpan(NoUnderlineSpan(), spanString.getSpanStart(span), spanString.getSpanEnd(span), 0)
            }

            // Plain EFIL rows, and no other EFIL variant, are then rewrapped by PhoneTextUtils
            // with a 125dp dimension.
            getView<TextView>(view, R.id.tv_message).text = spanString
            if (history.chatType == ChatItemType.EFIL.getCode()) {
                PhoneTextUtils.setWrappedText(getView<View>(view, R.id.tv_message) as TextView, context.resources.getDimension(R.dimen.size_125dp))
            }
            // The same styled text also goes to the date, time and welcome text views. The null
            // checks skip any of these that getView does not find.
            if (getView<TextView?>(view, R.id.tv_message_date) != null) {
                getView<TextView>(view, R.id.tv_message_date).text = spanString
            }
            if (getView<TextView?>(view, R.id.tv_message_time) != null) {
                getView<TextView>(view, R.id.tv_message_time).text = spanString
            }
            if (getView<TextView?>(view, R.id.tv_message_welcome) != null) {
                getView<TextView>(view, R.id.tv_message_welcome).text = spanString
            }
        } else {
            // An empty or null message clears all four text views, so a recycled row does not show
            // the previous entry's text.
            if (getView<TextView?>(view, R.id.tv_message) != null) getView<TextView>(view, R.id.tv_message).text = ""
            if (getView<TextView?>(view, R.id.tv_message_date) != null) getView<TextView>(view, R.id.tv_message_date).text = ""
            if (getView<TextView?>(view, R.id.tv_message_time) != null) getView<TextView>(view, R.id.tv_message_time).text = ""
            if (getView<TextView?>(view, R.id.tv_message_welcome) != null) getView<TextView>(view, R.id.tv_message_welcome).text = ""
        }

        // 이미지 설정
        if (getView<ImageView?>(view, R.id.iv_img) != null) {
            // Skips the load when imgpath is null, empty or the literal text "null", matching the
            // visibility rule in setupLayouts.
            if (!history.imgpath.isNullOrEmpty() && history.imgpath != "null") {
                var requestBuilder: RequestBuilder<Drawable> = Glide.with(context)
                    .load(history.imgpath)
                requestBuilder.apply(RequestOptions().format(DecodeFormat.PREFER_ARGB_8888).override(Target.SIZE_ORIGINAL))
                requestBuilder.listener(object : RequestListener<Drawable> {
                    // 로딩 성공 이벤트 리스너
                    override fun onResourceReady(drawable: Drawable?, // The Drawable returned by the load, which may be null.
                                   model: Any?, // The model we were loading the Drawable for (often a String).
                                   target: Target<Drawable?>?,
                                   dataSource: DataSource?,
                                   isFirstResource: Boolean): Boolean {
                        // On success the image's height is switched to wrap the loaded drawable.
                        val imageView = getView<ImageView>(view, R.id.iv_img)
                        val layoutParams = imageView.layoutParams
                        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                        if (autoScroll) scrollToBottom()
                        return false // false if the listener has not called setResource(Object) on the given Target
                    }

                    // 로딩 실패 이벤트 리스너
                    override fun onLoadFailed(e: GlideException?, // The exception causing the load to fail or null.
                                   model: Any?, // The model we were loading the loaded for, which may be null (often a URL).
                                   target: Target<Drawable?>?,
                                   isFirstResource: Boolean): Boolean {

                        getView<RoundedImageView>(view, R.id.riv_image).setImageResource(R.drawable.loading_img_01)
                        if (autoScroll) scrollToBottom()
                        return true // true can force Glide to not display an ErrorDrawable
                    }
                })
                requestBuilder.into(getView<ImageView>(view, R.id.iv_img))
            }
        }

        // 버튼 설정
        if (getView<Button?>(view, R.id.tv_btn) != null) {
            // The button keeps the visibility from setupLayouts and opens the detail screen only
            // when all of these hold: the question has items, the first item is non-null, the
            // entry has neither imgpath nor efilImage, and questionId is "qn169". Every other case
            // hides it. Example: an EFIL_BUTTON entry with questionId "qn169", one item and no
            // images stays visible and gets the fixed label. The same entry with an efilImage is
            // hidden.
            val itemsFromQuestionId = chatModel.getItemsFromQuestionId(history.questionId)
            // The button is configured only when the question has at least one item. With no items
            // it is hidden.
            if (itemsFromQuestionId != null && itemsFromQuestionId.size > 0) {
                if (chatModel.getItemsFromQuestionId(history.questionId)?.get(0) != null) {
                    if (history.imgpath.isNullOrEmpty() && history.efilImage.isNullOrEmpty()) {
                        if (history.questionId == "qn169") {
                            getView<Button>(view, R.id.tv_btn).text = "자세히 보기"
                            getView<Button>(view, R.id.tv_btn).setOnClickListener(object :
                                View.OnClickListener {
                                override fun onClick(v: View) {
                                    // Passes the entry's reportkey under the "reportKey" extra to
                                    // MeasureDetailActivity.
                                    val intent = Intent(context, MeasureDetailActivity::class.java)
                                    intent.putExtra("reportKey", history.reportkey)
                                    context.startActivity(intent)
                                }
                            })
                        } else {
                            getView<Button>(view, R.id.tv_btn).visibility = View.GONE
                        }
                    } else {
                        getView<Button>(view, R.id.tv_btn).visibility = View.GONE
                    }
                } else {
                    getView<Button>(view, R.id.tv_btn).visibility = View.GONE
                }
            } else {
                getView<Button>(view, R.id.tv_btn).visibility = View.GONE
            }
        }

        val chatType: Int? = history.chatType
        // Bottom spacing by type: WELCOME gets 20dp and BLANK gets 0. Otherwise a type equal to
        // lastChatType gets 10dp and a different type gets 15dp. Example: a USER row bound right
        // after another USER row gets 10dp. After an EFIL row it gets 15dp. The WELCOME and BLANK
        // checks come first, so repeated WELCOME rows still get 20dp.
        val addMargin: Int = if (chatType == ChatItemType.WELCOME.getCode()) context.resources.getDimension(R.dimen.size_20dp).toInt() else if (chatType == ChatItemType.BLANK.getCode()) 0 else if (chatType == lastChatType) context.resources.getDimension(
            R.dimen.size_10dp
        ).toInt() else context.resources.getDimension(R.dimen.size_15dp).toInt()
        // The spacing is applied as the root's bottom padding, and the other three padding sides
        // are kept.
        view.setPadding(
            view.paddingLeft,
            view.paddingTop,
            view.paddingRight,
            addMargin
        )
        // Updated only after the padding is chosen, so the comparison above sees the previous
        // row's type.
        lastChatType = history.chatType
        return view
    }

    /**
     * Keeps UnderlineSpan's type but clears the underline flag while drawing. Placed over a link's
     * range, it leaves that text without an underline.
     */
    private class NoUnderlineSpan : UnderlineSpan() {
        override fun updateDrawState(tp: TextPaint) {
            tp.isUnderlineText = false
        }
    }

    // ViewHolderHelper로 아이템 뷰 안의 자식 뷰를 찾아 지정한 타입으로 반환
    @Suppress("UNCHECKED_CAST")
    private fun <T : View?> getView(view: View, id: Int): T = ViewHolderHelper(view).findCachedView(id) as T

    /**
     * Jumps to the last row without smooth scrolling. It does nothing when the list is empty.
     */
    private fun scrollToBottom() {
        if (count > 0) listView.setSelection(count - 1)
    }

    /**
     * Adds to the shared list without calling notifyDataSetChanged, so the caller must do that for
     * the ListView to show the new row.
     */
    fun addHistory(history: History) {
        histories.add(history)
    }

    /**
     * Like addHistory, this changes the shared list without notifying the ListView.
     */
    fun clearHistory() = histories.clear()

    /**
     * Hides all optional parts first, then shows the parts for the entry's chatType. A null
     * history has a null chatType and reaches the final else branch.
     */
    private fun setupLayouts(view: View, history: History?) {
        // 자식 레이아웃 숨기기
        getView<LinearLayout>(view, R.id.layout_message).visibility = View.GONE
        getView<LinearLayout>(view, R.id.layout_user_image).visibility = View.GONE
        getView<LinearLayout>(view, R.id.layout_date).visibility = View.GONE
        getView<LinearLayout>(view, R.id.layout_blank).visibility = View.GONE
        getView<LinearLayout>(view, R.id.layout_welcome).visibility = View.GONE
        getView<LinearLayout>(view, R.id.layout_time).visibility = View.GONE
        getView<LinearLayout>(view, R.id.layout_date).visibility = View.GONE
        getView<LinearLayout>(view, R.id.layout_emotion).visibility = View.GONE
        getView<ImageView>(view, R.id.iv_efil).visibility = View.GONE
        getView<Button>(view, R.id.tv_btn).visibility = View.GONE
        // iv_img and iv_efil_img are shown only when their path is non-empty (for iv_img, also not
        // the text "null"). getView then loads them only under the same condition.
        getView<ImageView>(view, R.id.iv_img).visibility = if (history?.imgpath.isNullOrEmpty() || history?.imgpath == "null") View.GONE else View.VISIBLE
        getView<ImageView>(view, R.id.iv_efil_img).visibility = if (history?.efilImage.isNullOrEmpty()) View.GONE else View.VISIBLE
        // Dark text is the default. USER, USER_IMAGE_ONLY, WELCOME, DATE, BLANK and TIME switch it
        // to white.
        getView<TextView>(view, R.id.tv_message).setTextColor(
            ContextCompat.getColor(
                context,
                R.color.color_282828
            )
        )

        // 기본 배경 레이아웃 간격 초기화
        val layoutParam: LinearLayout.LayoutParams = getView<LinearLayout>(view, R.id.layout_background).layoutParams as LinearLayout.LayoutParams
        // Default margins are 9dp at the start and 0dp at the end. EFIL types then add a 34dp end
        // margin and user types a 34dp start margin. An EFIL bubble ends up with 9dp start, 34dp
        // end and START alignment. A USER bubble ends up with 34dp start, 0dp end and END
        // alignment.
        layoutParam.setMarginStart(context.resources.getDimension(R.dimen.size_9dp).toInt())
        layoutParam.setMarginEnd(context.resources.getDimension(R.dimen.size_0dp).toInt())
        val exSideMargin: Int = context.resources.getDimension(R.dimen.size_34dp).toInt()
        val chatType: Int? = history?.chatType
        if (chatType == ChatItemType.EFIL.getCode()) {
            getView<LinearLayout>(view, R.id.layout_message).visibility = View.VISIBLE
            layoutParam.setMarginEnd(exSideMargin)
            getView<LinearLayout>(view, R.id.layout_background).background = ContextCompat.getDrawable(
                context,
                R.drawable.message_efil_white_shadow
            )
            getView<LinearLayout>(view, R.id.layout_main).gravity = Gravity.START
            getView<ImageView>(view, R.id.iv_efil).visibility = View.VISIBLE
        } else if (chatType == ChatItemType.EFIL_EMOTION_BUTTON.getCode()) {
            getView<LinearLayout>(view, R.id.layout_message).visibility = View.VISIBLE
            layoutParam.setMarginEnd(exSideMargin)
            getView<LinearLayout>(view, R.id.layout_background).background = ContextCompat.getDrawable(
                context,
                R.drawable.message_efil_white_shadow
            )
            getView<LinearLayout>(view, R.id.layout_main).gravity = Gravity.START
            getView<LinearLayout>(view, R.id.layout_emotion).visibility = View.VISIBLE
            getView<ImageView>(view, R.id.iv_efil).visibility = View.VISIBLE
            getView<Button>(view, R.id.tv_btn).visibility = View.VISIBLE
        } else if (chatType == ChatItemType.EFIL_THERMO.getCode()) {
            getView<LinearLayout>(view, R.id.layout_message).visibility = View.VISIBLE
            layoutParam.setMarginEnd(exSideMargin)
            getView<LinearLayout>(view, R.id.layout_background).background = ContextCompat.getDrawable(
                context,
                R.drawable.message_efil_white_shadow
            )
            getView<LinearLayout>(view, R.id.layout_main).gravity = Gravity.START
            getView<ImageView>(view, R.id.iv_efil).visibility = View.VISIBLE
        } else if (chatType == ChatItemType.EFIL_BUTTON.getCode()) {
            getView<LinearLayout>(view, R.id.layout_message).visibility = View.VISIBLE
            layoutParam.setMarginEnd(exSideMargin)
            getView<LinearLayout>(view, R.id.layout_background).background = ContextCompat.getDrawable(
                context,
                R.drawable.message_efil_white_shadow
            )
            getView<LinearLayout>(view, R.id.layout_main).gravity = Gravity.START
            getView<ImageView>(view, R.id.iv_efil).visibility = View.VISIBLE
            getView<Button>(view, R.id.tv_btn).visibility = View.VISIBLE
        } else if (chatType == ChatItemType.EFIL_IMAGE_BUTTON.getCode()) {
            getView<LinearLayout>(view, R.id.layout_message).visibility = View.VISIBLE
            layoutParam.setMarginEnd(exSideMargin)
            getView<LinearLayout>(view, R.id.layout_background).background = ContextCompat.getDrawable(
                context,
                R.drawable.message_efil_white_shadow
            )
            getView<LinearLayout>(view, R.id.layout_main).gravity = Gravity.START
            getView<ImageView>(view, R.id.iv_efil).visibility = View.VISIBLE
            getView<Button>(view, R.id.tv_btn).visibility = View.VISIBLE
        } else if (chatType == ChatItemType.EFIL_INFO_BUTTON.getCode()) {
            layoutParam.setMarginEnd(exSideMargin)
            getView<LinearLayout>(view, R.id.layout_background).background = ContextCompat.getDrawable(
                context,
                R.drawable.message_efil_white_shadow
            )
            getView<LinearLayout>(view, R.id.layout_main).gravity = Gravity.START
            getView<ImageView>(view, R.id.iv_efil).visibility = View.VISIBLE
            getView<Button>(view, R.id.tv_btn).visibility = View.VISIBLE
        } else if (chatType == ChatItemType.USER.getCode()) {
            getView<LinearLayout>(view, R.id.layout_message).visibility = View.VISIBLE
            layoutParam.setMarginStart(exSideMargin)
            getView<LinearLayout>(view, R.id.layout_background).background = ContextCompat.getDrawable(
                context,
                R.drawable.message_user_orange_shadow
            )
            getView<LinearLayout>(view, R.id.layout_main).gravity = Gravity.END
            getView<ImageView>(view, R.id.iv_efil).visibility = View.GONE
            getView<TextView>(view, R.id.tv_message).setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.white
                )
            )
        } else if (chatType == ChatItemType.USER_IMAGE_ONLY.getCode()) {
            // Shows the user image container and sets no bubble background, with a 34dp start
            // margin and END alignment like USER.
            getView<LinearLayout>(view, R.id.layout_user_image).visibility = View.VISIBLE
            layoutParam.setMarginStart(exSideMargin)
            getView<LinearLayout>(view, R.id.layout_main).gravity = Gravity.END
            getView<ImageView>(view, R.id.iv_efil).visibility = View.GONE
            getView<TextView>(view, R.id.tv_message).setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.white
                )
            )
        } else if (chatType == ChatItemType.WELCOME.getCode()) {
            // WELCOME, DATE, BLANK and TIME are centred, show their own container and keep the
            // default 9dp start and 0dp end margins.
            getView<LinearLayout>(view, R.id.layout_welcome).visibility = View.VISIBLE
            getView<LinearLayout>(view, R.id.layout_main).gravity = Gravity.CENTER
            getView<ImageView>(view, R.id.iv_efil).visibility = View.GONE
            getView<TextView>(view, R.id.tv_message).setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.white
                )
            )
        } else if (chatType == ChatItemType.DATE.getCode()) {
            getView<LinearLayout>(view, R.id.layout_date).visibility = View.VISIBLE
            getView<LinearLayout>(view, R.id.layout_main).gravity = Gravity.CENTER
            getView<ImageView>(view, R.id.iv_efil).visibility = View.GONE
            getView<TextView>(view, R.id.tv_message).setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.white
                )
            )
        } else if (chatType == ChatItemType.BLANK.getCode()) {
            getView<LinearLayout>(view, R.id.layout_blank).visibility = View.VISIBLE
            getView<LinearLayout>(view, R.id.layout_main).gravity = Gravity.CENTER
            getView<ImageView>(view, R.id.iv_efil).visibility = View.GONE
            getView<TextView>(view, R.id.tv_message).setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.white
                )
            )
        } else if (chatType == ChatItemType.TIME.getCode()) {
            getView<LinearLayout>(view, R.id.layout_time).visibility = View.VISIBLE
            getView<LinearLayout>(view, R.id.layout_main).gravity = Gravity.CENTER
            getView<ImageView>(view, R.id.iv_efil).visibility = View.GONE
            getView<TextView>(view, R.id.tv_message).setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.white
                )
            )
        } else {
            // For an unknown or null chatType, only the error is logged. Every container stays
            // hidden except any image slot that setupLayouts made visible earlier.
            Logger.e("unknow chatType!!!! : %d", history?.chatType)
        }
        // Reassigning the params applies the margins chosen above. Changing the object alone would
        // not request a new layout.
        getView<LinearLayout>(view, R.id.layout_background).layoutParams = layoutParam
    }
}
