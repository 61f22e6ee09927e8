/*
 * Provides the screen for writing a new community post or editing an existing one: a title, a
 * body, up to ten images and up to ten URL previews. initViews wires every listener and then
 * branches on the intent's "type" extra, so that "modify" loads the post through
 * presenter.loadDetail and presenter.update, and anything else uses presenter.register. Images
 * arrive from the gallery or camera through onActivityResult into addImageView, and URLs arrive
 * from UrlInputDialog into addOpenGraph. imagePaths and urlList hold what is shown, while in
 * modify mode the added/removed lists record only the differences to send. On upload, after a
 * one-second delay, image parts are built on an io thread and the presenter call is made back on
 * the main thread.
 */
package kr.lorrolin.efilcare.community.write

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.util.Locale

import kr.lorrolin.efilcare.R
import kr.lorrolin.efilcare.common.customview.CheckableImageView
import kr.lorrolin.efilcare.base.BaseActivity
import kr.lorrolin.efilcare.dialog.DeleteConfirmDialog
import com.mellarix.pickphotoview.PickPhotoView
import com.mellarix.pickphotoview.util.PickConfig
import kr.lorrolin.efilcare.dialog.OkDialog
import kr.lorrolin.efilcare.dialog.UrlInputDialog
import kr.lorrolin.efilcare.util.Analytics
import kr.lorrolin.efilcare.util.DelayedTask
import kr.lorrolin.efilcare.util.DensityUtil
import kr.lorrolin.efilcare.util.ImageFiles
import kr.lorrolin.efilcare.util.KeyboardUtils
import kr.lorrolin.efilcare.util.PermissionUtils
import kr.lorrolin.efilcare.util.ToastUtils
import kr.lorrolin.efilcare.data.local.UserRepository
import kr.lorrolin.efilcare.data.remote.model.response.CommunityDetailResponse

import okhttp3.MultipartBody

/**
 * Implements WriteView. showDetail, showNetworkError, showProgress and hideProgress are the
 * callbacks the presenter can reach; the last two close the screen rather than toggle a spinner.
 */
class CommunityWriteActivity : BaseActivity<WriteView, WritePresenter>(), WriteView {
    override val layoutResId: Int = R.layout.activity_community_write
    override val view: CommunityWriteActivity = this
    /**
     * Built in a field initializer with this activity as its view. Its disposables container also
     * holds the permission requests and the delayed upload tasks started here.
     */
    override val presenter: CommunityWritePresenter = CommunityWritePresenter(this)

    /**
     * Every image currently on screen, in display order. It holds local file paths for newly
     * picked or captured images and pathList entries for images loaded from the server. Its size
     * drives the image count badge and the ten-image limit.
     */
    private var imagePaths = ArrayList<String>()
    /**
     * Also used as the cap for urlList, so both images and URLs stop at ten.
     */
    private val maxImageCount = 10
    /**
     * FileProvider content URI for photoFile, handed to the camera as EXTRA_OUTPUT so the capture
     * is written into that file.
     */
    private var photoUri: Uri? = null
    /**
     * Maps each loaded pathList entry to the imageList entry at the same index. Deleting a loaded
     * image in modify mode adds the mapped value, not the displayed path, to removedImagePaths.
     */
    private var pathMapping = mutableMapOf<String, String>()
    /**
     * Filled only in modify mode, from pathMapping values, and joined with a trailing "/" per
     * entry at upload.
     */
    private var removedImagePaths = ArrayList<String>() // 서버로 보내는 파라미터
    /**
     * Only local images added during modify mode. These alone are turned into multipart parts for
     * update, so unchanged server images are not re-sent.
     */
    private var addedImagePaths = ArrayList<String>() // 서버로 보내는 파라미터

    /**
     * All URLs currently shown as previews. Its size feeds the URL badge and the ten-URL limit
     * checked in the URL checkbox listener.
     */
    private var urlList = mutableListOf<String>()
    /**
     * URLs that came from the loaded post. Only removing one of these puts it into removedUrls.
     */
    private var originalUrls = mutableSetOf<String>()
    private var removedUrls = mutableListOf<String>() // 서버에 보내는 파라미터
    private var addedUrls = mutableListOf<String>() // 서버로 보내는 파라미터

    /**
     * Temp file created just before the camera is launched. The request-code-2 result reads it
     * back and treats a zero length as no image.
     */
    private var photoFile: File? = null
    private var tag: String? = null

    /**
     * Time in milliseconds of the back press that last showed the exit toast. Starting at 0 makes
     * the first press always show the toast.
     */
    private var lastBackPressTime: Long = 0

    /**
     * Set only in initViews when "type" is "modify". It selects the edit-screen analytics events
     * and turns on tracking of added and removed images and URLs.
     */
    private var isModifyMode: Boolean = false
    private var isFreenote: Boolean = false

    /**
     * Detects the soft keyboard by watching the visible window height on each layout pass. A drop
     * of more than 150 px counts as shown and checks the focus checkbox, unless URL mode is
     * active. A rise of more than 150 px counts as hidden. For example, going from 1800 to 1000
     * satisfies 1800 > 1150, so it counts as shown. The first pass only records the height,
     * because lastHeight starts at 0.
     */
    private fun observeKeyboard() {
        val decorView = window.decorView
        decorView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            private var lastHeight = 0
            private val rect = Rect()

            override fun onGlobalLayout() {
                decorView.getWindowVisibleDisplayFrame(rect)
                val currentHeight = rect.height()

                if (lastHeight != 0) {
                    if (lastHeight > currentHeight + 150) {
                        if (!findViewById<CheckBox>(R.id.radioBtn_url).isChecked) {
                            findViewById<CheckBox>(R.id.radioBtn_focus_tv).isChecked = true
                        }
                    } else if (lastHeight + 150 < currentHeight) {
                        // Unchecking the focus box runs its change listener, which calls
                        // KeyboardUtils.hide.
                        findViewById<CheckBox>(R.id.radioBtn_focus_tv).isChecked = false
                    }
                }

                lastHeight = currentHeight
            }
        })
    }

    /**
     * The title needs at least one non-space character, plus one of: non-blank body text, an image
     * or a URL. Only spaces are stripped, so a title of only newlines still counts. Example: title
     * "Hi", empty body, one URL gives true; title "   " gives false whatever else is present.
     */
    private fun isSubmittable(): Boolean {
        var is_ok = false
        if (findViewById<EditText>(R.id.community_title_et).text.toString().replace(" ", "").isNotEmpty()) {
            if (findViewById<EditText>(R.id.community_write_post_et).text.toString().replace(" ", "").isNotEmpty()) {
                is_ok = true
            } else if (imagePaths.isNotEmpty()) is_ok = true
            else if (urlList.isNotEmpty()) is_ok = true
        }

        return is_ok
    }

    /**
     * One shared watcher on both fields re-evaluates the upload button on every edit. Image and
     * URL changes call isSubmittable themselves, because no text event fires for them.
     */
    private fun bindTextWatchers() {
        val textWatcher = object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {}
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                findViewById<Button>(R.id.community_write_upload_postBtn).isEnabled = isSubmittable()
            }
        }

        findViewById<EditText>(R.id.community_title_et).addTextChangedListener(textWatcher)
        findViewById<EditText>(R.id.community_write_post_et).addTextChangedListener(textWatcher)
    }

    private fun focusContentField() {
        findViewById<EditText>(R.id.community_write_post_et).requestFocus()
    }

    private fun focusTitleField() {
        findViewById<EditText>(R.id.community_title_et).requestFocus()
    }

    /**
     * Appends the URL and, in modify mode, records it in addedUrls only when the user typed it
     * (isRemote false). presenter.showBanner renders the preview into the container and receives
     * three callbacks: the first updates the URL badge and tightens the checkbox margin to 3dp,
     * the second routes deletion to removeUrl, and the third logs the delete click for the current
     * mode.
     */
    override fun addOpenGraph(url: String, isRemote: Boolean) {
        urlList.add(url)

        if (isModifyMode && !isRemote) {
            addedUrls.add(url)
        }

        val openGraphContainer = findViewById<LinearLayout>(R.id.community_opengraph_container)

        presenter.showBanner(this, url, openGraphContainer,
                {
                    findViewById<TextView>(R.id.radioBtn_url_count_text).text = urlList.size.toString()
                    findViewById<TextView>(R.id.radioBtn_url_count_text).visibility = View.VISIBLE
                    val layoutParams = findViewById<CheckBox>(R.id.radioBtn_url).layoutParams as LinearLayout.LayoutParams
                    layoutParams.marginEnd = DensityUtil.dpToPx(3f, this).toInt()
                    findViewById<CheckBox>(R.id.radioBtn_url).layoutParams = layoutParams
                },
                { url, view, container -> removeUrl(url, view, container) },
                {
                    if (isModifyMode) {
                        Analytics.logClick(this, getString(R.string.analytics_click_community_url_delete_edit), getString(R.string.analytics_screen_community_edit))
                    } else {
                        Analytics.logClick(this, getString(R.string.analytics_click_community_url_delete), getString(R.string.analytics_screen_community_write))
                    }
                })

        KeyboardUtils.hide(this)
        // Unchecking URL mode runs its listener, which falls back to focus mode when image mode is
        // not checked.
        findViewById<CheckBox>(R.id.radioBtn_url).isChecked = false
    }

    /**
     * For each path this appends to imagePaths, tracks local additions in modify mode, updates the
     * badge, inflates a row with select and delete handlers, loads the thumbnail and appends the
     * row. A null list is ignored. Remote paths go to Glide as strings, and local ones as File
     * objects.
     */
    override fun addImageView(imagePaths: ArrayList<String>?, isRemote: Boolean) {
        if (imagePaths == null) return

        for (imagePath in imagePaths) {
            // The parameter shadows the field, so this. is needed to reach the activity's list.
            this.imagePaths.add(imagePath)

            if (isModifyMode && !isRemote) {
                addedImagePaths.add(imagePath)
            }

            findViewById<TextView>(R.id.radioBtn_image_count_text).text = this.imagePaths.size.toString()

            val tmpView = View.inflate(this, R.layout.layout_community_write_image, null)
            tmpView.layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)

            // Tapping the thumbnail toggles its checked state. Checked shows the delete button and
            // the highlighted background style; unchecked hides them again.
            tmpView.findViewById<CheckableImageView>(R.id.community_write_imageview).setOnClickListener {
                if ((it as CheckableImageView).isChecked) {
                    tmpView.findViewById<CheckableImageView>(R.id.community_write_imageview).background = ContextCompat.getDrawable(this, R.drawable.style_write_image)
                    tmpView.findViewById<RelativeLayout>(R.id.btn_community_image_delete).visibility = View.VISIBLE
                } else {
                    tmpView.findViewById<CheckableImageView>(R.id.community_write_imageview).background = ContextCompat.getDrawable(this, R.drawable.style_open_graph)
                    tmpView.findViewById<RelativeLayout>(R.id.btn_community_image_delete).visibility = View.GONE
                }
            }
            tmpView.findViewById<RelativeLayout>(R.id.btn_community_image_delete).setOnClickListener {
                if (isModifyMode) {
                    Analytics.logClick(this, getString(R.string.analytics_click_community_image_delete_edit), getString(R.string.analytics_screen_community_edit))
                } else {
                    Analytics.logClick(this, getString(R.string.analytics_click_community_image_delete), getString(R.string.analytics_screen_community_write))
                }
                // The first callback performs the deletion. The second re-clicks the thumbnail,
                // which flips its checked state and with it the delete button's visibility.
                DeleteConfirmDialog(this@CommunityWriteActivity, getString(R.string.community_picture),
                        {
                            // A server image is recorded for removal through its mapped value. A
                            // locally added one is simply dropped from addedImagePaths, so it is
                            // never uploaded.
                            if (isModifyMode) {
                                if (pathMapping.containsKey(imagePath)) {
                                    removedImagePaths.add(pathMapping[imagePath]!!)
                                }

                                if (addedImagePaths.contains(imagePath)) {
                                    addedImagePaths.remove(imagePath)
                                }
                            }

                            // remove deletes the first equal string only, so with duplicate paths
                            // the list loses one entry per confirmed delete.
                            this.imagePaths.remove(imagePath)
                            findViewById<LinearLayout>(R.id.community_image_container).removeView(tmpView)
                            // Zero images clears the badge text to an empty string, while the URL
                            // badge is hidden instead.
                            findViewById<TextView>(R.id.radioBtn_image_count_text).text = if (this.imagePaths.size != 0) "${this.imagePaths.size}" else ""

                            findViewById<Button>(R.id.community_write_upload_postBtn).isEnabled = isSubmittable()
                        },
                        {
                            tmpView.findViewById<CheckableImageView>(R.id.community_write_imageview).performClick()
                        })
            }

            // The placeholder is shown in the thumbnail until Glide finishes loading.
            val requestOptions = RequestOptions().placeholder(R.drawable.community_img_thum_02)
            if (isRemote) {
                Glide.with(this).load(imagePath).apply(requestOptions).into(tmpView.findViewById<CheckableImageView>(R.id.community_write_imageview))
            } else {
                Glide.with(this).load(File(imagePath)).apply(requestOptions).into(tmpView.findViewById<CheckableImageView>(R.id.community_write_imageview))
            }

            findViewById<LinearLayout>(R.id.community_image_container).addView(tmpView)
        }

        findViewById<Button>(R.id.community_write_upload_postBtn).isEnabled = isSubmittable()
        // Unchecking image mode runs its listener, which hides the camera/gallery panel and may
        // return to focus mode.
        findViewById<CheckBox>(R.id.radioBtn_image_upload).isChecked = false
    }

    fun removeUrl(url: String, targetView: View, container: ViewGroup) {
        urlList.remove(url)

        if (originalUrls.contains(url)) {
            removedUrls.add(url)
        }
        addedUrls.remove(url)

        container.removeView(targetView)

        // With no URLs left, the badge is hidden and the checkbox margin is restored to 21dp,
        // undoing the 3dp set in addOpenGraph.
        if (urlList.isEmpty()) {
            findViewById<TextView>(R.id.radioBtn_url_count_text).visibility = View.GONE
            val layoutParam = findViewById<CheckBox>(R.id.radioBtn_url).layoutParams as LinearLayout.LayoutParams
            layoutParam.marginEnd = DensityUtil.dpToPx(21f, this).toInt()
            findViewById<CheckBox>(R.id.radioBtn_url).layoutParams = layoutParam
        }

        findViewById<TextView>(R.id.radioBtn_url_count_text).text = urlList.size.toString()

        findViewById<Button>(R.id.community_write_upload_postBtn).isEnabled = isSubmittable()
    }

    /**
     * A cancelled result is ignored. The gallery result (PICK_PHOTO_DATA) adds all selected paths
     * unless an image already on screen is a GIF. Request code 2 is the camera launched from
     * btn_camera and is read from photoFile, not from the intent.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_CANCELED) return
        if (requestCode == PickConfig.PICK_PHOTO_DATA) {
            val selectPaths = data?.getSerializableExtra(PickConfig.INTENT_IMG_LIST_SELECT)
            val result = selectPaths as ArrayList<String>
            if (result.size > 0) {
                val imagePath = result[0]
                // Only the first selected path is checked for emptiness, and an empty one shows
                // the failure toast instead of adding.
                if (imagePath.isNotEmpty()) {
                    // Looks at images already on screen, not the new selection, matching ".gif"
                    // case-insensitively, so "a.GIF" matches. When one exists, the dialog's
                    // callback reopens the gallery picker.
                    val imagePathWithGif = imagePaths.firstOrNull { it.endsWith(".gif", ignoreCase = true) }
                    if (imagePathWithGif != null && imagePathWithGif.isNotEmpty()) {
                        OkDialog(this, getString(R.string.gif_image_error)) { findViewById<Button>(R.id.btn_gallery).callOnClick() }
                    } else {
                        addImageView(result, false)
                    }
                } else {
                    ToastUtils.showToast(this, getString(R.string.record_diet_001_03))
                }
            }

            findViewById<Button>(R.id.community_write_upload_postBtn).isEnabled = isSubmittable()
        } else if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                // A zero-length file means the camera wrote nothing into the EXTRA_OUTPUT target.
                if (photoFile != null && photoFile!!.length() != 0L) {
                    val thumbPath = photoFile!!.absolutePath
                    if (thumbPath.isNotEmpty()) {
                        addImageView(arrayListOf(thumbPath), false)
                        findViewById<CheckBox>(R.id.radioBtn_image_upload).isChecked = false
                    }
                } else {
                    ToastUtils.showToast(this, getString(R.string.no_image_load))
                }
                findViewById<Button>(R.id.community_write_upload_postBtn).isEnabled = isSubmittable()
            }
        }
    }

    /**
     * When the image panel is open, back clicks the focus checkbox, which closes the panel instead
     * of leaving. Otherwise two presses within 2000 ms finish the screen. Example: a press at
     * 10,000 shows the toast; a press at 11,500 is ≤ 12,000 and finishes; a press at 12,500 would
     * show the toast again.
     */
    override fun onBackPressed() {
        if (findViewById<CheckBox>(R.id.radioBtn_image_upload).isChecked) {
            findViewById<CheckBox>(R.id.radioBtn_focus_tv).performClick()
        } else {
            if (System.currentTimeMillis() > lastBackPressTime + 2000) {
                lastBackPressTime = System.currentTimeMillis()
                ToastUtils.showToast(this, getString(R.string.community_post_exit))
                return
            } else if (System.currentTimeMillis() <= lastBackPressTime + 2000) {
                finish()
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The up arrow finishes immediately, with no double-press check, and the event still
            // goes on to super.
            android.R.id.home -> finish()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Runs on every resume, so screen-view analytics repeat after returning from the gallery or
     * camera. The screen closes whenever UserRepository.isProfileAlive is false.
     */
    override fun onResume() {
        super.onResume()

        if (intent != null && intent.getStringExtra("type") == "modify") {
            Analytics.logScreenView(this, getString(R.string.analytics_screen_community_edit), getString(R.string.analytics_screen_community_edit))
        } else {
            Analytics.logScreenView(this, getString(R.string.analytics_screen_community_write), getString(R.string.analytics_screen_community_write))
        }

        if (UserRepository.isProfileAlive().not()) { finish() }
    }

    /**
     * Shows the registration toast, sets RESULT_OK for the caller and closes; no progress
     * indicator is shown here.
     */
    override fun showProgress() {
        Toast.makeText(this, getString(R.string.community_post_register), Toast.LENGTH_SHORT).show()
        setResult(Activity.RESULT_OK)
        finish()
    }

    /**
     * Shows the update toast and closes without setting a result code.
     */
    override fun hideProgress() {
        ToastUtils.showToast(this, getString(R.string.community_post_update))
        finish()
    }

    /**
     * Starts the animated loading image in cube_progressbar; false does nothing. Callers set the
     * view's visibility themselves, and showNetworkError hides it again.
     */
    fun showProgress(flag: Boolean) {
        if (flag) {
            val requestOptions = RequestOptions().fitCenter()
            Glide.with(this).asGif().load(R.drawable.img_loading).apply(requestOptions).into(findViewById<ImageView>(R.id.cube_progressbar))
        }
    }

    /**
     * Order matters: the listeners are bound before the initial state is set, and the "type"
     * branch last installs the upload handler for either register or modify mode. Image and URL
     * modes start disabled because the title field is focused first.
     */
    override fun initViews(instanceState: Bundle?) {
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.btn_right)
        supportActionBar?.setDisplayShowTitleEnabled(false)

        observeKeyboard()
        bindTextWatchers()

        findViewById<CheckBox>(R.id.radioBtn_focus_tv).setOnClickListener { KeyboardUtils.show(this) }
        findViewById<CheckBox>(R.id.radioBtn_image_upload).setOnClickListener {
            if (isModifyMode) {
                Analytics.logClick(this, getString(R.string.analytics_click_community_image_upload_edit), getString(R.string.analytics_screen_community_edit))
            } else {
                Analytics.logClick(this, getString(R.string.analytics_click_community_image_upload), getString(R.string.analytics_screen_community_write))
            }
            KeyboardUtils.hide(this)
        }
        findViewById<CheckBox>(R.id.radioBtn_url).setOnClickListener {
            if (isModifyMode) {
                Analytics.logClick(this, getString(R.string.analytics_click_community_url_add_edit), getString(R.string.analytics_screen_community_edit))
            } else {
                Analytics.logClick(this, getString(R.string.analytics_click_community_url_add), getString(R.string.analytics_screen_community_write))
            }
            KeyboardUtils.show(this)
        }

        // init views
        focusTitleField()
        // Focus mode starts checked to match the title field getting focus just above.
        findViewById<CheckBox>(R.id.radioBtn_focus_tv).isChecked = true
        // These stay disabled while the title has focus; the focus listener below enables them
        // once the title loses focus.
        findViewById<CheckBox>(R.id.radioBtn_image_upload).isEnabled = false
        findViewById<CheckBox>(R.id.radioBtn_url).isEnabled = false
        // New posts default to freenote checked; modify mode overwrites this from the loaded post
        // in showDetailEntity.
        findViewById<CheckBox>(R.id.cb_freenote).isChecked = true

        findViewById<EditText>(R.id.community_title_et).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            // Shows the title-length toast on every change while the text is 50 or more
            // characters; this watcher does not trim the text.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (findViewById<EditText>(R.id.community_title_et).text.length >= 50) {
                    ToastUtils.showToast(this@CommunityWriteActivity, getString(R.string.community_write_title_error))
                }
            }

            override fun afterTextChanged(s: Editable) {

            }
        })

        findViewById<EditText>(R.id.community_title_et).setOnClickListener {
            focusTitleField()
        }

        findViewById<EditText>(R.id.community_write_post_et).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            // Same warning pattern for the body at 5000 or more characters.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (findViewById<EditText>(R.id.community_write_post_et).text.length >= 5000) {
                    ToastUtils.showToast(this@CommunityWriteActivity, getString(R.string.community_write_content_error))
                }
            }

            override fun afterTextChanged(s: Editable) {

            }
        })

        // Tapping the body closes image and URL modes so the keyboard can take over.
        findViewById<EditText>(R.id.community_write_post_et).setOnClickListener {
            focusContentField()
            findViewById<CheckBox>(R.id.radioBtn_image_upload).isChecked = false
            findViewById<CheckBox>(R.id.radioBtn_url).isChecked = false
        }

        findViewById<EditText>(R.id.community_title_et).onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                findViewById<CheckBox>(R.id.radioBtn_image_upload).isEnabled = false
                findViewById<LinearLayout>(R.id.community_camera_layout).visibility = View.GONE
                findViewById<CheckBox>(R.id.radioBtn_url).isEnabled = false
            } else {
                findViewById<CheckBox>(R.id.radioBtn_image_upload).isEnabled = true
                findViewById<CheckBox>(R.id.radioBtn_url).isEnabled = true
            }
        }

        // Checking image mode with ten images already shown reverts with a toast; otherwise it
        // opens the panel and clears the other two modes. Unchecking hides the panel and returns
        // to focus mode when URL mode is not active.
        findViewById<CheckBox>(R.id.radioBtn_image_upload).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                if (imagePaths.size == maxImageCount) {
                    ToastUtils.showToast(this, getString(R.string.community_write_img_onemore))
                    findViewById<CheckBox>(R.id.radioBtn_image_upload).isChecked = false
                } else {
                    findViewById<LinearLayout>(R.id.community_camera_layout).visibility = View.VISIBLE
                    findViewById<CheckBox>(R.id.radioBtn_focus_tv).isChecked = false
                    findViewById<CheckBox>(R.id.radioBtn_url).isChecked = false
                }
            } else {
                findViewById<LinearLayout>(R.id.community_camera_layout).visibility = View.GONE
                if (!findViewById<CheckBox>(R.id.radioBtn_url).isChecked) {
                    if (!findViewById<CheckBox>(R.id.radioBtn_image_upload).isChecked) {
                        findViewById<CheckBox>(R.id.radioBtn_focus_tv).isChecked = true
                    }
                }
            }
        }

        // In modify mode, a post loaded as freenote is forced back to checked, so the flag cannot
        // be cleared while editing. The analytics label is formatted with the state left after
        // that check.
        findViewById<CheckBox>(R.id.cb_freenote).setOnClickListener {
            if (isModifyMode) {
                if (isFreenote) {
                    ToastUtils.showToast(this, getString(R.string.community_modify_freenote))
                    findViewById<CheckBox>(R.id.cb_freenote).isChecked = true
                }
                Analytics.logClick(this, String.format(Locale.getDefault(), getString(R.string.analytics_click_community_freenote_regist_edit), findViewById<CheckBox>(R.id.cb_freenote).isChecked), getString(R.string.analytics_screen_community_edit))
            } else {
                Analytics.logClick(this, String.format(Locale.getDefault(), getString(R.string.analytics_click_community_freenote_regist), findViewById<CheckBox>(R.id.cb_freenote).isChecked), getString(R.string.analytics_screen_community_write))
            }
        }

        // Checking URL mode clears the other modes, then either reverts at ten URLs or opens the
        // input dialog. Together with the image and focus listeners, checking any one of the three
        // modes unchecks the other two.
        findViewById<CheckBox>(R.id.radioBtn_url).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                findViewById<CheckBox>(R.id.radioBtn_focus_tv).isChecked = false
                findViewById<CheckBox>(R.id.radioBtn_image_upload).isChecked = false
                if (urlList.size == maxImageCount) {
                    ToastUtils.showToast(this, getString(R.string.community_dialog_url_urlMax))
                    findViewById<CheckBox>(R.id.radioBtn_url).isChecked = false
                } else {
                    UrlInputDialog(this, {
                        val url = if (it.contains("http")) it else "http://$it"
                        addOpenGraph(url, false)
                        findViewById<Button>(R.id.community_write_upload_postBtn).isEnabled = isSubmittable()
                    }, {
                        // The second callback reverts the checkbox, which through this same
                        // listener restores focus mode.
                        findViewById<CheckBox>(R.id.radioBtn_url).isChecked = false
                        findViewById<Button>(R.id.community_write_upload_postBtn).isEnabled = isSubmittable()
                    })
                }
            } else {
                KeyboardUtils.hide(this)
                if (!findViewById<CheckBox>(R.id.radioBtn_focus_tv).isChecked) {
                    if (!findViewById<CheckBox>(R.id.radioBtn_image_upload).isChecked) {
                        findViewById<CheckBox>(R.id.radioBtn_focus_tv).isChecked = true
                    }
                }
            }
        }

        // Unchecking focus mode hides the keyboard; observeKeyboard and onBackPressed rely on this
        // side effect.
        findViewById<CheckBox>(R.id.radioBtn_focus_tv).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                findViewById<CheckBox>(R.id.radioBtn_image_upload).isChecked = false
                findViewById<CheckBox>(R.id.radioBtn_url).isChecked = false
            } else {
                KeyboardUtils.hide(this)
            }
        }

        // Tapping anywhere in the content area focuses the body field.
        findViewById<LinearLayout>(R.id.ll_write_content).setOnClickListener { findViewById<EditText>(R.id.community_write_post_et).requestFocus() }

        findViewById<Button>(R.id.btn_gallery).setOnClickListener {
            PermissionUtils.requestPermissions(this, presenter.disposables, arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)){
                // The picker allows only the remaining slots: with 7 images shown,
                // setPickPhotoSize gets 3. The selection returns through onActivityResult with
                // PICK_PHOTO_DATA.
                PickPhotoView.Builder(this)
                        .setPickPhotoSize(maxImageCount - imagePaths.size)
                        .setAllPhotoSize(maxImageCount)
                        .setClickSelectable(false)
                        .setShowCamera(false)
                        .setSpanCount(3)
                        .setLightStatusBar(true)
                        .setStatusBarColor(R.color.white)
                        .setToolbarColor(R.color.white)
                        .setToolbarTextColor(R.color.black)
                        .setSelectIconColor(R.color.color_pink_ff0458)
                        .setShowGif(false)
                        .start()

            }
         }
        findViewById<Button>(R.id.btn_camera).setOnClickListener {
            PermissionUtils.requestPermissions(this, presenter.disposables, arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)){
                // The camera writes into a new temp file exposed through FileProvider, using the
                // package name as the authority. If the file cannot be created, the screen shows a
                // toast and closes; otherwise request code 2 is used for the result.
                val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                try {
                    photoFile = ImageFiles.createTempImageFile(this)
                    tag = photoFile?.absolutePath
                } catch (e: Exception) {
                    ToastUtils.showToast(this, getString(R.string.profile_image_fail))
                    finish()
                }
                if (photoFile != null) {
                    val packageName = applicationContext.packageName
                    photoUri = FileProvider.getUriForFile(applicationContext, packageName, photoFile!!)
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
                    startActivityForResult(intent, 2)
                }
            }
        }
        when (intent.getStringExtra("type")) {
            "modify" -> {
                isModifyMode = true
                findViewById<TextView>(R.id.tv_toolbar_title).setText(R.string.community_modify_title)
                // Defaults to 0 for loading, while the submit handler re-reads the same extra with
                // a default of -1 and aborts on -1.
                val idx = intent.getIntExtra("idx", 0)
                presenter.loadDetail(idx)
                findViewById<Button>(R.id.community_write_upload_postBtn).setOnClickListener {
                    Analytics.logClick(this, getString(R.string.analytics_click_community_upload_edit), getString(R.string.analytics_screen_community_edit))
                    KeyboardUtils.hide(this)
                    findViewById<ImageView>(R.id.cube_progressbar).visibility = View.VISIBLE
                    showProgress(true)
                    findViewById<Button>(R.id.community_write_upload_postBtn).isEnabled = false

                    // The upload waits 1000 ms; the task is registered in presenter.disposables
                    // together with the other subscriptions.
                    presenter.disposables.add(DelayedTask.postDelayed(1000) {
                        if (intent.getIntExtra("idx", -1) == -1) {
                            ToastUtils.showToast(this, getString(R.string.error_please_contact))
                            finish()
                        } else {
                            var photoList: List<MultipartBody.Part> = ArrayList()

                            // Builds multipart parts on an io thread for addedImagePaths only,
                            // passing 2400f, 2400f, 90. photoList is written on that thread and
                            // read on the main thread after observeOn.
                            Single.create<Unit> { emitter ->
                                // background thread
                                if (addedImagePaths.isNotEmpty()) photoList = ImageFiles.createImageParts(this, addedImagePaths, 2400f, 2400f, 90)
                                emitter.onSuccess(Unit)
                            }
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(
                                            {
                                                // Server image paths are concatenated with "/" after
                                                // each entry: ["a", "b"] becomes "a/b/". An empty
                                                // list gives "" rather than null, unlike the URL
                                                // strings.
                                                var removedImagePaths = ""
                                                if (this.removedImagePaths.isNotEmpty()) {
                                                    for (path in this.removedImagePaths) {
                                                        removedImagePaths += "$path/"
                                                    }
                                                }
                                                // joinPaths gives "u1|u2|" for ["u1", "u2"], and
                                                // null is sent when nothing changed.
                                                val addedUrls = if (this.addedUrls.isNotEmpty()) joinPaths(this.addedUrls) else null
                                                val finalRemovedUrls = if (removedUrls.isNotEmpty()) joinPaths(removedUrls) else null
                                                presenter.update(intent.getIntExtra("idx", -1), findViewById<EditText>(R.id.community_title_et).text.toString(),
                                                    findViewById<EditText>(R.id.community_write_post_et).text.toString(), removedImagePaths, addedUrls, finalRemovedUrls, findViewById<CheckBox>(R.id.cb_freenote).isChecked, toMultipartList(photoList))
                                            },
                                            {
                                                // showNetworkError hides the loading image and
                                                // re-enables the button so the user can retry.
                                                it.printStackTrace()
                                                showNetworkError(it)
                                            }
                                    )
                        }
                    })
                }
            }
            else -> {
                findViewById<Button>(R.id.community_write_upload_postBtn).setOnClickListener {
                    Analytics.logClick(this, getString(R.string.analytics_click_community_upload), getString(R.string.analytics_screen_community_write))
                    KeyboardUtils.hide(this)
                    findViewById<Button>(R.id.community_write_upload_postBtn).isEnabled = false
                    findViewById<ImageView>(R.id.cube_progressbar).visibility = View.VISIBLE
                    showProgress(true)

                    // Declared outside the delayed task here, unlike in modify mode; the
                    // background step fills it before register reads it.
                    var photoList: List<MultipartBody.Part> = ArrayList()
                    presenter.disposables.add(DelayedTask.postDelayed(1000) {
                        Single.create<Unit> { emitter ->
                            // background thread
                            if (imagePaths.isNotEmpty()) photoList = ImageFiles.createImageParts(this, imagePaths, 2400f, 2400f, 90)
                            emitter.onSuccess(Unit)
                        }
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(
                                        {
                                            // Null when no URLs were added, which comes from
                                            // joinPaths' empty-list rule.
                                            val urls = joinPaths(urlList)
                                            presenter.register(findViewById<EditText>(R.id.community_title_et).text.toString(),
                                                    findViewById<EditText>(R.id.community_write_post_et).text.toString(), toMultipartList(photoList), urls, findViewById<CheckBox>(R.id.cb_freenote).isChecked)
                                        },
                                        {
                                            it.printStackTrace()
                                            showNetworkError(it)
                                        }
                                )
                    })
                }
            }
        }
    }

    /**
     * Appends "|" after every element, including the last: ["x"] gives "x|". An empty list returns
     * null, not "".
     */
    private fun joinPaths(list: List<String>): String? {
        if(list.isEmpty()) {
            return null
        }

        val sb = StringBuilder()
        for(s in list) {
            sb.append(s).append("|")
        }
        return sb.toString()
    }

    private fun showDetailEntity(entity: CommunityDetailResponse.Entity) {
        // isFreenote records the server flag ("Y") for the checkbox and for the lock in the
        // checkbox handler.
        isFreenote = entity.freenoteCheck == "Y"
        findViewById<CheckBox>(R.id.cb_freenote).isChecked = isFreenote

        // Images are shown only when both lists are present and non-empty. Pairing runs over
        // imageList's size, so pathList is indexed up to that length. pathList entries become the
        // displayed paths with isRemote true, so none of them enter addedImagePaths.
        entity.imageList?.let { imageList ->
            entity.pathList?.let { pathList ->
                if (imageList.isNotEmpty() && pathList.isNotEmpty()) {
                    val count = imageList.size
                    for (i in 0 until count) {
                        pathMapping[pathList[i]] = imageList[i]
                    }
                    addImageView(ArrayList(pathList), true)
                }
            }
        }

        // Blank URLs are skipped. Each loaded URL is recorded in originalUrls before being shown,
        // so a later removeUrl reports it as removed.
        entity.urlList?.let {
            for (url in it) {
                if (url.isNotEmpty()) {
                    originalUrls.add(url)
                    addOpenGraph(url, true)
                }
            }
        }

        // The text is set after images and URLs are in place, so the text watchers' isSubmittable
        // check already sees them when it re-evaluates the upload button.
        findViewById<EditText>(R.id.community_title_et).setText(entity.title)
        findViewById<EditText>(R.id.community_write_post_et).setText(entity.content)
    }
    override fun showDetail(data: CommunityDetailResponse) {
        showDetailEntity(data.entity)
    }

    /**
     * Resets the upload UI after a failed upload so the post can be submitted again; any error
     * from the register or modify pipeline lands here.
     */
    override fun showNetworkError(t: Throwable) {
        ToastUtils.showToast(this, getString(R.string.community_write_error))
        findViewById<ImageView>(R.id.cube_progressbar).visibility = View.GONE
        findViewById<Button>(R.id.community_write_upload_postBtn).isEnabled = true
    }

    /**
     * Returns null for an empty list, so no image parameter is sent; otherwise it returns a new
     * ArrayList holding the same parts.
     */
    private fun toMultipartList(list: List<MultipartBody.Part>): ArrayList<MultipartBody.Part>? {
        if(list.isEmpty()) {
            return null
        }

        return ArrayList<MultipartBody.Part>(list)
    }
}
