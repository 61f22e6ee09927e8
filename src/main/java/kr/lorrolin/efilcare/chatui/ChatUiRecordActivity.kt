/*
 * Runs one chat-style symptom record screen, such as diet, blood pressure or weight, chosen by the
 * "category" extra of the launching intent. The activity acts as the view for ChatUiPresenterImpl,
 * and ChatController drives the chat UI. initViews sets up the toolbar and input buttons, builds
 * ChatController and asks the presenter to load the category. Presenter results come back through
 * the view callbacks, and most of them are forwarded straight to ChatController. Photos, the
 * camera and device screens report back through onActivityResult, which turns their results into
 * chat input or saved measurements.
 */
package kr.lorrolin.efilcare.chatui

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.MenuItem
import android.view.View
import android.view.WindowManager

import androidx.appcompat.widget.Toolbar
import androidx.core.content.FileProvider

import com.orhanobut.logger.Logger

import java.io.File
import java.io.IOException

import kotlinx.android.synthetic.main.activity_record.*

import kr.lorrolin.efil.efilble.device.EfilBLEManager
import kr.lorrolin.efil.efilble.util.AlertDialogUtil
import kr.lorrolin.efilcare.EfilcareApplication
import kr.lorrolin.efilcare.R
import kr.lorrolin.efilcare.base.BaseActivity
import kr.lorrolin.efilcare.config.NetworkState
import kr.lorrolin.efilcare.constant.ChatItemType
import kr.lorrolin.efilcare.constant.MessageType
import kr.lorrolin.efilcare.constant.SymptomRecordType
import kr.lorrolin.efilcare.data.local.ChatRepository
import kr.lorrolin.efilcare.data.local.HistoryRepository
import kr.lorrolin.efilcare.data.local.InquiryRepository
import kr.lorrolin.efilcare.data.local.UserRepository
import kr.lorrolin.efilcare.data.local.model.user.Entity
import kr.lorrolin.efilcare.data.record.DetailImage
import kr.lorrolin.efilcare.data.remote.EfilCareAPI
import kr.lorrolin.efilcare.data.remote.ResponseStatusCode
import kr.lorrolin.efilcare.data.remote.model.response.BmiResponse
import kr.lorrolin.efilcare.data.remote.model.response.CheckBloodPressureResponse
import kr.lorrolin.efilcare.data.remote.model.response.FeedBackResponse
import kr.lorrolin.efilcare.data.remote.model.response.FinishChatHistoryResponse
import kr.lorrolin.efilcare.data.remote.model.response.FoodTagResponse
import kr.lorrolin.efilcare.data.remote.model.response.NickNameValidationResponse
import kr.lorrolin.efilcare.data.remote.model.response.SearchTagResponse
import kr.lorrolin.efilcare.data.remote.model.response.SideEffectResponse
import kr.lorrolin.efilcare.data.remote.model.response.SurveysResponse
import kr.lorrolin.efilcare.dialog.OkDialog
import kr.lorrolin.efilcare.util.Analytics
import kr.lorrolin.efilcare.util.ImageFiles
import kr.lorrolin.efilcare.util.KeyboardUtils
import kr.lorrolin.efilcare.util.PermissionUtils
import kr.lorrolin.efilcare.util.ToastUtils

import app.scale.ScaleSdk
import com.mellarix.pickphotoview.PickPhotoView
import com.mellarix.pickphotoview.util.PickConfig
import kr.lorrolin.efilcare.data.remote.model.request.ScaleMeasureGradeRequest

class ChatUiRecordActivity : BaseActivity<ChatUiView, ChatUiPresenter>(),
        ChatUiView {
    /**
     * Built in initViews only when a valid category arrives, so every later use depends on
     * initViews having taken that path.
     */
    private lateinit var chatting: ChatController
    /**
     * Holds the images for one upload; onActivityResult clears it before each result is handled.
     */
    private lateinit var mealDetailImages: MutableList<DetailImage>
    /**
     * The absolute path of the temporary file the camera writes into, sent as the image path once
     * capture succeeds.
     */
    private var imagePath: String? = null
    private var imageUri: Uri? = null
    private var imageFile: File? = null
    private var itemId: String? = null
    /**
     * True when the intent carried an "itemId" extra; restoreChatState then answers the first
     * question with that item instead of starting blank.
     */
    private var hasItemId: Boolean = false
    override val layoutResId: Int = R.layout.activity_record
    /**
     * The presenter is the chatController field below, so presenter and chatController are the
     * same object throughout.
     */
    override val presenter: ChatUiPresenterImpl get() = chatController
    override val view: ChatUiRecordActivity get() = self

    private val self: ChatUiRecordActivity = this

    /**
     * Created as a field initializer, so it exists before initViews runs and can be handed to
     * ChatController there.
     */
    private val chatController: ChatUiPresenterImpl = ChatUiPresenterImpl(this, HistoryRepository.INSTANCE, UserRepository, EfilCareAPI, ChatRepository.INSTANCE, InquiryRepository)

    override fun initViews(bundle: Bundle?) {
        (application as EfilcareApplication).recordActivity = this
        if(intent != null) {
            // -1 means the extra is missing; in that case no views or controller are set up and
            // only an error is logged.
            category = intent.getIntExtra("category", -1)
            itemId = intent.getStringExtra("itemId")
            hasItemId = itemId != null
            if(category != -1) {
                // Starts with every selection and example panel hidden so the chat begins with a
                // plain input area.
                lv_food.visibility = View.GONE
                layout_single_select.visibility = View.GONE
                layout_multi_select.visibility = View.GONE
                layout_menu_select.visibility = View.GONE
                layout_example_input.visibility = View.GONE
                layout_example_list.visibility = View.GONE
                // The toolbar is used as the action bar with a custom home icon and no built-in
                // title; the toolbarTitle view below shows the category title instead.
                setSupportActionBar(toolbar as Toolbar)
                (supportActionBar)?.setDisplayHomeAsUpEnabled(true)
                (supportActionBar)?.setHomeAsUpIndicator(R.drawable.btn_right)
                (supportActionBar)?.setDisplayShowTitleEnabled(false)
                // Maps each known SymptomRecordType code to its title string; a category matching
                // none of them falls back to a generic free-note title.
                if (category == SymptomRecordType.DIET.code) toolbarTitle.text = getString(R.string.record_diet_title)
                else if (category == SymptomRecordType.BLOOD_SUGAR.code) toolbarTitle.text = getString(R.string.record_lifestyle_51_title)
                else if (category == SymptomRecordType.BLOOD_PRESSURE.code) toolbarTitle.text = getString(R.string.record_lifestyle_52_title)
                else if (category == SymptomRecordType.TEMPERATURE.code) toolbarTitle.text = getString(R.string.record_lifestyle_temperature_title)
                else if (category == SymptomRecordType.WEIGHT.code) toolbarTitle.text = getString(R.string.record_lifestyle_weight_title)
                else if (category == SymptomRecordType.WATER.code) toolbarTitle.text = getString(R.string.record_lifestyle_55_title)
                else if (category == SymptomRecordType.SIDE_EFFECT.code) toolbarTitle.text = getString(R.string.record_sideeffect_title)
                else if (category == SymptomRecordType.PAIN.code) toolbarTitle.text = getString(R.string.record_pain_title)
                else if (category == SymptomRecordType.EMOTION.code) toolbarTitle.text = getString(R.string.record_emotion_title)
                else if (category == SymptomRecordType.EDEMA.code) toolbarTitle.text = getString(R.string.record_edema_title)
                else if (category == SymptomRecordType.FREE_NOTE.code) toolbarTitle.text = getString(R.string.record_freenote_title)
                else {
                    Logger.e("other category !!!!!!!!!!!!!!!!!!!!!!!!")
                    toolbarTitle.text = getString(R.string.record_freenote_001_01)
                }
                // A missing itemId is passed as an empty string, and hasItemId tells
                // ChatController which case applies.
                chatting = ChatController(this, chat_layout, presenter, HistoryRepository.INSTANCE, UserRepository, ChatRepository.INSTANCE, InquiryRepository, category, itemId
                        ?: "", hasItemId)
                mealDetailImages = ArrayList()
                // Asks the presenter to load for this category; showSurveys is the callback that
                // starts the chat and restores its state.
                presenter.loadSurveyAfterProfile(category)

                // Toggles the image input panel: it opens the camera input when the panel is
                // hidden and resets the camera button when it is showing.
                btn_camera_text.setOnClickListener {
                    if (layout_image_input.visibility == View.GONE) {
                        chatting.showCameraInput()
                    } else {
                        chatting.resetCameraButton()
                    }
                }

                // Does the same toggle as the camera text button, so tapping the selected-example
                // text also opens or closes the image panel.
                tv_selected_example_list.setOnClickListener {
                    if (layout_image_input.visibility == View.GONE) {
                        chatting.showCameraInput()
                    } else {
                        chatting.resetCameraButton()
                    }
                }

                btn_gallery_input.setOnClickListener {
                    // The picker opens only after camera and storage permissions are granted; it
                    // allows one photo, hides GIFs and its own camera tile, and uses a
                    // three-column grid.
                    PermissionUtils.requestPermissions(this, presenter.disposables, arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        val builder = PickPhotoView.Builder(this)
                        builder.setPickPhotoSize(1)
                        builder.setClickSelectable(true)
                        builder.setShowCamera(false)
                        builder.setSpanCount(3)
                        builder.setLightStatusBar(true)
                        builder.setStatusBarColor(R.color.white)
                        builder.setToolbarColor(R.color.white)
                        builder.setToolbarTextColor(R.color.black)
                        builder.setSelectIconColor(R.color.color_pink_ff0458)
                        builder.setShowGif(false)
                        builder.start()
                    }
                }

                btn_camera_input.setOnClickListener {
                    PermissionUtils.requestPermissions(this, presenter.disposables, arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        // The capture is written into a fresh temp file rather than returned as a
                        // thumbnail, so the full image can be uploaded afterwards.
                        val cameraIntent = Intent("android.media.action.IMAGE_CAPTURE")
                        try {
                            imageFile = ImageFiles.createTempImageFile(this)
                            imagePath = imageFile!!.absolutePath
                        } catch (e: IOException) {
                            // If the temp file cannot be created, the user is told and the whole
                            // record screen closes.
                            ToastUtils.showToast(this, "이미지 처리 오류! 다시 시도해주세요.")
                            finish()
                        }
                        if (imageFile != null) {
                            val packageName = applicationContext.packageName
                            // The FileProvider authority is the app's package name, which has to
                            // match the provider declared for this app for the URI to resolve.
                            imageUri = FileProvider.getUriForFile(applicationContext,
                                    packageName, imageFile!!)
                            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
                            // Request code 2 is the camera branch in onActivityResult, which reads
                            // the file through imageFile and imagePath.
                            startActivityForResult(cameraIntent, 2)
                        }
                    }
                }

                // When the text field gains focus, the image panel closes and the camera button
                // returns to its normal drawable. adjustResize then lets the layout shrink for the
                // keyboard.
                et_input.setOnFocusChangeListener { v, hasFocus ->
                    if (hasFocus) {
                        btn_camera.setBackgroundResource(R.drawable.btn_camera_nor)
                        layout_image_input.visibility = View.GONE
                        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                    }
                }
            } else Logger.e("other category !!!!!!!!!!!!!!!!!!!!")
        } else Logger.e("intent is null !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!")
    }

    private var firstLaunch = true
    /**
     * Defaults to the diet code until initViews reads the intent; onResume and the presenter calls
     * use this field.
     */
    private var category: Int = SymptomRecordType.DIET.code

    override fun hideLoading() {
        chatting.hideProgressBar()
    }

    override fun showLoading() {
        chatting.showProgressWithDelay()
    }
    /**
     * Network errors are shown inside the chat by ChatController, with a retry listener and an
     * optional second listener.
     */
    override fun showRetry(onReTryClickListener: View.OnClickListener, listener: View.OnClickListener?) = chatting.showNetworkError(onReTryClickListener, listener)
    override fun dismissDialog() {
        // Shows a network error alert whose click listener closes the activity.
        AlertDialogUtil.showAlertDialog(this, getString(R.string.network_error3), false, DialogInterface.OnClickListener { _, _ -> finish() }, null, null)
    }

    public override fun onStop() {
        super.onStop()
        // The keyboard is hidden on both onPause and onStop so it does not stay open over whatever
        // screen comes next.
        KeyboardUtils.hideKeyboard(this, findViewById<View>(R.id.et_input))
    }
    override fun onPause() {
        super.onPause()
        KeyboardUtils.hideKeyboard(this, findViewById<View>(R.id.et_input))
    }

    override fun onResume() {
        super.onResume()
        // Chooses the analytics screen name for the current category; an unknown category is
        // logged and reported as the free-note screen.
        val screen: String = when {
            category == SymptomRecordType.DIET.code -> getString(R.string.analytics_screen_record_diet)
            category == SymptomRecordType.BLOOD_SUGAR.code -> getString(R.string.analytics_screen_record_bloodsugar)
            category == SymptomRecordType.BLOOD_PRESSURE.code -> getString(R.string.analytics_screen_record_bloodpressure)
            category == SymptomRecordType.TEMPERATURE.code -> getString(R.string.analytics_screen_record_temperture)
            category == SymptomRecordType.WEIGHT.code -> getString(R.string.analytics_screen_record_weight)
            category == SymptomRecordType.WATER.code -> getString(R.string.analytics_screen_record_water)
            category == SymptomRecordType.SIDE_EFFECT.code -> getString(R.string.analytics_screen_record_sideeffect)
            category == SymptomRecordType.PAIN.code -> getString(R.string.analytics_screen_record_pain)
            category == SymptomRecordType.EMOTION.code -> getString(R.string.analytics_screen_record_emotion)
            category == SymptomRecordType.EDEMA.code -> getString(R.string.analytics_screen_record_edema)
            category == SymptomRecordType.FREE_NOTE.code -> getString(R.string.analytics_screen_record_freenote)
            else -> {
                Logger.e("other category !!!!!!!!!!!!!!!!!!!!!!!!")
                getString(R.string.analytics_screen_record_freenote)
            }
        }
        Analytics.logScreenView(this, screen)
    }

    override fun showNickNameValidation(nickNameValidationResponse: NickNameValidationResponse, nickname: String) {
        // On success the trimmed text is sent as an INPUT answer, using the first item of the
        // current question. Any other status adds an error message from the bot instead.
        val code = nickNameValidationResponse.responseStatus.code
        if (code == ResponseStatusCode.SUCCESS.value) {
            val question = chatting.currentQuestion
            val items = InquiryRepository.getItemsFromQuestionId(question?.id)
            val item = items?.get(0)
            presenter.sendChatModel(chatting.chatModel, category, MessageType.INPUT.code, item, arrayOf(et_input.text.toString().trim()))
        } else chatting.chatMessageManager.addMessage(MessageType.MESSAGE_ERROR.code, ChatItemType.EFIL.code, getString(R.string.ecw_ask_007_08), "")
    }

    override fun showSurveys(surveysResponse: SurveysResponse) {
        // Order matters here: the controller's chat is started first, stored history messages for
        // the category are added next, and restoreChatState then decides where the conversation
        // resumes.
        chatting.startChat()
        chatting.chatMessageManager.addHistoryMessages(category)
        startChat()
    }

    /**
     * This callback and the ones below forward presenter results to ChatController, which owns the
     * chat UI.
     */
    override fun processAnswerItem(category: Int?, item: Entity.Item?, args: Array<Any?>?) = chatting.processAnswer(category, item, args)

    override fun showFoodTagsForQuery(filterStr: String, response: FoodTagResponse, item: Entity.Item?) = chatting.updateFoodSearch(filterStr, response)

    override fun showFoodTags(response: FoodTagResponse, item: Entity.Item?) = chatting.showFoodTagResults(response, item)

    override fun showSearchTags(response: SearchTagResponse, item: Entity.Item?) = chatting.showSearchTagResults(response, item)


    /**
     * The BMI response itself is not read; only the item's link is sent on.
     */
    override fun showBmiResult(response: BmiResponse, item: Entity.Item?) = chatting.sendItemLink(item)
    override fun showFeedbackResult(code: Int, response: FeedBackResponse, item: Entity.Item?) = chatting.handleFeedbackResponse(code, response, item)

    override fun showFinishChatHistoryResult(code: Int, response: FinishChatHistoryResponse, item: Entity.Item?) = chatting.handleFinishResponse(code, response, item)
    override fun showSideEffectResult(code: Int, response: SideEffectResponse, item: Entity.Item?) = chatting.handleSideEffectResponse(code, response, item)

    /**
     * Only the code and response are forwarded; the item argument is not passed to the handler.
     */
    override fun showBloodPressureResult(code: Int, responseCheck: CheckBloodPressureResponse, item: Entity.Item?) = chatting.handleBloodPressureResponse(code, responseCheck)
    override fun showItem(item: Entity.Item?) = chatting.sendItemAnswer(item)


    // Resumes a report already in progress, otherwise resets the answers and starts over from the first message.
    private fun restoreChatState() {
        // A report counts as existing only when reportkey is non-null and non-zero; for example,
        // reportkey 0 falls through to the fresh-start path.
        val entity = ChatRepository.INSTANCE.entity
        if (entity?.reportkey != null && entity.reportkey != 0) {
            // The start menu appears only on the first restore of a report that is started but not
            // finished; every later call, or a finished report, goes on to the next question.
            if (!entity.isFinished && firstLaunch && entity.isStarted) {
                firstLaunch = false
                chatting.showStartMenu()
                return
            }
            // firstLaunch is cleared on every path, so the start menu can appear at most once for
            // each activity instance.
            firstLaunch = false
            chatting.showNextQuestion()
            return
        }
        firstLaunch = false
        // Starting fresh wipes stored answers and on-screen messages before the first bot message
        // is added again.
        ChatRepository.INSTANCE.resetAnswerAll()
        chatting.chatMessageManager.clearMessages()
        if (entity?.message?.first != null) {
            chatting.chatMessageManager.addMessage(MessageType.MESSAGE_FIRST.code, ChatItemType.EFIL.code, entity.message.first, "", true, null, null)
        }
        if (hasItemId) {
            val firstQuestion = ChatRepository.INSTANCE.getFirstQuestion()
            val item = ChatRepository.INSTANCE.getItem(itemId)
            // Builds the first answer from the preselected item together with the first question's
            // id, point and reference and the current report key, so the chat opens with that
            // choice already answered.
            val answer = Entity.Answer(firstQuestion?.id, item?.id, item?.num, item?.display,
                    ChatRepository.INSTANCE.entity?.reportkey, firstQuestion?.point, firstQuestion?.reference)
            chatting.chatMessageManager.setAnswers(mutableListOf(answer))
            chatting.chatMessageManager.showQuestion(chatting.chatModel, firstQuestion?.type, item)
        } else {
            // Without a preselected item, ChatRepository is given a blank Question and the
            // entity's entryPoint before showNextQuestion runs.
            ChatRepository.INSTANCE.setNextQuestion(Entity.Question(), entity?.entryPoint)
        }
        chatting.showNextQuestion()
    }

    fun refreshChat() {
        chatting.refreshChat()
    }

    /**
     * Another name for refreshChat, with the same behaviour.
     */
    fun reloadChat() = refreshChat()

    fun startChat() {
        restoreChatState()
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Because the list is cleared here, each result handles a single image. The label
        // (mealDetailImages.size + 1) therefore comes out as "1".
        mealDetailImages.clear()
        when (requestCode) {
            PickConfig.PICK_PHOTO_DATA -> if (resultCode != Activity.RESULT_CANCELED && data != null) {
                // The picker returns its selected paths in a serializable list, and only the first
                // path is used.
                val selectPaths = data.getSerializableExtra(PickConfig.INTENT_IMG_LIST_SELECT) as ArrayList<String>
                if (selectPaths.size > 0) {
                    // An empty path shows a toast and uploads nothing.
                    if (selectPaths[0].isEmpty()) ToastUtils.showToast(this, getString(R.string.record_diet_001_03))
                    else {
                        if (selectPaths[0].endsWith(".gif", ignoreCase = true)) {
                            // For a GIF, an OkDialog reopens the gallery picker through
                            // btn_gallery_input.callOnClick; the GIF itself is never added to the
                            // list.
                            OkDialog(this, getString(R.string.gif_image_error)) {
                                btn_gallery_input.callOnClick()
                            }
                        } else mealDetailImages.add(DetailImage(true, selectPaths[0], "", (mealDetailImages.size + 1).toString()))
                        if (mealDetailImages.size > 0) chatting.chatMessageManager.uploadImages(mealDetailImages) else ToastUtils.showToast(this, getString(R.string.no_image_load2))
                    }
                }
            }
            // Camera result: a missing or zero-length temp file means nothing was captured, so a
            // toast is shown; otherwise the file at imagePath is uploaded.
            2 -> if (resultCode == Activity.RESULT_OK) {
                if (imageFile == null || imageFile!!.length() == 0L) ToastUtils.showToast(this, getString(R.string.no_image_load))
                else {
                    mealDetailImages.add(DetailImage(true, imagePath ?: "", "", (mealDetailImages.size + 1).toString()))
                    chatting.chatMessageManager.uploadImages(mealDetailImages)
                }
            }
            // When the device result reports "isConnected", thermometer monitoring starts and the
            // chat follows the returned nextLink; otherwise nothing happens.
            8 -> if (resultCode == Activity.RESULT_OK) {
                if (data == null) return
                if (data.getBooleanExtra("isConnected", false)) {
                    val nextLink = data.getStringExtra("nextLink")
                    chatting.chatInputHandler.startThermoMonitoring()
                    chatting.chatMessageManager.handleInput(nextLink)
                }
            }
            9 -> if (resultCode == Activity.RESULT_OK) {
                if (data == null) return
                if (data.getBooleanExtra("isConnected", false)) {
                    // A connected weight result is saved by the input handler together with the
                    // link the chat continues from.
                    val measureData = data.getParcelableExtra<ScaleMeasureGradeRequest>("measureData")
                    val nextLink: String = data.getStringExtra("nextLink")
                    chatting.chatInputHandler.saveWeightResult(measureData, nextLink)
                }
            } else {
                // Any non-OK result for this request re-enables the text input and follows the
                // cancelLink instead.
                if (data == null) return
                val nextLink: String = data.getStringExtra("cancelLink")
                data.getStringExtra("cancelItemId")
                chatting.inputEditText.isEnabled = true
                chatting.chatMessageManager.handleInput(nextLink)
            }
            16 -> {
                // The blood pressure readings arrive as strings; the chat follows nextLink first,
                // and the readings are saved after that.
                if (resultCode == Activity.RESULT_OK) {
                    if (data == null) return
                    val nextLink: String = data.getStringExtra("nextLink")
                    val valueSys = data.getStringExtra("valueSys")
                    val valueDia = data.getStringExtra("valueDia")
                    val valuePul = data.getStringExtra("valuePul")
                    Logger.i("nextLink: %s\nvalueSys: %s\nvalueDia: %s\nvaluePul: %s", nextLink, valueSys, valueDia, valuePul)
                    chatting.chatMessageManager.handleInput(nextLink)
                    chatting.chatInputHandler.saveBloodPressureResult(nextLink, valueSys, valueDia, valuePul)
                } else {
                    if (data == null) return
                    val nextLink: String = data.getStringExtra("cancelLink")
                    // On cancel, the display text of the cancelled item is echoed as a user
                    // message so the chat shows what was chosen, and then input resumes from
                    // cancelLink.
                    val cancelItemId = data.getStringExtra("cancelItemId")
                    val msgType = ChatItemType.USER.code
                    val item = chatting.chatModel.getItem(cancelItemId)
                    val msg = item?.display
                    chatting.chatMessageManager.addMessage(msgType, msg, true)
                    chatting.inputEditText.isEnabled = true
                    chatting.chatMessageManager.handleInput(nextLink)
                }
            }
            else -> Logger.e("other request_code !!!!!!!!!!!!!!!!!!!!!!!!!!!!")
        }

    }

    override fun onBackPressed() {
        super.onBackPressed()
        setResult(Activity.RESULT_CANCELED)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disconnects the thermometer only if one is held, and stops the scale session, before
        // releasing the application's reference to this activity.
        val thermo = EfilBLEManager.getInstance().efilThermo
        thermo?.disconnectDevice()
        ScaleSdk.getInstance().stopSession()
        (application as EfilcareApplication).recordActivity = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        // The toolbar's home button hides the keyboard, reports a cancelled result and finishes;
        // the call still falls through to super.
        if (item.itemId == android.R.id.home) {
            KeyboardUtils.hideKeyboard(this, findViewById<View>(R.id.et_input))
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
        return super.onOptionsItemSelected(item)
    }
}
