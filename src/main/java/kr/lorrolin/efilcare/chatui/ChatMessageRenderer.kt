package kr.lorrolin.efilcare.chatui

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.RadioButton
import kr.lorrolin.efilcare.constant.ChatItemType
import kr.lorrolin.efilcare.constant.MessageType
import kr.lorrolin.efilcare.constant.SymptomRecordType
import kr.lorrolin.efilcare.data.local.model.chat.CommonChatModel
import kr.lorrolin.efilcare.data.local.model.chat.HistoryModel
import kr.lorrolin.efilcare.data.local.model.user.Entity
import kr.lorrolin.efilcare.data.local.model.user.UserModel
import kr.lorrolin.efilcare.data.record.DetailImage
import kr.lorrolin.efilcare.data.remote.model.response.FoodList
import kr.lorrolin.efilcare.util.DateUtils
import kr.lorrolin.efilcare.util.ImageFiles

/**
 * Draws the chat for [controller]: bubbles (each kept in the history, upload flag "N" unless the
 * server already has it), answer chips and menu buttons, and moves the survey from link to link.
 * Texts may name `{key}`s: "nickname", or a question id whose answer is filled in.
 */
class ChatMessageRenderer(
    private val activity: Activity,
    private val controller: ChatController,
    private val historyRepository: HistoryModel,
    private val userRepository: UserModel
) {
    private val model get() = controller.chatModel

    fun createAnswer(qn: String?, potentialData: Entity.Item?, actualData: String?, reference: String?) = Entity.Answer(
        qn, potentialData?.id, potentialData?.num, actualData, model.getCurruntReportKey(), controller.currentQuestion?.point, reference
    )

    fun setAnswers(answers: List<Entity.Answer?>) {
        val list = answers.filterNotNull()
        list.firstOrNull()?.let { model.setAnswer(it.questionkey ?: "", list) }
    }

    fun getAnswerText(answer: Entity.Answer?) = answer?.answer ?: ""

    /** The inquiry posts its answers; a record sends them with its category. */
    fun sendToPresenter(chatModel: CommonChatModel, type: Int?, item: Entity.Item?, args: Array<out Any?>) =
        if (controller.chatMode == SymptomRecordType.INQUIRY.code) controller.presenter.postAnswer(type, item, args)
        else controller.presenter.sendChatModel(chatModel, controller.chatMode, type, item, args)

    fun sendDeviceResultToPresenter(chatModel: CommonChatModel, type: Int, item: Entity.Item?, args: Array<out Any?>) =
        controller.presenter.submitRecord(chatModel, controller.chatMode, type, item, args)

    fun showQuestion(chatModel: CommonChatModel, type: Int?, item: Entity.Item?) = sendToPresenter(chatModel, type, item, arrayOf())

    fun uploadImages(images: MutableList<DetailImage>) {
        val q = controller.currentQuestion
        val item = model.getItemsFromQuestionId(q?.id ?: "")?.firstOrNull()
        for (image in images) {
            addMessage(q?.type, ChatItemType.USER_IMAGE_ONLY.code, "", item?.id, true, image.imgFullPath)
            controller.presenter.uploadChatImage(
                model, controller.chatMode, item?.id ?: "", item?.num ?: 0, q?.id ?: "",
                ImageFiles.createImagePart(activity, image.imgFullPath, 1280f, 1280f, 80), MessageType.INPUT_SELECT_IMAGE, item, arrayOf()
            )
        }
    }

    /** Goes to the question a link names ("#qn12" or "qn12"); "$$" ends the chat. */
    fun handleInput(link: String?) {
        val next = link?.replace("#", "")
        if (next == "\$\$") return showFinish()
        if (next.isNullOrEmpty()) return
        setNextQuestion(controller.currentQuestion, next)
        controller.showNextQuestion()
    }

    fun setNextQuestion(question: Entity.Question?, nextId: String?) = model.setNextQuestion(question, nextId)

    // The controller's names for the same steps.
    fun addAnswers(answers: List<Entity.Answer?>) = setAnswers(answers)
    fun skipQuestion(question: Entity.Question?, nextId: String?) = setNextQuestion(question, nextId)
    fun moveToLink(link: String?) = handleInput(link)
    fun addTextMessage(type: Int?, objType: Int, text: String?, itemId: String?, upload: Boolean, img: String?, efilImage: String?) =
        addMessage(type, objType, text, itemId, upload, img, efilImage)
    /** The route listener acts on a tag whose first slot is empty. */
    fun addRouteButton(item: Entity.Item?, route: String, text: String, goHome: Boolean, l: View.OnClickListener) = addMenuButton(null, route, text, goHome, l)

    fun showFinish() {
        model.setIsFinished(true)
        controller.addFinishButtons()
    }

    fun addMessage(type: Int?, objType: Int, text: String?, itemId: String?, upload: Boolean = true, img: String? = null, efilImage: String? = null, reportKey: Int? = null) {
        historyRepository.addHistory(
            controller.chatMode, controller.currentQuestion?.id ?: "", type, objType, itemId ?: "", text ?: "",
            if (upload) "N" else "Y", efilImage ?: "", img, null, null, null, reportKey
        )
        controller.chatListAdapter.addHistory(historyRepository.getHistorys(controller.chatMode).last())
        controller.chatListAdapter.notifyDataSetChanged()
    }

    fun addMessage(objType: Int, text: String?, upload: Boolean) = addMessage(controller.currentQuestion?.type, objType, text, null, upload)

    fun addQuestionMessage(q: Entity.Question?, objType: Int, text: String?, itemId: String?, upload: Boolean) =
        addMessage(q?.type, objType, text, itemId, upload, q?.imglink, q?.efilImage)

    fun addResultMessage(type: Int?, objType: Int, text: String?, itemId: String?, efilImage: String?, upload: Boolean, reportKey: Int? = null) =
        addMessage(type, objType, text, itemId, upload, null, efilImage, reportKey)

    fun addAnswerMessage(item: Entity.Item?, text: String? = item?.display) =
        addMessage(controller.currentQuestion?.type, ChatItemType.USER.code, text, item?.id)

    fun addSimpleMessage(objType: Int, text: String) = addMessage(null, objType, text, null)

    fun addBlankLine() = addSimpleMessage(ChatItemType.BLANK.code, "")

    fun addDateMessage() = addSimpleMessage(ChatItemType.DATE.code, DateUtils.getCurrentDateTime().take(10))

    fun addCheckResult(objType: Int, result: String?, upload: Boolean) = addMessage(controller.currentQuestion?.type, objType, result, null, upload)

    fun addHistoryMessages(category: Int) {
        historyRepository.getHistorys(category).forEach { controller.chatListAdapter.addHistory(it) }
        controller.chatListAdapter.notifyDataSetChanged()
    }

    fun clearMessages() {
        controller.chatListAdapter.clearHistory()
        controller.chatListAdapter.notifyDataSetChanged()
    }

    /** The tag is [item, action or route, goHome], as the click listeners read it. */
    fun addMenuButton(item: Entity.Item?, action: String, text: String, goHome: Boolean, l: View.OnClickListener) =
        addIconMenuButton(text, -1, l, mutableListOf(item, action, goHome))

    fun addMenuButton(text: String, l: View.OnClickListener) = addIconMenuButton(text, -1, l)

    fun addIconMenuButton(text: String, iconRes: Int, l: View.OnClickListener, tag: Any? = null) {
        val button = Button(activity)
        button.text = text
        button.tag = tag
        if (iconRes != -1) button.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0)
        button.setOnClickListener(l)
        controller.menuSelectLayout.addView(button)
    }

    /** A chip of the single-select group; its tag is the item the listener answers with. */
    fun addTagItem(item: Entity.Item?, text: String?) {
        val radio = RadioButton(activity)
        radio.text = text
        radio.tag = item
        controller.singleSelectGroup.addView(radio)
    }

    fun addSingleSelectItem(item: Entity.Item) = addTagItem(item, item.display)

    fun addFoodItem(item: Entity.Item?, food: FoodList) = addTagItem(item, food.name)

    fun addMultiSelectItem(item: Entity.Item) {
        val box = CheckBox(activity)
        box.text = item.display
        box.setOnCheckedChangeListener { _, checked ->
            val answers = controller.answers
            answers.removeAll { it?.itemkey == item.id }
            if (checked) answers.add(createAnswer(controller.currentQuestion?.id, item, item.display, controller.currentQuestion?.reference))
            controller.tvSelectedExampleList.text = answers.joinToString(" ") { getAnswerText(it) }
            controller.btnSubmitFromList.isEnabled = answers.isNotEmpty()
        }
        controller.multiSelectLayout.addView(box)
    }

    fun extractKeys(text: String) = Regex("\\{(\\w+)\\}").findAll(text).map { it.groupValues[1] }.toList()

    fun fillText(text: String, keys: List<String>): String? = keys.fold(text) { s, key ->
        s.replace("{$key}", if (key == "nickname") getNickname() else model.getAnswer(key)?.firstOrNull()?.answer ?: "")
    }

    fun getNickname() = userRepository.getUser()?.svcNickname ?: ""

    fun setAutoCompleteFoods(foods: List<FoodList>) = controller.autoCompleteAdapter.replaceItems(foods)
}

/** Property syntax for the chat model's report key, next question and entity, as the chat's callers use it. */
var CommonChatModel.curruntReportKey: Int?
    get() = getCurruntReportKey()
    set(key) = setCurruntReportKey(key)
val CommonChatModel.nextQuestion get() = getNextQuestion()
val CommonChatModel.entity get() = getEntity()
