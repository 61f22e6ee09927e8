/*
 * Runs the inquiry chat screen. The activity builds a ChatController over the record layout, asks
 * the presenter to load the survey for its category, and passes every presenter callback on to
 * that controller. When the survey arrives, showSurveys either carries on with the stored inquiry,
 * or clears its answers and messages and seeds the first message before asking for the next
 * question. While alive, the activity sits in EfilcareApplication.inquiryActivity so that
 * reloadChat can be reached from outside. onDestroy clears that reference.
 */
package kr.lorrolin.efilcare.chatui

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import kotlinx.android.synthetic.main.activity_record.*
import kr.lorrolin.efil.efilble.util.AlertDialogUtil
import kr.lorrolin.efilcare.EfilcareApplication
import kr.lorrolin.efilcare.R
import kr.lorrolin.efilcare.base.BaseActivity
import kr.lorrolin.efilcare.constant.ChatItemType
import kr.lorrolin.efilcare.constant.MessageType
import kr.lorrolin.efilcare.constant.SymptomRecordType
import kr.lorrolin.efilcare.data.local.ChatRepository
import kr.lorrolin.efilcare.data.local.HistoryRepository
import kr.lorrolin.efilcare.data.local.InquiryRepository
import kr.lorrolin.efilcare.data.local.UserRepository
import kr.lorrolin.efilcare.data.local.model.user.Entity
import kr.lorrolin.efilcare.data.remote.EfilCareAPI
import kr.lorrolin.efilcare.data.remote.model.response.BmiResponse
import kr.lorrolin.efilcare.data.remote.model.response.CheckBloodPressureResponse
import kr.lorrolin.efilcare.data.remote.model.response.FeedBackResponse
import kr.lorrolin.efilcare.data.remote.model.response.FinishChatHistoryResponse
import kr.lorrolin.efilcare.data.remote.model.response.FoodTagResponse
import kr.lorrolin.efilcare.data.remote.model.response.NickNameValidationResponse
import kr.lorrolin.efilcare.data.remote.model.response.SearchTagResponse
import kr.lorrolin.efilcare.data.remote.model.response.SideEffectResponse
import kr.lorrolin.efilcare.data.remote.model.response.SurveysResponse

/**
 * The inquiry ("ask") chat: the record chat's screen on the inquiry survey (InquiryRepository);
 * its answers are posted as the inquiry. A finished chat goes home with isGoHome/isFromInquiry.
 */
class ChatUiInquiryActivity : BaseActivity<ChatUiView, ChatUiPresenter>(), ChatUiView {
    /**
     * Assigned in initViews before the survey load is requested, so the presenter callbacks below
     * find it set; touching it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var chatting: ChatController
    override val layoutResId = R.layout.activity_record
    override val view: ChatUiView get() = this
    /**
     * The presenter gets the same InquiryRepository store as the controller, so both read and
     * write the same inquiry questions and answers.
     */
    override val presenter = ChatUiPresenterImpl(this, HistoryRepository.INSTANCE, UserRepository, EfilCareAPI, ChatRepository.INSTANCE, InquiryRepository)
    /**
     * Read from the launching intent on every access; with no "category" extra it falls back to
     * the inquiry code. The same value feeds the controller, the survey load and the history
     * messages.
     */
    private val category get() = intent.getIntExtra("category", SymptomRecordType.INQUIRY.code)

    override fun initViews(savedInstanceState: Bundle?) {
        // Registered first, so the static reference is set for as long as the screen is built;
        // onDestroy removes it again.
        EfilcareApplication.inquiryActivity = this
        // The food list in the shared record layout has no use in the inquiry chat and stays
        // hidden.
        lv_food.visibility = View.GONE
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.btn_right)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        toolbarTitle.text = getString(R.string.inquiry_title)
        // Built before loadSurveyAfterProfile is called, because the presenter's answer comes back
        // through showSurveys, which uses this controller.
        chatting = ChatController(this, chat_layout, presenter, HistoryRepository.INSTANCE, UserRepository, ChatRepository.INSTANCE, InquiryRepository, category, "", false)
        presenter.loadSurveyAfterProfile(category)
    }

    /**
     * Only redraws the chat list from the adapter's current data; nothing is loaded again.
     */
    fun reloadChat() = chatting.chatListAdapter.notifyDataSetChanged()

    override fun hideLoading() = chatting.hideProgressBar()
    override fun showLoading() = chatting.showProgressWithDelay()
    override fun showRetry(onReTryClickListener: View.OnClickListener, listener: View.OnClickListener?) = chatting.showNetworkError(onReTryClickListener, listener)
    override fun dismissDialog() {
        // The alert cannot be dismissed without its button, and that button closes the screen, so
        // a network failure here always ends the inquiry.
        AlertDialogUtil.showAlertDialog(this, getString(R.string.network_error3), false, DialogInterface.OnClickListener { _, _ -> finish() }, null, null)
    }

    /** A started inquiry goes on where it stopped; otherwise it starts over from its entry point. */
    override fun showSurveys(surveysResponse: SurveysResponse) {
        chatting.startChat()
        // History for the category is added first; the reset branch below clears it again, so only
        // a resumed inquiry keeps it on screen.
        chatting.chatMessageManager.addHistoryMessages(category)
        val entity = InquiryRepository.getEntity()
        // Example: a finished inquiry (isStarted true, isFinished true) is reset, and so is one
        // never started; a started, unfinished one skips the block and keeps its answers and
        // history.
        if (!entity.isStarted || entity.isFinished) {
            InquiryRepository.resetAnswerAll()
            chatting.chatMessageManager.clearMessages()
            // The first message is added only when the entity has a message with a non-null first
            // part; otherwise the chat opens with the question alone.
            entity.message?.first?.let { chatting.chatMessageManager.addMessage(MessageType.MESSAGE_FIRST.code, ChatItemType.EFIL.code, it, "") }
            // Hands the entity's entry point to the repository as the next step, so
            // showNextQuestion below starts the fresh inquiry there.
            InquiryRepository.setNextQuestion(Entity.Question(), entity.entryPoint)
        }
        // Both paths end here: a resumed inquiry continues from the question the repository
        // already holds.
        chatting.showNextQuestion()
    }

    override fun processAnswerItem(category: Int?, item: Entity.Item?, args: Array<Any?>?) = chatting.processAnswer(category, item, args)
    override fun showNickNameValidation(response: NickNameValidationResponse, nickName: String) = chatting.onNickNameValidationResponse(response, nickName)
    override fun showFoodTagsForQuery(query: String, response: FoodTagResponse, chat: Entity.Item?) = chatting.onAutoCompleteResponse(query, response)
    override fun showFoodTags(response: FoodTagResponse, chat: Entity.Item?) = chatting.onFoodTagResponse(response, chat)
    override fun showSearchTags(response: SearchTagResponse, chat: Entity.Item?) = chatting.onHashTagResponse(response, chat)
    /**
     * The BMI response itself is not read; the chat only moves on to the item's link.
     */
    override fun showBmiResult(response: BmiResponse, chat: Entity.Item?) = chatting.moveToItemLink(chat)
    override fun showFeedbackResult(msgId: Int, response: FeedBackResponse, chat: Entity.Item?) = chatting.onFeedBackResponse(msgId, response, chat)
    override fun showFinishChatHistoryResult(msgId: Int, response: FinishChatHistoryResponse, chat: Entity.Item?) = chatting.onFinishChatHistoryResponse(msgId, response, chat)
    override fun showSideEffectResult(msgId: Int, response: SideEffectResponse, chat: Entity.Item?) = chatting.onSideEffectResponse(msgId, response, chat)
    /**
     * Only the message id and response reach the controller; the chat item is dropped.
     */
    override fun showBloodPressureResult(msgId: Int, response: CheckBloodPressureResponse, chat: Entity.Item?) = chatting.onCheckBloodPressureResponse(msgId, response)
    override fun showItem(item: Entity.Item?) = chatting.sendItemAnswer(item)

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Cancel is reported before finishing; super still handles the item afterwards.
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cleared after super.onDestroy, so the static field no longer holds the destroyed
        // activity.
        EfilcareApplication.inquiryActivity = null
    }
}
