/*
 * Shows and edits the signed-in user's service profile. initViews wires the toolbar, the photo
 * picker and the nickname field, then calls loadData, which fetches the profile through
 * EfilCareAPI and hands it to onProfileLoaded to fill the fields. A finished nickname edit goes to
 * the presenter's updateProfile, and a picked photo goes through onActivityResult to
 * updateProfilePhoto. onProfileUpdated reuses onProfileLoaded, so an updated profile redraws every
 * field the same way. The request's disposable is added to presenter.disposables rather than kept
 * by the activity.
 */
package kr.lorrolin.efilcare.side.profile

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.provider.MediaStore
import android.view.MenuItem
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import kr.lorrolin.efilcare.R
import kr.lorrolin.efilcare.common.base.BaseActivity
import kr.lorrolin.efilcare.data.local.UserRepository
import kr.lorrolin.efilcare.data.remote.EfilCareAPI
import kr.lorrolin.efilcare.data.remote.model.response.ServiceProfileResponse
import kr.lorrolin.efilcare.util.ImageFiles
import java.io.File

/**
 * Service profile (side menu): shows name, nickname, e-mail, gender and photo. The nickname is
 * sent when its keyboard action is done; tapping the photo picks a new one from the gallery or the
 * camera and uploads it.
 */
class ProfileActivity : BaseActivity<ProfileView, ProfileCallback>(), ProfileView {
    override val layoutResId = R.layout.activity_profile
    override val view: ProfileActivity get() = this
    override val presenter = ProfilePresenter(this)

    override fun initViews(savedInstanceState: Bundle?) {
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.btn_right)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        // ImageSelectDialog gets two click handlers: the first opens the gallery and the second
        // the camera, and each dismisses the dialog before starting its picker.
        findViewById<ImageView>(R.id.side_profile_image).setOnClickListener {
            ImageSelectDialog(this, { dialog ->
                dialog.dismiss()
                // The result comes back to onActivityResult under REQUEST_GALLERY, with the chosen
                // content URI in data.data.
                startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_GALLERY)
            }, { dialog ->
                dialog.dismiss()
                // With no EXTRA_OUTPUT the camera app returns only a small thumbnail Bitmap in the
                // extras under "data", which onActivityResult then saves.
                startActivityForResult(Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA)
            })
        }
        // Only the Done action sends the nickname, and updateProfile gets null as its second
        // argument because only the nickname changes here.
        findViewById<EditText>(R.id.side_profile_nickname).setOnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) presenter.updateProfile(v.text.toString(), null)
            // Returning false leaves the action to the system's default handling as well.
            false
        }
        // BaseActivity leaves loading to the screen (Splash loads only after its version check).
        loadData()
    }

    /**
     * Shows the loading indicator and then requests the profile. On success it hides the indicator
     * and fills the screen, and on failure it passes the error to showNetworkError.
     */
    override fun loadData() {
        showLoading()
        presenter.disposables.add(EfilCareAPI.requestProfile(this, {
            hideLoading()
            onProfileLoaded(it)
        }, { showNetworkError(it) }))
    }

    override fun onProfileLoaded(response: ServiceProfileResponse) {
        val entity = response.entity
        findViewById<TextView>(R.id.side_profile_name).text = entity.lrNickname
        // The editable field falls back to lrNickname when svcNickname is null, while
        // side_profile_name always shows lrNickname.
        findViewById<EditText>(R.id.side_profile_nickname).setText(entity.svcNickname ?: entity.lrNickname)
        findViewById<TextView>(R.id.side_profile_email).text = entity.email
        // Gender is read from the locally stored user, not from the response.
        findViewById<TextView>(R.id.side_profile_gender).text = UserRepository.getGenderString()
        Glide.with(this).load(entity.image).into(findViewById<ImageView>(R.id.side_profile_image))
    }

    override fun onProfileUpdated(response: ServiceProfileResponse) = onProfileLoaded(response)

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker, or a result with no Intent, leaves the profile untouched.
        if (resultCode != Activity.RESULT_OK || data == null) return
        // The picked image is copied (gallery) or saved (camera thumbnail) into the cache first,
        // since the upload part is built from a file path.
        val path = when (requestCode) {
            // A gallery pick is streamed from its content URI into a new temp file. A missing URI
            // gives a null path, and a stream that can't be opened copies nothing into the file.
            REQUEST_GALLERY -> data.data?.let { uri ->
                val file = ImageFiles.createTempImageFile(this)
                contentResolver.openInputStream(uri)?.use { input -> file.outputStream().use { input.copyTo(it) } }
                file.absolutePath
            }
            // The thumbnail is saved under a generated .jpg name, and saveBitmap's return value
            // becomes the path.
            REQUEST_CAMERA -> (data.extras?.get("data") as? Bitmap)?.let {
                ImageFiles.saveBitmap(this, it, ImageFiles.buildFileName(".jpg"))
            }
            else -> null
        }
        // File.length() is 0 both for a missing file and for an empty one, so neither is uploaded.
        // An example is a gallery stream that could not be opened.
        if (path != null && File(path).length() > 0) {
            // createImageParts works on a list, so the single path is wrapped in one and the first
            // resulting part is uploaded.
            presenter.updateProfilePhoto(ImageFiles.createImageParts(this, listOf(path), 1024f, 1024f, 90).first())
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow closes the screen, and the item is still passed on to the
        // superclass.
        if (item.itemId == android.R.id.home) finish()
        return super.onOptionsItemSelected(item)
    }

    /**
     * The request codes tell gallery and camera results apart in onActivityResult, so they must
     * differ from each other and from any other request this activity starts.
     */
    companion object {
        private const val REQUEST_GALLERY = 21
        private const val REQUEST_CAMERA = 22
    }
}
