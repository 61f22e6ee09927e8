/*
 * Shows a live camera preview for a medical record and turns either a photo taken here or photos
 * picked from the album into a list of CameraImage paths. A shot disables the shoot button and
 * shows loading. The CameraView callback then moves the picture bytes to the UI thread, which
 * posts a save task to a background HandlerThread that is created on first use. Album picks come
 * back through onActivityResult. imageSelection, read from the launching intent in initViews,
 * picks the route for both sources: FIRST requests permissions and then opens
 * MedicalRecordImageListActivity, while RETRY and ADD put the list on this activity's intent and
 * return it as RESULT_OK.
 */
package kr.lorrolin.efilcare.side.medicalrecord.camerapreview

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.view.MenuItem
import android.view.SoundEffectConstants
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import com.google.android.cameraview.CameraView
import com.orhanobut.logger.Logger
import java.io.File
import java.io.FileOutputStream
import kr.lorrolin.efilcare.R
import kr.lorrolin.efilcare.base.BaseActivity
import kr.lorrolin.efilcare.util.ImageFiles
import kr.lorrolin.efilcare.util.PermissionUtils
import kr.lorrolin.efilcare.util.Analytics
import kr.lorrolin.efilcare.constant.PickSource
import kr.lorrolin.efilcare.constant.UploadAttempt
import kr.lorrolin.efilcare.data.local.camera.CameraImage
import kr.lorrolin.efilcare.side.medicalrecord.imagelist.MedicalRecordImageListActivity

class CameraPreViewActivity : BaseActivity<CameraPreViewView, CameraPreViewPresenter>(), CameraPreViewView {

    override val layoutResId = R.layout.activity_hospitalrecord_carmera_pre_view

    private val self = this

    override val presenter = CameraPreViewPresenterImpl(this)

    /**
     * Null until the first save; getBackgroundHandler creates and caches it, and onDestroy quits
     * its looper and clears it again.
     */
    private var backgroundHandler: Handler? = null

    /**
     * Passed to the album picker as its pick size.
     */
    private val maxSelectCount = 10

    /**
     * Set in initViews from the "imageSelection" extra and compared against the FIRST, RETRY and
     * ADD labels; any other value is only logged, and nothing is handed on.
     */
    private lateinit var imageSelection : String

    /**
     * Only checked for being empty in initViews; routing never reads it.
     */
    private lateinit var fromImage : String

    /**
     * Keeps the shoot button enabled only while the camera is open, so takePicture is only
     * reachable after onCameraOpened.
     */
    inner class CameraCallback : CameraView.Callback() {
        override fun onCameraOpened(cameraView: CameraView?){
            super.onCameraOpened(cameraView)
            findViewById<ImageView>(R.id.btn_shoot).isEnabled = true
        }

        override fun onCameraClosed(cameraView: CameraView?){
            super.onCameraClosed(cameraView)
            findViewById<ImageView>(R.id.btn_shoot).isEnabled = false
        }

        override fun onPictureTaken(cameraView: CameraView, data: ByteArray) {
            Logger.i("onPictureTaken " + data?.size)
            // The hop to the UI thread means getBackgroundHandler, which creates its handler
            // without locking, is only ever called from the main thread; the file write then runs
            // on the background thread.
            runOnUiThread(PictureTakenTask(data))
        }

        private inner class PictureTakenTask(private val data: ByteArray) : Runnable {
            override fun run() {
                getBackgroundHandler().post(SavePictureTask(data))
            }

            private inner class SavePictureTask(private val data: ByteArray) : Runnable {
                override fun run() {
                    val self = this@CameraPreViewActivity
                    val photoFile = ImageFiles.createTempImageFile(self)

                    var fos: FileOutputStream? = null

                    // On success fos stays non-null, so the finally block closes it again and
                    // hands the file on.
                    try {
                        fos = FileOutputStream(photoFile)
                        fos.write(data)
                        fos.close()
                    } catch (e: Exception) {
                        // On failure fos is nulled so that the finally block skips the handoff,
                        // the partial file is deleted, and the button is re-enabled on the UI
                        // thread so the user can shoot again.
                        Logger.e(e, "picture save failed")
                        try {
                            fos?.close()
                        } catch (ignored: Exception) {
                        }
                        fos = null
                        photoFile.delete()
                        runOnUiThread { self.hideLoading(); findViewById<ImageView>(R.id.btn_shoot).isEnabled = true }
                    } finally {
                        // the image is handed on only when it was written completely
                        if (fos != null) {
                            try {
                                fos.close()

                                handleSavedImage(self, photoFile)

                                self.hideLoading()
                                self.finish()
                            } catch (e: Exception) {

                            }
                        }
                    }
                }

                /**
                 * Wraps the single saved path in a one-item list so it takes the same shape as
                 * album results.
                 */
                private fun handleSavedImage(self: CameraPreViewActivity, photoFile: File) {
                    val ccarr =  ArrayList<CameraImage>()

                    ccarr.add(CameraImage(photoFile.absolutePath))

                    if(imageSelection == UploadAttempt.FIRST.getLabel()){
                        PermissionUtils.requestPermissions(self, self.presenter.disposables,
                                arrayOf("android.permission.CAMERA",
                                        "android.permission.WRITE_EXTERNAL_STORAGE",
                                        "android.permission.READ_EXTERNAL_STORAGE"),
                                OpenImageListAction(ccarr))
                    }else if(imageSelection == UploadAttempt.RETRY.getLabel() || imageSelection == UploadAttempt.ADD.getLabel()){
                        // The launching intent is reused as the result, and the caller receives it
                        // when finish() runs after this method returns.
                        self.intent.putExtra("fromImage", PickSource.CAMERA.getLabel())
                        self.intent.putExtra("imageSelection" , imageSelection)
                        self.intent.putParcelableArrayListExtra("imageList", ccarr)
                        self.setResult(Activity.RESULT_OK, self.intent)
                    }else {
                        Logger.e("fromImage is unknown !!!!!!!!!!!!!!!!!!!!!")
                    }
                }

                /**
                 * Given to PermissionUtils.requestPermissions as the callback that opens the image
                 * list, tagged with the CAMERA source.
                 */
                inner class OpenImageListAction(val images: ArrayList<CameraImage>) : () -> Unit {
                    override fun invoke() {
                        startActivity(Intent(self, MedicalRecordImageListActivity::class.java).apply {
                            putExtra("fromImage", PickSource.CAMERA.getLabel())
                            putExtra("imageSelection" , imageSelection)
                            putParcelableArrayListExtra("imageList", images)
                        })
                    }
                }

            }


        }
    }

    /**
     * Lazily starts one HandlerThread, so every save is queued on the same thread and runs in the
     * order it was posted.
     */
    private fun getBackgroundHandler(): Handler {
        if (backgroundHandler == null) {
            val thread = HandlerThread("background")
            thread.start()
            backgroundHandler = Handler(thread.looper)
        }
        return backgroundHandler as Handler
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A cancelled or empty result skips all handling, and only the album button is re-enabled
        // below.
        if (data != null && resultCode != Activity.RESULT_CANCELED) {

            if (requestCode == com.mellarix.pickphotoview.util.PickConfig.PICK_PHOTO_DATA) {
                val paths = data.getSerializableExtra(com.mellarix.pickphotoview.util.PickConfig.INTENT_IMG_LIST_SELECT) as ArrayList<String>

                if (paths.size > 0) {
                    val ccarr =  ArrayList<CameraImage>()

                    for (path in paths){
                        // This tests the first path, not the current one: ["a", ""] adds both
                        // entries, while ["", "b"] adds none.
                        if(paths[0].isNotEmpty()){
                            ccarr.add(CameraImage(path))
                        }
                    }

                    when(imageSelection){
                        UploadAttempt.FIRST.getLabel() -> { // check if this is the very first image selected
                            PermissionUtils.requestPermissions(this, presenter.disposables,
                                    arrayOf("android.permission.CAMERA",
                                            "android.permission.WRITE_EXTERNAL_STORAGE",
                                            "android.permission.READ_EXTERNAL_STORAGE")) {
                                startActivity(Intent(this, MedicalRecordImageListActivity::class.java).apply {
                                    putExtra("fromImage", PickSource.ALBUM.getLabel())
                                    putExtra("imageSelection" , imageSelection)
                                    putParcelableArrayListExtra("imageList", ccarr)
                                })
                            }
                        }

                        UploadAttempt.RETRY.getLabel(), UploadAttempt.ADD.getLabel() -> { // check if this an upload retry or additional images

                            intent.putExtra("fromImage", PickSource.ALBUM.getLabel())
                            intent.putExtra("imageSelection" , imageSelection)
                            intent.putParcelableArrayListExtra("imageList", ccarr)
                            setResult(Activity.RESULT_OK, intent)

                        }

                        else -> Logger.e("fromImage is unknown !!!!!!!!!!!!!!!!!!!!!")
                    }

                    // Reached only when at least one path came back; an empty selection leaves
                    // this screen open.
                    finish()
                }
            }
        }

        // Runs after every result, undoing the disable in the album click handler that blocks a
        // second launch.
        findViewById<ImageView>(R.id.btn_album).isEnabled = true
    }

    override fun onBackPressed() {
        super.onBackPressed()

        // Leaving by back always reports RESULT_CANCELED with no data.
        this.setResult(Activity.RESULT_CANCELED)
    }

    override fun onDestroy() {
        super.onDestroy()

        // quitSafely still delivers messages already due, so a save posted just before destruction
        // can still run.
        backgroundHandler?.looper?.quitSafely()
        backgroundHandler = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        // The camera is stopped before super.onPause and started before super.onResume, so it is
        // held only while the screen is in front.
        findViewById<CameraView>(R.id.cv_camera).stop()

        super.onPause()
    }

    override fun onResume() {
        findViewById<CameraView>(R.id.cv_camera).start()
        super.onResume()
        Analytics.logScreenView(this, getString(R.string.analytics_screen_sidemenu_hospitalrecord_camera_preview))
    }

    /**
     * Returns this activity, which serves as both the Activity and the CameraPreViewView.
     */
    override val view: CameraPreViewActivity get() = self

    override fun initViews(savedInstanceState: Bundle?) {
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.btn_right)
        supportActionBar?.setDisplayShowTitleEnabled(false)

        // A missing extra throws here because of !!; an empty value is only logged.
        fromImage =  intent.getStringExtra("fromImage")!!

        if(fromImage.isEmpty()){
            Logger.e("fromImage is null !!!!!!!!!!!!!!!!!!!")
        }

        imageSelection =  intent.getStringExtra("imageSelection")!!

        // Only a FIRST upload may pick from the album; for RETRY and ADD the button and its word
        // (its parent frame) are hidden but still take space in the layout.
        if(!imageSelection.equals(UploadAttempt.FIRST.getLabel(),true)){
            (findViewById<ImageView>(R.id.btn_album).parent as View).visibility = View.INVISIBLE
        }

        // Stays disabled until onCameraOpened enables it.
        findViewById<ImageView>(R.id.btn_shoot).isEnabled = false

        val cameraCallback = CameraCallback()

        // Without a camera feature the callback is never registered, so the shoot button never
        // becomes enabled.
        if (packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            findViewById<CameraView>(R.id.cv_camera).addCallback(cameraCallback)
        } else {
            Logger.e("디바이스가 카메라를 지원하지 않습니다.")
        }

        findViewById<ImageView>(R.id.btn_shoot).setOnClickListener {

            Analytics.logClick(this, getString(R.string.analytics_click_sidemenu_hospitalrecord_camera_preview_camera))

            val cameraView = findViewById<CameraView>(R.id.cv_camera)

            if (cameraView != null) {

                // Disabled to block a second capture; it is re-enabled only if the save fails,
                // since a successful save finishes the activity.
                findViewById<ImageView>(R.id.btn_shoot).isEnabled = false
                showLoading()

                // Turns sound effects on for this view before playing the click, so the shutter
                // sound is heard as feedback.
                findViewById<ImageView>(R.id.btn_shoot).isSoundEffectsEnabled = true
                findViewById<ImageView>(R.id.btn_shoot).playSoundEffect(SoundEffectConstants.CLICK)

                findViewById<CameraView>(R.id.cv_camera).takePicture()

            }
        }

        findViewById<ImageView>(R.id.btn_album).setOnClickListener {

            Analytics.logClick(this, getString(R.string.analytics_click_sidemenu_hospitalrecord_camera_preview_album))

            // Kept disabled until onActivityResult runs, which blocks opening the picker twice.
            findViewById<ImageView>(R.id.btn_album).isEnabled = false


                // The picker's result is matched in onActivityResult against
                // PickConfig.PICK_PHOTO_DATA and read from INTENT_IMG_LIST_SELECT.
                val mPickPhotoBuilder = com.mellarix.pickphotoview.PickPhotoView.Builder(this@CameraPreViewActivity)
                mPickPhotoBuilder.setPickPhotoSize(maxSelectCount)
                mPickPhotoBuilder.setClickSelectable(true)
                mPickPhotoBuilder.setShowCamera(false)
                mPickPhotoBuilder.setSpanCount(3)
                mPickPhotoBuilder.setLightStatusBar(true)
                mPickPhotoBuilder.setStatusBarColor(R.color.white)
                mPickPhotoBuilder.setToolbarColor(R.color.white)
                mPickPhotoBuilder.setToolbarTextColor(R.color.black)
                mPickPhotoBuilder.setSelectIconColor(R.color.color_pink_ff0458)
                mPickPhotoBuilder.setShowGif(false)
                mPickPhotoBuilder.start()

        }
    }
}
