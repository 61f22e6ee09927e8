/*
 * Shows the medical-record photos as pages of a ViewPager and lets the user add more, replace the
 * current one, or move on to the masking screen. The launching intent supplies the starting list
 * and whether photos come from the camera preview screen or an album picker. Add and retry first
 * request camera and storage permissions, record the action in imageSelection, then open that
 * source. onActivityResult reads imageSelection to decide whether returned images go to the
 * adapter's replaceItems or replace the file path of the current page. The back button and home
 * button open a confirm dialog that restarts the camera flow instead.
 */
package kr.lorrolin.efilcare.side.medicalrecord.imagelist

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.view.MenuItem

import androidx.viewpager.widget.ViewPager

import com.orhanobut.logger.Logger

import java.util.ArrayList
import java.util.Locale

import kotlinx.android.synthetic.main.activity_hospitalrecord_imagelist.*

import kr.lorrolin.efilcare.R
import kr.lorrolin.efilcare.base.BaseActivity
import kr.lorrolin.efilcare.constant.PickSource
import kr.lorrolin.efilcare.constant.UploadAttempt
import kr.lorrolin.efilcare.data.local.camera.CameraImage
import kr.lorrolin.efilcare.dialog.ConfirmDialog
import kr.lorrolin.efilcare.dialog.OkDialog
import kr.lorrolin.efilcare.side.medicalrecord.camerapreview.CameraPreViewActivity
import kr.lorrolin.efilcare.side.medicalrecord.maskingimagelist.MedicalRecordMaskingImageListActivity
import kr.lorrolin.efilcare.util.Analytics
import kr.lorrolin.efilcare.util.PermissionUtils

/**
 * 병원 진료 기록 사진 업로드 - 사진 갤러리 화면
 *
 * [코드 설명]
 * 병원 진료기록 사진 업로드 시 입력한 이미지를 보여줍니다
 *
 * [카메라 플로우]
 *
 * 1. 카메라로 사진 찍기 후 확인시 카메라 결과를 슬라이드 뒤에 붙임
 * 2. RETRY 시 선택한 이미지로 현재 포커스의 이미지 교체
 *
 *
 * [참조 BaseActivity]
 * - BaseActivity
 */
class MedicalRecordImageListActivity : BaseActivity<ImageListView, ImageListPresenter>(), ImageListView {

    override val layoutResId: Int = R.layout.activity_hospitalrecord_imagelist
    override val view = this
    /**
     * Its disposables are shared by every permission request and by the confirm dialog.
     */
    private val presenterRequester: ImageListPresenterImpl = ImageListPresenterImpl(this)

    private var confirmDialog: ConfirmDialog? = null
    /**
     * Time of the last accepted add click, in elapsedRealtime milliseconds.
     */
    private var lastClickTime: Long = 0L
    /**
     * Cap on the number of pages: add is refused once the adapter holds this many, and the album
     * picker may return only the remaining slots.
     */
    private val maxImageCount = 5
    /**
     * Holds "camera" or "album", compared case-insensitively; it is read from the launching intent
     * and again from camera results.
     */
    private lateinit var fromImage: String
    /**
     * Holds the ADD or RETRY label of the action in progress, which decides how returned images
     * are applied.
     */
    private lateinit var imageSelection: String
    private lateinit var pagerAdapter: ImageListPagerAdapter

    override val presenter: ImageListPresenterImpl get() = presenterRequester

    override fun initViews(savedInstanceState: Bundle?) {
        // Restored first, so a result that arrives after the activity is recreated can still tell
        // add from retry.
        savedInstanceState?.getString("imageSelection")?.let { imageSelection = it }
        setSupportActionBar(toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setHomeAsUpIndicator(R.drawable.btn_right)
            setDisplayShowTitleEnabled(false)
        }

        //1. Album 이미지 목록 Input
        //2. Camera 이미지 목록 Input
        //본 Activity는 위 케이스별로 처리한다.
        fromImage = intent.getStringExtra("fromImage")
        // A missing extra is only logged; later branches then reach the "unknown" log instead of
        // opening a source.
        if (fromImage.isEmpty()) {
            Logger.e("fromImage is null !!!!!!!!!!!!!!!!!!!")
        }

        // Starts as an empty list, so the pager simply has no pages when the intent carries no
        // images.
        val cameraList = ArrayList<CameraImage>()
        if (intent.getParcelableArrayListExtra<CameraImage>("imageList") != null) {
            cameraList.addAll(intent.getParcelableArrayListExtra("imageList"))
        }
        Logger.i("imageList: %s", cameraList.toString())
        //ViewPager Adapter Init
        pagerAdapter = ImageListPagerAdapter(this, cameraList)
        view_pager.adapter = pagerAdapter
        // The page listener is registered afterwards, so the counter for the first page is set
        // directly here.
        view_pager.setCurrentItem(0)
        updatePageIndex(view_pager.currentItem)

        //ViewPager Page Change Event
        view_pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageSelected(position: Int) {
                updatePageIndex(position)
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }
        })

        //Event btn_add
        btn_add.setOnClickListener {
            
            // Clicks within 1000 ms of the last accepted one are ignored.
            if (SystemClock.elapsedRealtime() - lastClickTime < 1000)
                return@setOnClickListener // 더블 클릭 방지
            lastClickTime = SystemClock.elapsedRealtime()

            //Analytics
            Analytics.logBannerView(this, getString(R.string.analytics_click_sidemenu_hospitalrecord_camera_more_add))

            // Remaining slots, for example 5 minus 3 pages gives 2; at 5 pages this is 0 and only
            // the limit dialog is shown.
            val overCount = this.maxImageCount - pagerAdapter.count

            if( overCount  <= 0 ){
                OkDialog(this, String.format(Locale.getDefault(), getString(R.string.image_over_count), maxImageCount)) {}
            }else {
                PermissionUtils.requestPermissions(
                    this,
                    presenterRequester.disposables,
                    arrayOf(Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                ){
                    imageSelection = UploadAttempt.ADD.label
                    if (fromImage.equals("camera",true)) {
                        val intent = Intent(this, CameraPreViewActivity::class.java)
                        intent.putExtra("imageSelection", UploadAttempt.ADD.label)
                        intent.putExtra("fromImage", PickSource.CAMERA.label)
                        // Request code 2 marks camera preview results in onActivityResult.
                        startActivityForResult(intent, 2)
                    } else if (fromImage.equals("album",true)) {
                        // 앨범 선택 화면 실행
                        val pickPhotoBuilder = com.mellarix.pickphotoview.PickPhotoView.Builder(this)
                        // With 3 pages held, the picker allows at most 2 selections, so the total
                        // stays within maxImageCount.
                        pickPhotoBuilder.setPickPhotoSize( maxImageCount - pagerAdapter.count)
                        pickPhotoBuilder.setClickSelectable(true)
                        pickPhotoBuilder.setShowCamera(false)
                        pickPhotoBuilder.setSpanCount(3)
                        pickPhotoBuilder.setLightStatusBar(true)
                        pickPhotoBuilder.setStatusBarColor(R.color.white)
                        pickPhotoBuilder.setToolbarColor(R.color.white)
                        pickPhotoBuilder.setToolbarTextColor(R.color.black)
                        pickPhotoBuilder.setSelectIconColor(R.color.color_pink_ff0458)
                        pickPhotoBuilder.setShowGif(false)
                        // The picker's selection is handled in the PICK_PHOTO_DATA branch of
                        // onActivityResult.
                        pickPhotoBuilder.start()
                    } else {
                        Logger.e("fromImage is unknown !!!!!!!!!!!!!!!!!!!!")
                    }
                }
            }
        }

        //Event btn_retry
        btn_retry.setOnClickListener {
            PermissionUtils.requestPermissions(
                this,
                presenterRequester.disposables,
                arrayOf(Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE)
            ){
                imageSelection = UploadAttempt.RETRY.label
                if (fromImage.equals("camera",true)) {
                    val intent = Intent(this, CameraPreViewActivity::class.java)
                    intent.putExtra("imageSelection", UploadAttempt.RETRY.label)
                    intent.putExtra("fromImage", PickSource.CAMERA.label)
                    startActivityForResult(intent, 2)
                } else if (fromImage.equals("album", true)) {
                    // 앨범 선택 화면 실행
                    val pickPhotoBuilder = com.mellarix.pickphotoview.PickPhotoView.Builder(this)
                    // Retry replaces a single page, so exactly one photo may be picked.
                    pickPhotoBuilder.setPickPhotoSize( 1 )
                    pickPhotoBuilder.setClickSelectable(true)
                    pickPhotoBuilder.setShowCamera(false)
                    pickPhotoBuilder.setSpanCount(3)
                    pickPhotoBuilder.setLightStatusBar(true)
                    pickPhotoBuilder.setStatusBarColor(R.color.white)
                    pickPhotoBuilder.setToolbarColor(R.color.white)
                    pickPhotoBuilder.setToolbarTextColor(R.color.black)
                    pickPhotoBuilder.setSelectIconColor(R.color.color_pink_ff0458)
                    pickPhotoBuilder.setShowGif(false)
                    pickPhotoBuilder.start()
                }else {
                    Logger.e("fromImage is unknown !!!!!!!!!!!!!!!!!!!!")
                }
            }
        }

        //Event btn_complete
        btn_complete.setOnClickListener {
            val uploadList = Intent(this, MedicalRecordMaskingImageListActivity::class.java)
            // Hands the adapter's current contentList to the masking screen; finishing afterwards
            // keeps back navigation from returning here.
            uploadList.putParcelableArrayListExtra("imageList", pagerAdapter.contentList)
            startActivity(uploadList)
            finish()
        }
    }

    /**
     * 현재 페이지 번호와 전체 페이지 수 표시.
     */
    fun updatePageIndex(position: Int) {

        // Shows the 1-based page number, capped as text: position 4 shows "5", and position 999
        // gives 1000, which shows "999+".
        tv_pageIndex.text = if(position+1 > 999) "999+" else (position+1).toString()
        tv_pageCount.text = if(pagerAdapter.count > 999) "999+" else pagerAdapter.count.toString()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Results count when the result code is RESULT_OK or the picker library's PICK_PHOTO_DATA
        // value; a null intent or any other code is ignored.
        if (intent != null && (resultCode == Activity.RESULT_OK || resultCode == com.mellarix.pickphotoview.util.PickConfig.PICK_PHOTO_DATA)) {

            // Camera preview result, started by add or retry with request code 2.
            if (requestCode == 2) {
                fromImage = intent.getStringExtra("fromImage")
                if (fromImage.isEmpty()) {
                    Logger.e("fromImage is null !!!!!!!!!!!!!!!!!!!")
                }

                if (intent.getParcelableArrayListExtra<CameraImage>("imageList") != null) {
                    // Here imageSelection is taken from the returned intent instead of the saved
                    // field.
                    imageSelection = intent.getStringExtra("imageSelection")
                    fromImage = intent.getStringExtra("fromImage")
                    val fileOj = intent.getParcelableArrayListExtra<CameraImage>("imageList")

                    if (imageSelection == UploadAttempt.ADD.label) {
                        // For add, the returned list goes to replaceItems and the pager scrolls to
                        // the last page, so the newest image is shown.
                        pagerAdapter.replaceItems(fileOj)
                        view_pager.setCurrentItem(pagerAdapter.count - 1, true)
                    } else if (imageSelection == UploadAttempt.RETRY.label) {
                        val currentItem = view_pager.currentItem
                        // For retry, only the first returned image is used, and its path
                        // overwrites the page currently on screen.
                        pagerAdapter.updateFilePath(currentItem, fileOj[0].filePath)
                        pagerAdapter.getItemPosition("")
                    }
                }
            } else if (requestCode == com.mellarix.pickphotoview.util.PickConfig.PICK_PHOTO_DATA) {

                // The picker returns the chosen file paths as a serialized list of strings.
                val update = intent.getSerializableExtra(com.mellarix.pickphotoview.util.PickConfig.INTENT_IMG_LIST_SELECT) as ArrayList<String>
                if (update.size > 0) {

                    // Selected paths are wrapped as CameraImage objects, but only when the first
                    // entry is non-empty.
                    var addFile = ArrayList<CameraImage>()

                    for (path in update) {

                        if(update[0].isNotEmpty()) {
                            addFile.add(CameraImage(path))
                        }
                    }

                    // imageSelection is a lateinit field that only the add or retry handlers set
                    // before the picker opens. It is kept in the instance state, so it is still
                    // set here if the activity is recreated while the picker is open.
                    if( imageSelection == UploadAttempt.ADD.label) {
                        // The same add and retry handling as the camera branch, applied to the
                        // picked paths.
                        pagerAdapter.replaceItems(addFile)
                        view_pager.setCurrentItem( pagerAdapter.count - 1, true)
                    }else if (imageSelection == UploadAttempt.RETRY.label){
                        val currentItem = view_pager.currentItem
                        pagerAdapter.updateFilePath( currentItem, addFile[0].filePath )
                        pagerAdapter.getItemPosition( "" )
                    }
                }
            }
        }
    }

    override fun onBackPressed() {
        // Back never leaves directly; it always goes through the confirm dialog.
        showBackDialog()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {

            // Home shows the same dialog, then still falls through to the superclass call below.
            android.R.id.home -> {
                // 왼쪽 상단 버튼 눌렀을 때
                showBackDialog()
            }

            else -> {
                return super.onOptionsItemSelected(item)
            }
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * 백다이얼로그 띄우기
     */
    private fun showBackDialog() {

        // A dialog is built only when none is held; cancel clears the field so a later back press
        // can build a new one.
        if (confirmDialog == null) {
            confirmDialog = ConfirmDialog(
                presenterRequester.disposables,
                this,
                isNeedCancel = true,
                isDateTime = false,
                message = getString(R.string.hospital_record_masking_back),
                okHandler = {
                  
                    PermissionUtils.requestPermissions(
                        this,
                        presenterRequester.disposables,
                        arrayOf(Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE)
                    ){
                        // After confirmation the camera preview opens with the FIRST label and
                        // this screen finishes, without passing the current images on.
                        val intent = Intent(this, CameraPreViewActivity::class.java)
                        intent.putExtra("imageSelection", UploadAttempt.FIRST.label)
                        intent.putExtra("fromImage", PickSource.CAMERA.label)
                        startActivity(intent)
                        finish()
                    }
                },
                cancelHandler = {
                    confirmDialog = null
                }
            )
        }
    }
    
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saved only once add or retry has set it, since reading an uninitialized lateinit field
        // would throw.
        if (::imageSelection.isInitialized) outState.putString("imageSelection", imageSelection)
    }

    override fun onResume() {
        super.onResume()
        // Logged on every resume, including each return from the camera or picker screens.
        Analytics.logScreenView(this, getString(R.string.analytics_screen_sidemenu_hospitalrecord_image_list))
    }
}
