/*
 * Runs the input side of a question-and-answer chat screen: binds the input widgets, picks the
 * chat model by chat mode, and for each question from that model shows the matching widgets and
 * gathers the answer. Answers flow from radio chips, the text box, date pickers or the list submit
 * button into ChatMessageRenderer, whose sendToPresenter passes them on. Server replies return
 * through the on...Response methods, which add messages and follow the item's link.
 * currentQuestion, answers, selectedFoods, tagFoods and restartPending are shared by the listeners
 * and these handlers. startChat must run before the first showNextQuestion, because it attaches
 * the submit listeners and creates autoCompleteAdapter.
 */
package kr.lorrolin.efilcare.chatui

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.net.Uri
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.widget.AbsListView
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.orhanobut.logger.Logger
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kr.lorrolin.efil.efilble.device.EfilBLEManager
import kr.lorrolin.efilcare.R
import kr.lorrolin.efilcare.dialog.DatePickerDialog
import kr.lorrolin.efilcare.dialog.DateTimePickerDialog
import kr.lorrolin.efilcare.common.dialog.MessageDialog
import kr.lorrolin.efilcare.config.TagUtils
import kr.lorrolin.efilcare.util.Analytics
import kr.lorrolin.efilcare.util.DateUtils
import kr.lorrolin.efilcare.util.DeviceUtils
import kr.lorrolin.efilcare.util.KeyboardUtils
import kr.lorrolin.efilcare.util.PhoneTextUtils
import kr.lorrolin.efilcare.util.ToastUtils
import kr.lorrolin.efilcare.constant.ChatCategory
import kr.lorrolin.efilcare.constant.MessageObjectType
import kr.lorrolin.efilcare.constant.QuestionType
import kr.lorrolin.efilcare.constant.value
import kr.lorrolin.efilcare.data.local.model.chat.CommonChatModel
import kr.lorrolin.efilcare.data.local.model.chat.HistoryModel
import kr.lorrolin.efilcare.data.local.model.chat.InquiryChatModel
import kr.lorrolin.efilcare.data.local.model.chat.RecordChatModel
import kr.lorrolin.efilcare.data.local.model.user.Entity
import kr.lorrolin.efilcare.data.local.model.user.UserModel
import kr.lorrolin.efilcare.data.remote.ResponseStatusCode
import kr.lorrolin.efilcare.data.remote.model.request.BmiRequest
import kr.lorrolin.efilcare.data.remote.model.request.CheckBloodPressureRequest
import kr.lorrolin.efilcare.data.remote.model.request.FeedBackRequest
import kr.lorrolin.efilcare.data.remote.model.request.FinishChathistoryRequest
import kr.lorrolin.efilcare.data.remote.model.request.SideEffectRequest
import kr.lorrolin.efilcare.data.remote.model.response.CheckBloodPressureResponse
import kr.lorrolin.efilcare.data.remote.model.response.FeedBackResponse
import kr.lorrolin.efilcare.data.remote.model.response.FinishChatHistoryResponse
import kr.lorrolin.efilcare.data.remote.model.response.FoodList
import kr.lorrolin.efilcare.data.remote.model.response.FoodTagResponse
import kr.lorrolin.efilcare.data.remote.model.response.NickNameValidationResponse
import kr.lorrolin.efilcare.data.remote.model.response.SearchTagResponse
import kr.lorrolin.efilcare.data.remote.model.response.SideEffectResponse
import me.daolema.sakura.library.FlowRadioGroup
import org.apmem.tools.layouts.FlowLayout
import java.util.Locale
import kr.lorrolin.efil.efilble.common.BluetoothEnabledCheckCallback
import kr.lorrolin.efilcare.constant.MessageType
import kr.lorrolin.efilcare.dialog.ConfirmDialog

/**
 * ChatController: 채팅 화면의 입력 위젯과 질문 흐름을 제어한다.
 *
 * 역할:
 * - UI 컴포넌트들의 참조 관리 및 초기화
 * - 사용자 입력(버튼 클릭, 텍스트 변경 등) 처리
 * - 위젯 상태 관리(보이기/숨기기, 활성화/비활성화)
 * - 자동완성 및 음식 태그 관리
 * - 서버 응답을 메시지로 표시
 */
class ChatController {
    // 안드로이드 컨텍스트
    val activity: Activity
    /**
     * Receives every network request made through callItemApi. Its pages collection takes the
     * disposable from showProgressWithDelay and is also passed to DeviceMeasureController and
     * MessageDialog.
     */
    val presenter: ChatUiPresenter
    private var historyRepository: HistoryModel
    private var userRepository: UserModel
    private var recordChatModel: RecordChatModel
    private var inquiryChatModel: InquiryChatModel
    val chatMode: Int // 챗 모드
    /**
     * Id of the item used on resumed reports. showNextQuestion passes it to skipQuestion for the
     * first question, and the restart buttons look it up in the model to rebuild the first answer.
     */
    private val startItemId: String
    /**
     * When true, showNextQuestion never shows the first question and never wipes answers on
     * reaching it. Measure categories then get a finish or restart menu instead of input widgets.
     */
    private val resumeExistingReport: Boolean

    // 핵심 변수들
    var chatMessageManager: ChatMessageRenderer // 메시지 렌더러
        private set
    var chatInputHandler: DeviceMeasureController // 디바이스 측정 핸들러
        private set
    /**
     * Starts as an empty Question, so type checks in the listeners have something to compare
     * against before the first showNextQuestion. Each showNextQuestion replaces it, and so does
     * the qn152 branch of processAnswer.
     */
    var currentQuestion: Entity.Question? = Entity.Question() // 현재 질문
    /**
     * Answers waiting for btnSubmitFromList. The single-select listener clears it and adds exactly
     * one answer; hideAllInputs clears it at every new question.
     */
    var answers: MutableList<Entity.Answer?> = ArrayList() // 답변 리스트
        private set
    /**
     * Grows with every food list from onFoodTagResponse and is emptied by hideAllInputs. The input
     * submit handler matches typed tags against it by name, so it can reuse the full FoodList
     * entries.
     */
    var selectedFoods: MutableList<FoodList> = ArrayList() // 선택된 음식 리스트
        private set
    /**
     * Rebuilt from the typed tags only when an INPUT_AUTO_COMPLETE answer is submitted. It is
     * passed as the second argument to sendToPresenter on every plain text submit, whatever the
     * question type.
     */
    private var tagFoods: MutableList<FoodList> = ArrayList() // 태그 음식 리스트
    /**
     * Counts showNextQuestion calls since construction, including the recursive call made when a
     * resumed report skips its first question; nothing here resets it.
     */
    var questionIndex: Int // 질문 인덱스
        private set
    /**
     * Set only by the first button of addFinishButtons. In a resumed measure report,
     * showNextQuestion offers restart and home buttons when this is true and then resets it;
     * otherwise it calls showFinish.
     */
    private var restartPending: Boolean

    // 위젯 참조 변수들
    lateinit var btnSubmitFromInput: Button
    lateinit var etInput: EditText
    lateinit var layoutSingleSelect: LinearLayout
    var multiSelectLayout: FlowLayout
        private set
    var menuSelectLayout: FlowLayout
        private set
    private var layoutExampleInput: LinearLayout
    private lateinit var layoutExampleList: LinearLayout
    lateinit var btnSubmitFromList: Button
    /**
     * Nullable, so every access uses a safe call; without an lv_food view in the layout, the food
     * suggestion list steps are skipped.
     */
    var foodListView: ListView?
        private set
    lateinit var tvSelectedExampleList: TextView
    private var unitText: TextView
    private var chatListView: ListView
    private var cameraButton: Button
    private var imageInputLayout: LinearLayout?
    private var progressBar: ProgressBar
    /**
     * One radio group is reused for every question. It is not part of the layout and is added to
     * layoutSingleSelect per question. This works only because hideAllInputs first removes it from
     * that parent, and Android refuses to add a view that already has one.
     */
    var singleSelectGroup: FlowRadioGroup
        private set

    /**
     * Assigned in the constructor to either the inquiry model or the record model, so it is set
     * before any method can read it.
     */
    lateinit var chatModel: CommonChatModel // chat model
    var chatListAdapter: MessageAdapter
        private set
    /**
     * Created only at the end of startChat. The INPUT_AUTO_COMPLETE branch of showNextQuestion and
     * onFoodTagResponse read it, and reading a lateinit property before it is set throws.
     */
    lateinit var autoCompleteAdapter: AutoCompleteAdapter
    lateinit var foodsAutoComplete: List<FoodList> // 자동완성 음식 리스트

    /**
     * The watcher returned by setupAutoComplete, kept so the next showNextQuestion can remove it
     * from etInput before attaching inputTextWatcher.
     */
    private var autoCompleteWatcher: TextWatcher? = null

    private lateinit var foodList: List<FoodList>

    /**
     * Plain text watcher attached to etInput for every question; it only acts differently for
     * INPUT_AUTO_COMPLETE questions.
     */
    private val inputTextWatcher: TextWatcher = object : TextWatcher {
        // For autocomplete questions, any edit hides the chip row. An edit that leaves '#' as the
        // last character brings the chips back and hides the food list, so typing '#' starts a
        // fresh tag choice.
        override fun afterTextChanged(editable: Editable) {
            if (currentQuestion?.type == QuestionType.INPUT_AUTO_COMPLETE.value) {
                layoutSingleSelect.visibility = View.GONE
                if (!etInput.text.isNullOrEmpty()) {
                    val text = etInput.text.toString()
                    // 마지막 글자가 '#'이면 선택 목록을 다시 보여준다
                    if (text[etInput.text.lastIndex].equals('#', ignoreCase = true)) {
                        layoutSingleSelect.visibility = View.VISIBLE
                        foodListView?.visibility = View.GONE
                    }
                }
            }
        }

        // Submit is enabled for any non-empty text, except when an autocomplete question's whole
        // text is exactly '#'. Example: '#' gives disabled and '#rice' gives enabled; '#' in a
        // plain input question gives enabled.
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            if (currentQuestion?.type != QuestionType.INPUT_AUTO_COMPLETE.value ||
                !etInput.text.toString().equals("#", ignoreCase = true)
            ) {
                btnSubmitFromInput.isEnabled = etInput.text.length > 0
            } else {
                btnSubmitFromInput.isEnabled = false
            }
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }
    }

    /**
     * Fires when the checked radio in singleSelectGroup changes. The clearCheck calls below fire
     * it again with no button checked, and the null check turns that second call into a no-op.
     */
    private var singleSelectListener: RadioGroup.OnCheckedChangeListener =
        RadioGroup.OnCheckedChangeListener { group: RadioGroup, checkedId: Int ->
            val radioButton = group.findViewById<RadioButton>(checkedId)
            if (radioButton != null) {
                tvSelectedExampleList.text = radioButton.text
                btnSubmitFromList.isEnabled = true

                // 아이템 획득
                val item = radioButton.tag as Entity.Item

                // 답변 리스트에 추가
                answers.clear() // Radio 버튼은 항상 단일 답변
                // Each radio must carry its Entity.Item as its tag, or the cast above throws. The
                // answer uses the item's display text. For SINGLE and device questions it then
                // waits in answers until btnSubmitFromList is pressed.
                val answer = chatMessageManager.createAnswer(
                    currentQuestion?.id,
                    item,
                    item.display,
                    currentQuestion?.reference
                )
                answers.add(answer)

                // Rebuilds the selection text from answers with one space between entries; with
                // the single answer kept here, it is just that answer's text.
                tvSelectedExampleList.text = ""
                var index = 0
                for (answer in answers) {
                    tvSelectedExampleList.append(chatMessageManager.getAnswerText(answer))
                    index++
                    if (index < answers.size) tvSelectedExampleList.append(" ")
                }

                // SINGLE_INPUT answers at once, without a submit button. Clearing the check lets
                // the same option be chosen again, for example after a cancelled picker.
                if (currentQuestion?.type == QuestionType.SINGLE_INPUT.value && radioButton.isChecked) {
                    group.clearCheck()
                    // 날짜 선택
                    if (item.format.equals("date", ignoreCase = true)) {
                        // Date items open a picker with no preset date. The picked values are
                        // zero-padded into yyyy-MM-dd, so month 3 and day 5 become '03' and '05'.
                        // The chat bubble uses the public_msg_04 pattern instead.
                        DatePickerDialog(
                            activity,
                            false,
                            true,
                            null,
                            null,
                            null,
                            { year: Int, month: Int, day: Int ->
                                val dateText =
                                    String.format(Locale.getDefault(), "%04d-%02d-%02d", year, month, day)
                                // The stored answer carries the formatted date in place of the
                                // item's display, and the presenter receives the three numbers as
                                // separate arguments.
                                chatMessageManager.addAnswers(
                                    listOf<Entity.Answer?>(
                                        chatMessageManager.createAnswer(
                                            currentQuestion?.id,
                                            item,
                                            dateText,
                                            currentQuestion?.reference
                                        )
                                    )
                                )
                                val sampleText = String.format(
                                    Locale.getDefault(),
                                    activity.getString(R.string.public_msg_04),
                                    year,
                                    month,
                                    day
                                )
                                chatMessageManager.addAnswerMessage(item, sampleText)
                                chatMessageManager.sendToPresenter(
                                    chatModel,
                                    QuestionType.SINGLE_INPUT.value,
                                    item,
                                    arrayOf<Any?>(year, month, day)
                                )
                            },
                            {},
                            item.validation ?: ""
                        )
                    } else if (item.format.equals("datetime", ignoreCase = true)) {
                        // The selection area is shown while the date-time picker is open; the
                        // picker's cancel callback hides it again.
                        layoutExampleList.visibility = View.VISIBLE

                        DateTimePickerDialog(
                            activity,
                            false,
                            true,
                            { year: Int, month: Int, day: Int, hour: Int, minute: Int ->
                                val dateTimeText = String.format(
                                    Locale.getDefault(),
                                    "%04d-%02d-%02d %02d:%02d",
                                    year,
                                    month,
                                    day,
                                    hour,
                                    minute
                                )
                                chatMessageManager.addAnswers(
                                    listOf<Entity.Answer?>(
                                        chatMessageManager.createAnswer(
                                            currentQuestion?.id,
                                            item,
                                            dateTimeText,
                                            currentQuestion?.reference
                                        )
                                    )
                                )
                                val sampleText = String.format(
                                    Locale.getDefault(),
                                    activity.getString(R.string.public_msg_05),
                                    year,
                                    month,
                                    day,
                                    hour,
                                    minute
                                )

                                // The readable date-time text is appended after the display text
                                // written above, followed by a space.
                                tvSelectedExampleList.append(sampleText)
                                tvSelectedExampleList.append(" ")
                                chatMessageManager.addAnswerMessage(item, sampleText)
                                // Only year, month and day are passed as arguments; hour and
                                // minute reach the presenter only through the answer text.
                                chatMessageManager.sendToPresenter(
                                    chatModel,
                                    QuestionType.SINGLE_INPUT.value,
                                    item,
                                    arrayOf<Any?>(year, month, day)
                                )
                            },
                            {
                                layoutExampleList.visibility = View.GONE
                            },
                            item.validation ?: ""
                        )
                    } else {
                        // Items without a date format answer with their display text. The argument
                        // is the selection text built above, which at this point equals that
                        // display.
                        chatMessageManager.addAnswers(
                            listOf<Entity.Answer?>(
                                chatMessageManager.createAnswer(
                                    currentQuestion?.id,
                                    item,
                                    item.display,
                                    currentQuestion?.reference
                                )
                            )
                        )
                        chatMessageManager.addAnswerMessage(item)
                        chatMessageManager.sendToPresenter(
                            chatModel,
                            QuestionType.SINGLE_INPUT.value,
                            item,
                            arrayOf<Any?>(tvSelectedExampleList.text)
                        )
                    }
                } else if (currentQuestion?.type == QuestionType.INPUT_HASH_TAG.value && radioButton.isChecked) {
                    // Hash-tag chips insert their text and a space at the cursor, so several tags
                    // can be collected before submitting.
                    etInput.text.insert(
                        etInput.selectionStart,
                        radioButton.text.toString() + " "
                    )
                    group.clearCheck()
                } else if (currentQuestion?.type == QuestionType.INPUT_AUTO_COMPLETE.value && radioButton.isChecked) {
                    // Autocomplete chips insert their text plus ' #', then move the cursor to the
                    // end so the next typed letters begin a new tag. The chips stay visible and
                    // the food list is hidden.
                    etInput.text.insert(
                        etInput.selectionStart,
                        radioButton.text.toString() + " #"
                    )
                    etInput.setSelection(etInput.length())
                    group.clearCheck()

                    layoutSingleSelect.visibility = View.VISIBLE
                    foodListView?.visibility = View.GONE
                }
            }
        }

    /**
     * Fields are set in a fixed order. ChatMessageRenderer receives this controller before any
     * widget field is assigned, so it must not read those widgets while it is being built.
     * DeviceMeasureController comes after it because it takes the renderer.
     */
    constructor(
        activity: Activity, // 챗 액티비티
        chatView: View, // 챗 뷰
        presenter: ChatUiPresenter,
        historyRepository: HistoryModel,
        userRepository: UserModel,
        recordChatModel: RecordChatModel,
        inquiryChatModel: InquiryChatModel,
        chatMode: Int,
        startItemId: String,
        resumeExistingReport: Boolean,
    ) {
        this.activity = activity
        this.presenter = presenter
        this.historyRepository = historyRepository
        this.userRepository = userRepository
        this.recordChatModel = recordChatModel
        this.inquiryChatModel = inquiryChatModel
        this.chatMode = chatMode
        this.startItemId = startItemId
        this.resumeExistingReport = resumeExistingReport

        // 서브 컨트롤러 초기화
        this.chatMessageManager = ChatMessageRenderer(
            activity,
            this,
            historyRepository,
            userRepository
        )
        this.chatInputHandler = DeviceMeasureController(
            presenter.pages,
            activity,
            this,
            chatMessageManager,
            userRepository
        )
        this.questionIndex = 0
        this.restartPending = false

        // UI 컴포넌트 초기화
        this.btnSubmitFromInput = chatView.findViewById(R.id.btn_submit_from_input)
        this.etInput = chatView.findViewById(R.id.et_input)
        this.layoutSingleSelect = chatView.findViewById(R.id.layout_single_select)
        this.multiSelectLayout = chatView.findViewById(R.id.layout_multi_select)
        this.menuSelectLayout = chatView.findViewById(R.id.layout_menu_select)
        this.layoutExampleInput = chatView.findViewById(R.id.layout_example_input)
        this.layoutExampleList = chatView.findViewById(R.id.layout_example_list)
        this.btnSubmitFromList = chatView.findViewById(R.id.btn_submit_from_list)
        this.foodListView = chatView.findViewById<ListView>(R.id.lv_food)
        this.tvSelectedExampleList = chatView.findViewById(R.id.tv_selected_example_list)
        this.unitText = chatView.findViewById(R.id.tv_cm_kg)
        this.chatListView = chatView.findViewById(R.id.lv_chatting)
        this.cameraButton = chatView.findViewById(R.id.btn_camera_text)
        this.imageInputLayout = chatView.findViewById<LinearLayout>(R.id.layout_image_input)
        this.progressBar = chatView.findViewById(R.id.prg_progressbar)

        // 단일 선택 그룹 초기화
        this.singleSelectGroup = FlowRadioGroup(activity)
        this.singleSelectGroup.setOnCheckedChangeListener(this.singleSelectListener)

        // 채팅 모델을 카테고리에 따라 설정
        val model: CommonChatModel
        // INQUIRY uses the inquiry model. Every other mode, listed or not, uses the record model;
        // an unlisted mode is only logged.
        if (chatMode == ChatCategory.INQUIRY.value) {
            model = inquiryChatModel
        } else if (chatMode == ChatCategory.DIET.value || chatMode == ChatCategory.PAIN.value || chatMode == ChatCategory.SIDE_EFFECT.value || chatMode == ChatCategory.EDEMA.value || chatMode == ChatCategory.EMOTION.value || chatMode == ChatCategory.BLOOD_SUGAR.value || chatMode == ChatCategory.BLOOD_PRESSURE.value || chatMode == ChatCategory.TEMPERATURE.value || chatMode == ChatCategory.WEIGHT.value || chatMode == ChatCategory.WATER.value || chatMode == ChatCategory.FREE_NOTE.value) {
            model = recordChatModel
        } else {
            Logger.e("other category !!!!!!!!!!!!!!!!!!!!!!")
            model = recordChatModel
        }
        this.chatModel = model

        // 채팅 어댑터 설정
        this.chatListAdapter = MessageAdapter(
            activity,
            chatModel,
            chatListView,
            ArrayList<Entity.History>(),
            chatMode == ChatCategory.INQUIRY.value
        )
        // The message adapter above starts from an empty history, and its last flag marks an
        // inquiry chat. Both lists get an empty footer view with footer dividers turned off, which
        // leaves blank space after the last row without a divider line above it.
        this.foodListView?.setFooterDividersEnabled(false)
        this.foodListView?.addFooterView(View(activity))
        this.foodListView?.setVerticalScrollBarEnabled(false)
        this.chatListView.setFooterDividersEnabled(false)
        this.chatListView.addFooterView(View(activity))
        this.chatListView.setVerticalScrollBarEnabled(false)
        // The adapter is set after the footer is added, which older Android releases require for
        // addFooterView.
        this.chatListView.adapter = chatListAdapter

        // 날짜 메시지 추가
        this.chatMessageManager.addDateMessage()
        // The footer counts in totalItemCount. Example: first visible row 10, 5 rows visible and
        // 15 in total sets autoScroll to true; with 16 in total it becomes false. An empty list
        // always gives false.
        this.chatListView.setOnScrollListener(object : AbsListView.OnScrollListener {
            override fun onScroll(
                view: AbsListView?,
                firstVisibleItem: Int,
                visibleItemCount: Int,
                totalItemCount: Int
            ) {
                // 마지막 아이템이 보이면 자동 스크롤
                chatListAdapter.autoScroll = (
                    firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount != 0
                )
            }

            override fun onScrollStateChanged(view: AbsListView?, scrollState: Int) {}
        })
    }

    /**
     * Called before every question and by addFinishButtons, so any answers or selected foods not
     * yet submitted are dropped. Removing layoutSingleSelect's children also detaches
     * singleSelectGroup, which the next single-select question adds back.
     */
    fun hideAllInputs() {
        this.layoutSingleSelect.visibility = View.GONE
        this.multiSelectLayout.visibility = View.GONE
        this.menuSelectLayout.visibility = View.GONE
        this.layoutExampleInput.visibility = View.GONE
        this.layoutExampleList.visibility = View.GONE
        this.foodListView?.visibility = View.GONE

        // 다음 질문을 위해 모든 컨트롤 초기화
        this.selectedFoods.clear()
        this.answers.clear()
        this.singleSelectGroup.removeAllViews()
        this.layoutSingleSelect.removeAllViews()
        this.multiSelectLayout.removeAllViews()
        this.menuSelectLayout.removeAllViews()
        this.etInput.setText("")
        this.etInput.hint = activity.getString(R.string.ecw_ask_007_07)
        this.tvSelectedExampleList.text = ""
        this.tvSelectedExampleList.hint = activity.getString(R.string.ecw_ask_007_02)
        this.unitText.text = ""
        // Both submit buttons start disabled. The text watcher, the single-select listener, the
        // autocomplete callback or enableSubmitButtons turn them on again.
        this.btnSubmitFromInput.isEnabled = false
        this.btnSubmitFromList.isEnabled = false
        this.cameraButton.isEnabled = false
        this.tvSelectedExampleList.isEnabled = false
        KeyboardUtils.hideKeyboard(activity, this.etInput)
    }

    /**
     * Opposite of showCameraInput: sets the btn_camera_2 background and shows the image input
     * layout. Clearing focus lets the focus listener from showNextQuestion hide the keyboard.
     */
    fun resetCameraButton() {
        this.cameraButton.setBackgroundResource(R.drawable.btn_camera_2)
        this.imageInputLayout?.visibility = View.VISIBLE

        this.etInput.clearFocus()
    }

    fun hideProgressBar() {
        this.progressBar.visibility = View.GONE
    }

    /**
     * Must run once before the first showNextQuestion. It copies the entity's report key into the
     * model, resets the widgets, attaches both submit listeners and creates autoCompleteAdapter.
     * The listeners read currentQuestion when clicked, not when attached.
     */
    fun startChat() {
        chatModel.curruntReportKey = chatModel.getEntity()?.reportkey

        // 모든 입력 숨기기
        this.hideAllInputs()

        // 입력 컨트롤별 이벤트 관리
        btnSubmitFromInput.setOnClickListener {
            // The first item of the current question carries the format, validation rule and api
            // used below. showNextQuestion returns before showing any input when a question has no
            // items.
            val itemsFromQuestionId = chatModel.getItemsFromQuestionId(currentQuestion?.id)
            val item = itemsFromQuestionId?.get(0)
            var textInput = etInput.text.toString().trim()
            // Disabled before validation to block a second tap. After a failed check it stays off
            // until the text changes or enableSubmitButtons runs.
            btnSubmitFromInput.isEnabled = false

            // 입력값 검증
            if (item?.format != "date" && item?.format != "datetime") {
                // Date and date-time items skip the pattern check. Any other item with a non-empty
                // validation rule must match it through PhoneTextUtils.matches; otherwise an error
                // bubble is added and nothing is sent.
                if (!item?.validation.isNullOrEmpty()) {
                    if (!PhoneTextUtils.matches(textInput, item?.validation ?: "")) {
                        chatMessageManager.addMessage(
                            currentQuestion?.type,
                            MessageObjectType.EFIL.value,
                            activity.getString(R.string.ecw_ask_007_10),
                            item?.id
                        )
                        return@setOnClickListener
                    }
                }
            }

            // 끝에 남은 " #" 제거
            if (currentQuestion?.type == QuestionType.INPUT_HASH_TAG.value || currentQuestion?.type == QuestionType.INPUT_AUTO_COMPLETE.value) {
                // Drops a trailing ' #' left by a chip. Example: 'rice #' has lastIndex 5, its
                // last two characters are ' ' and '#', and substring(0, 4) gives 'rice'. Text of
                // two characters or fewer is kept as it is.
                if (textInput.isNotEmpty() && textInput.length > 2 &&
                    textInput.last().equals('#', ignoreCase = true) &&
                    textInput[textInput.lastIndex - 1].equals(' ', ignoreCase = true)
                ) {
                    textInput = textInput.substring(0, textInput.lastIndex - 1)
                }
            }

            // 음식 태그(자동완성) 처리
            if (currentQuestion?.type == QuestionType.INPUT_AUTO_COMPLETE.value) {
                // Each tag loses its '#' signs, and empty names are skipped. A name equal to a
                // selected food, ignoring case, reuses the first such FoodList. Any other name
                // becomes a new FoodList holding only the name and 0.0f.
                val tagList = TagUtils.extractTags(textInput)
                tagFoods.clear()
                for (tag in tagList) {
                    val tagName = tag.replace("#", "")
                    if (tagName.isEmpty()) {
                        continue
                    }
                    var isFound = false
                    for (selectedFood in selectedFoods) {
                        if (tagName.equals(selectedFood.name, ignoreCase = true)) {
                            tagFoods.add(selectedFood)
                            isFound = true
                            break
                        }
                    }
                    if (!isFound) tagFoods.add(FoodList(tagName, null, 0.0f, null, null, null))
                }
            }

            // 사용자 답변 추가
            chatMessageManager.addAnswers(
                listOf<Entity.Answer?>(
                    chatMessageManager.createAnswer(
                        currentQuestion?.id,
                        item,
                        textInput,
                        currentQuestion?.reference
                    )
                )
            )

            // nick name validation(닉네임 중복성 체크)
            if (!item?.api.isNullOrEmpty() && item?.api.equals("/api/v/1.0/app/nickname", ignoreCase = true)) {
                // The bubble shows either the raw text or, when the item has a description, that
                // description with its keys filled in. sendToPresenter is not called here;
                // onNickNameValidationResponse calls it after the server check succeeds.
                if (item?.description.isNullOrEmpty()) {
                    chatMessageManager.addTextMessage(
                        currentQuestion?.type,
                        MessageObjectType.USER.value,
                        textInput,
                        item?.id,
                        true,
                        null,
                        null
                    )
                } else {
                    chatMessageManager.addMessage(
                        currentQuestion?.type,
                        MessageObjectType.USER.value,
                        chatMessageManager.fillText(
                            item?.description ?: "",
                            chatMessageManager.extractKeys(item?.description ?: "")
                        ),
                        item?.id
                    )
                }

                // 네트워크 API 호출
                callItemApi(MessageObjectType.USER.value, textInput)
            } else if (!item?.api.isNullOrEmpty() && item?.api.equals("/api/v/1.0/records/{recordkey}/checkBloodPressure", ignoreCase = true)) {
                // Blood pressure items use the same bubble choice, then send the typed text as an
                // integer with the current report key. The chat moves on only when
                // onCheckBloodPressureResponse calls sendItemAnswer.
                if (item?.description.isNullOrEmpty()) {
                    chatMessageManager.addTextMessage(
                        currentQuestion?.type,
                        MessageObjectType.USER.value,
                        textInput,
                        item?.id,
                        true,
                        null,
                        null
                    )
                } else {
                    chatMessageManager.addMessage(
                        currentQuestion?.type,
                        MessageObjectType.USER.value,
                        chatMessageManager.fillText(
                            item?.description ?: "",
                            chatMessageManager.extractKeys(item?.description ?: "")
                        ),
                        item?.id
                    )
                }

                // 네트워크 API 호출
                val bloodPressure = textInput.toInt()
                val blood = CheckBloodPressureRequest(bloodPressure, chatModel.curruntReportKey)
                callItemApi(MessageObjectType.EFIL.value, blood)
            } else {
                // 메시지 확정 및 다음 질문 전송
                chatMessageManager.addAnswerMessage(item, textInput)
                // Every other item is answered at once. The second argument is tagFoods, which
                // only autocomplete submissions rebuild.
                chatMessageManager.sendToPresenter(
                    chatModel,
                    currentQuestion?.type,
                    item,
                    arrayOf<Any?>(textInput, this.tagFoods)
                )
            }
        }

        // Commits the answers gathered by the radio or multi-select widgets. The model's answered
        // items for the current question decide the bubble text and what the presenter receives.
        btnSubmitFromList.setOnClickListener {
            layoutSingleSelect.visibility = View.GONE
            multiSelectLayout.visibility = View.GONE
            menuSelectLayout.visibility = View.GONE
            layoutExampleInput.visibility = View.GONE
            layoutExampleList.visibility = View.GONE
            btnSubmitFromList.isEnabled = false
            chatMessageManager.addAnswers(answers)

            // If the model has no answered item for the question, a network error toast is shown
            // and the activity closes.
            val answeredItems = chatModel.getAnsweredItems(currentQuestion?.id)
            if (answeredItems != null && answeredItems.size != 0) {
                val item = answeredItems[0]
                val type = currentQuestion?.type
                // SINGLE passes its own type constant, while SINGLE_INPUT and the device types
                // pass the current question's type. All of them echo the first answered item's
                // display.
                if (type == QuestionType.SINGLE.value) {
                    chatMessageManager.addAnswerMessage(item, answeredItems[0].display)
                    chatMessageManager.sendToPresenter(
                        chatModel,
                        QuestionType.SINGLE.value,
                        item,
                        arrayOf<Any?>(answeredItems)
                    )
                } else if (type == QuestionType.SINGLE_INPUT.value ||
                    type == QuestionType.DEVICE_TEMPERATURE.value ||
                    type == QuestionType.DEVICE_WEIGHT.value ||
                    type == QuestionType.DEVICE_BOOLD_PRESSURE.value
                ) {
                    chatMessageManager.addAnswerMessage(item, answeredItems[0].display)
                    chatMessageManager.sendToPresenter(
                        chatModel,
                        currentQuestion?.type,
                        item,
                        arrayOf<Any?>(answeredItems)
                    )
                } else if (type == QuestionType.MULTI.value) {
                    for (answeredItem in answeredItems) {
                        var text = "" + answeredItem.display
                        text += " "
                    }
                    // Multi-select echoes the whole selection text instead of one item's display,
                    // trimmed of its trailing space.
                    chatMessageManager.addAnswerMessage(item, tvSelectedExampleList.text.toString().trim())
                    chatMessageManager.sendToPresenter(
                        chatModel,
                        QuestionType.MULTI.value,
                        item,
                        arrayOf<Any?>(answeredItems)
                    )
                }
            } else {
                Logger.e("answeredItems is null or size 0 !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!")
                ToastUtils.show(activity, activity.getString(R.string.network_error3))
                activity.finish()
            }
        }

        // Starts empty; suggestions arrive later through onAutoCompleteResponse.
        this.autoCompleteAdapter = AutoCompleteAdapter(activity, ArrayList<FoodList>())
    }

    /**
     * Sets the btn_camera_1 background and hides the image input layout. processAnswer calls this
     * on every answer, and resetCameraButton undoes it.
     */
    fun showCameraInput() {
        cameraButton.setBackgroundResource(R.drawable.btn_camera_1)
        imageInputLayout?.visibility = View.GONE
    }

    /**
     * Shows the progress bar on the main thread after a hop through the io scheduler, not
     * synchronously. There is no timer involved, and the subscription is kept in presenter.pages.
     */
    fun showProgressWithDelay() {
        presenter.pages.add(
            Completable.complete()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete { progressBar.visibility = View.VISIBLE }
                .subscribe()
        )
    }

    fun enableSubmitButtons() {
        btnSubmitFromInput.isEnabled = true
        btnSubmitFromList.isEnabled = true
    }

    /**
     * Ends a record with a menu. It hides the inputs and posts a message built from this chat
     * mode's last input time and the nickname, then offers a continue button and a restart button.
     */
    fun addFinishButtons() {
        // 모든 입력 숨기기
        hideAllInputs()

        menuSelectLayout.visibility = View.VISIBLE
        chatMessageManager.addBlankLine()

        val lastTime = DateUtils.formatLastInput(historyRepository.getLastInputDateTime(chatMode))
        // Both particle arguments are the same choice between public_msg_02 and public_msg_03 for
        // the nickname; they fill two places in record_diet_001_04.
        val finishMessage = String.format(
            Locale.getDefault(),
            activity.getString(R.string.record_diet_001_04),
            lastTime,
            PhoneTextUtils.selectParticle(
                chatMessageManager.getNickname(),
                activity.getString(R.string.public_msg_02),
                activity.getString(R.string.public_msg_03)
            ),
            PhoneTextUtils.selectParticle(
                chatMessageManager.getNickname(),
                activity.getString(R.string.public_msg_02),
                activity.getString(R.string.public_msg_03)
            )
        )
        chatMessageManager.addMessage(
            currentQuestion?.type,
            MessageObjectType.EFIL.value,
            finishMessage,
            null
        )

        // Continue sets restartPending and moves to the model's next question. In a resumed
        // measure report, that flag makes showNextQuestion offer restart buttons instead of
        // finishing.
        chatMessageManager.addMenuButton(
            activity.getString(R.string.record_diet_001_05),
            View.OnClickListener {
                restartPending = true
                chatMessageManager.addMessage(
                    currentQuestion?.type,
                    MessageObjectType.USER.value,
                    activity.getString(R.string.record_diet_001_05),
                    null
                )
                showNextQuestion()
            })

        val restartText = String.format(
            Locale.getDefault(),
            activity.getString(R.string.record_diet_001_06),
            chatMessageManager.getNickname()
        )
        // Restart clears all answers and sets the report key to 0. A fresh chat goes back to the
        // first question and shows it. A resumed chat answers the first question with
        // startItemId's item and sends that straight on, so the first question is never shown.
        chatMessageManager.addMenuButton(restartText, View.OnClickListener {
            chatMessageManager.addMessage(
                currentQuestion?.type,
                MessageObjectType.USER.value,
                restartText,
                null
            )
            chatModel.resetAnswerAll()
            chatModel.curruntReportKey = 0
            if (!resumeExistingReport) {
                chatModel.setFirstQuestion()
                showNextQuestion()
            } else {
                val firstQuestion = recordChatModel.getFirstQuestion()
                val item = recordChatModel.getItem(startItemId)
                val reportKey = recordChatModel.getEntity()?.reportkey
                val answer = Entity.Answer(
                    firstQuestion?.id,
                    item?.id,
                    item?.num,
                    item?.display,
                    reportKey,
                    firstQuestion?.point,
                    firstQuestion?.reference
                )
                chatMessageManager.addAnswers(listOf<Entity.Answer?>(answer))
                chatMessageManager.sendToPresenter(
                    chatModel,
                    firstQuestion?.type,
                    item,
                    arrayOf<Any?>()
                )
            }
        })
    }

    /**
     * Moves to the model's next question and sets up its widgets. The counter goes up before any
     * early return, and reaching the first question again in a fresh chat wipes all answers.
     */
    fun showNextQuestion() {
        questionIndex++
        currentQuestion = chatModel.getNextQuestion()
        val firstQuestion = chatModel.getFirstQuestion()
        // Without a first question nothing else happens, and the previous question's widgets stay
        // as they were.
        if (firstQuestion == null) {
            Logger.e("firstQuestion is null !!!!!!!!!!!!!!!!!!!!!!")
            return
        }
        if (currentQuestion?.id == firstQuestion.id && !resumeExistingReport) {
            chatModel.resetAnswerAll()
        }
        val itemsFromQuestionId = chatModel.getItemsFromQuestionId(currentQuestion?.id)
        // Only an empty item list stops here. A null list goes on with item null, and the question
        // is shown with no item-specific settings.
        if (itemsFromQuestionId != null && itemsFromQuestionId.size == 0) {
            Logger.e("items.size is 0, question?.id: [%s] !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!", currentQuestion?.id)
            return
        }
        val item = itemsFromQuestionId?.get(0)
        var objectType = MessageObjectType.EFIL.value
        Logger.i(
            "question?.id: %s\nquestion?.display: %s\nquestion?.type: %d\nquestion?.reference: %s\nquestion?.visible: %s\nquestion?.point: %s\nquestion?.efilImage: %s\nitem: %s",
            currentQuestion?.id,
            currentQuestion?.display,
            currentQuestion?.type,
            currentQuestion?.reference,
            currentQuestion?.visible,
            currentQuestion?.point,
            currentQuestion?.efilImage,
            itemsFromQuestionId?.toString()
        )
        // Widgets are cleared only after the checks above, so an early return leaves the previous
        // input in place.
        hideAllInputs()

        // 기존 기록 이어하기
        if (resumeExistingReport) {
            // In a resumed report, the listed measure modes, and EMOTION at question qn132, show a
            // menu instead of the question. Without restartPending the chat finishes; with it, a
            // restart button and a home button are offered.
            val isMeasureCategory = chatMode == ChatCategory.BLOOD_SUGAR.value ||
                    chatMode == ChatCategory.BLOOD_PRESSURE.value ||
                    chatMode == ChatCategory.TEMPERATURE.value ||
                    chatMode == ChatCategory.WEIGHT.value ||
                    chatMode == ChatCategory.WATER.value
            if (isMeasureCategory ||
                (chatMode == ChatCategory.EMOTION.value && currentQuestion?.id.equals("qn132", ignoreCase = true))
            ) {
                menuSelectLayout.visibility = View.VISIBLE
                val startItem = chatModel.getItem(startItemId)
                if (!restartPending) {
                    chatMessageManager.showFinish()
                    return
                }
                restartPending = false
                val restartText: String
                if (chatMode == ChatCategory.EMOTION.value) {
                    restartText = String.format(
                        Locale.getDefault(),
                        activity.getString(R.string.record_lifestyle_001_03),
                        startItem?.display
                    )
                } else {
                    restartText = String.format(
                        Locale.getDefault(),
                        activity.getString(R.string.record_lifestyle_001_04),
                        chatMessageManager.getNickname()
                    )
                }
                // Restart rebuilds the first question's answer from the start item and sends it
                // directly, like the resumed branch of addFinishButtons.
                chatMessageManager.addMenuButton(restartText, View.OnClickListener {
                    chatModel.resetAnswerAll()
                    chatModel.curruntReportKey = 0
                    val restartQuestion = recordChatModel.getFirstQuestion()
                    val reportKey = recordChatModel.getEntity()?.reportkey
                    val answer = Entity.Answer(
                        restartQuestion?.id,
                        startItem?.id,
                        startItem?.num,
                        startItem?.display,
                        reportKey,
                        restartQuestion?.point,
                        restartQuestion?.reference
                    )
                    chatMessageManager.addAnswers(listOf<Entity.Answer?>(answer))
                    chatMessageManager.sendToPresenter(
                        chatModel,
                        restartQuestion?.type,
                        startItem,
                        arrayOf<Any?>()
                    )
                })
                val iconRes = if (chatMode == ChatCategory.INQUIRY.value) R.drawable.btn_bottom_home else -1
                // Home logs an analytics event and puts isGoHome (and isFromInquiry in inquiry
                // mode) into the activity's own intent. It returns that intent with RESULT_OK and
                // finishes.
                chatMessageManager.addIconMenuButton(
                    activity.getString(R.string.btn_goto_home),
                    iconRes,
                    View.OnClickListener {
                        Analytics.logEvent(
                            activity,
                            activity.getString(
                                if (chatMode == ChatCategory.INQUIRY.value) R.string.analytics_click_inquiry_goto_home
                                else R.string.analytics_click_record_goto_home
                            )
                        )
                        activity.intent.putExtra("isGoHome", true)
                        if (chatMode == ChatCategory.INQUIRY.value) {
                            activity.intent.putExtra("isFromInquiry", true)
                        }
                        activity.setResult(Activity.RESULT_OK, activity.intent)
                        activity.finish()
                    })
                return
            }
            // Other resumed modes skip the first question with startItemId and recurse to the next
            // one, which raises questionIndex again.
            if (currentQuestion?.id.equals(chatModel.getFirstQuestion()?.id, ignoreCase = true)) {
                chatMessageManager.skipQuestion(currentQuestion, startItemId)
                showNextQuestion()
                return
            }
        }

        // Swaps watchers for this question: the previous autocomplete watcher is removed, the
        // click listener is cleared and inputTextWatcher is attached. The focus listener hides the
        // keyboard when etInput loses focus. The input type then follows the item format: 'number'
        // allows whole numbers, 'double' or 'float' adds decimals, and anything else, or no item,
        // gives multi-line text.
        etInput.removeTextChangedListener(autoCompleteWatcher)
        etInput.setOnClickListener(null)
        etInput.addTextChangedListener(inputTextWatcher)
        etInput.setOnFocusChangeListener { v: View, hasFocus: Boolean ->
            if (v.id == R.id.et_input && !hasFocus) {
                KeyboardUtils.hideKeyboard(activity, v)
            }
        }

        // 입력 형식 설정
        when (item?.format) {
            "number" -> etInput.inputType = InputType.TYPE_CLASS_NUMBER
            "double", "float" -> etInput.inputType =
                InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
            else -> etInput.inputType =
                InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
        }

        // 질문 메시지 표시
        if (currentQuestion?.visible == true) {
            // Image questions use an image-button object type and API-button questions a button
            // type. objectType stays EFIL when the question is not visible, and it is still passed
            // to the API calls below.
            val type = currentQuestion?.type
            objectType = if (type == QuestionType.INFO_ROUTE_API_IMAGE.value) {
                MessageObjectType.EFIL_IMAGE_BUTTON.value
            } else if (type == QuestionType.INFO_ROUTE_API_BUTTON.value) {
                MessageObjectType.EFIL_BUTTON.value
            } else {
                MessageObjectType.EFIL.value
            }
            // The BUTTON, API and FINISH route types post no question bubble here. The feedback
            // and side-effect handlers put the filled question text in front of the server's
            // comment instead. Image questions do post it, with the last flag false.
            if (currentQuestion?.type != QuestionType.INFO_ROUTE_API_BUTTON.value &&
                currentQuestion?.type != QuestionType.INFO_ROUTE_API.value &&
                currentQuestion?.type != QuestionType.INFO_ROUTE_API_FINISH.value
            ) {
                chatMessageManager.addQuestionMessage(
                    currentQuestion,
                    objectType,
                    chatMessageManager.fillText(
                        currentQuestion?.display ?: "",
                        chatMessageManager.extractKeys(currentQuestion?.display ?: "")
                    ),
                    item?.id,
                    currentQuestion?.type != QuestionType.INFO_ROUTE_API_IMAGE.value
                )
            }
        }

        when (currentQuestion?.type) {
            QuestionType.INFO.value -> {
                // INFO questions show only their bubble and go straight to the item's link.
                chatMessageManager.moveToLink(item?.link)
            }

            QuestionType.INFO_ROUTE.value -> {
                menuSelectLayout.visibility = View.VISIBLE
                val routeClickListener = View.OnClickListener { view: View? ->
                    val tag = (view as Button).tag as MutableList<*>
                    val route = tag[1] as String
                    val goHome = tag[2] as Boolean
                    if (tag[0] == null) {
                        if (route.isNotEmpty()) {
                            val intent = Intent("android.intent.action.VIEW")
                            intent.addCategory("android.intent.category.DEFAULT")
                            intent.data = Uri.parse(String.format(Locale.getDefault(), "activity-to://%s", route))
                            activity.startActivity(intent)
                        }
                        if (goHome) {
                            activity.intent.putExtra("isGoHome", true)
                            if (chatMode == ChatCategory.INQUIRY.value) {
                                activity.intent.putExtra("isFromInquiry", true)
                            }
                            activity.setResult(Activity.RESULT_OK, activity.intent)
                            activity.finish()
                        }
                    }
                }
                // Every item gets a route button; the flag is true for items with a non-empty
                // route.
                if (itemsFromQuestionId != null) {
                    for (routeItem in itemsFromQuestionId) {
                        if (!routeItem.route.isNullOrEmpty()) {
                            chatMessageManager.addRouteButton(
                                routeItem,
                                routeItem.route ?: "",
                                routeItem.display ?: "",
                                true,
                                routeClickListener
                            )
                            continue
                        }
                        chatMessageManager.addRouteButton(
                            routeItem,
                            routeItem.route ?: "",
                            routeItem.display ?: "",
                            false,
                            routeClickListener
                        )
                    }
                }
            }

            // Sends the current report key with a history record of device id, current time, mode,
            // question, item and object type, flagged 'Y'. onFeedBackResponse shows the reply and
            // follows the link.
            QuestionType.INFO_ROUTE_API_BUTTON.value -> {
                if (!item?.api.isNullOrEmpty()) {
                    val curruntReportKey = chatModel.curruntReportKey
                    val history = FeedBackRequest.ChatHistory(
                        DeviceUtils.getDeviceId(),
                        DateUtils.currentDateTime(),
                        chatMode,
                        currentQuestion?.id,
                        currentQuestion?.type ?: 0,
                        item?.id,
                        objectType,
                        "Y"
                    )
                    callItemApi(objectType, FeedBackRequest(curruntReportKey, history))
                }
            }

            // The first item's display is used as the question id for looking up earlier answers.
            // num is the num of the first of those answers, or 0 when there is none.
            QuestionType.INFO_ROUTE_API.value -> {
                if (!item?.api.isNullOrEmpty()) {
                    val answeredItems = chatModel.getAnsweredItems(item?.display)
                    var num: Int? = 0
                    if (answeredItems != null && answeredItems.size != 0) {
                        num = answeredItems[0].num
                    }
                    val history = SideEffectRequest.ChatHistory(
                        DeviceUtils.getDeviceId(),
                        DateUtils.currentDateTime(),
                        chatMode,
                        currentQuestion?.id,
                        currentQuestion?.type ?: 0,
                        item?.id,
                        objectType,
                        "Y"
                    )
                    callItemApi(objectType, SideEffectRequest(num, history))
                }
            }

            // BMI questions send item, question and user record key fields in one request; null
            // fields become empty strings or 0.
            QuestionType.INFO_ROUTE_API_IMAGE.value -> {
                if (!item?.api.isNullOrEmpty()) {
                    callItemApi(
                        objectType,
                        BmiRequest(
                            item?.id ?: "",
                            item?.display ?: "",
                            chatMode,
                            objectType,
                            DateUtils.currentDateTime(),
                            DeviceUtils.getDeviceId(),
                            userRepository.getUser()?.recordkey ?: "",
                            currentQuestion?.id ?: "",
                            currentQuestion?.type ?: 0,
                            item?.route ?: "",
                            "Y"
                        )
                    )
                }
            }

            // Finish questions send only the device id and the chat mode.
            QuestionType.INFO_ROUTE_API_FINISH.value -> {
                if (!item?.api.isNullOrEmpty()) {
                    callItemApi(objectType, FinishChathistoryRequest(DeviceUtils.getDeviceId(), chatMode))
                }
            }

            // Image questions enable the camera button and the selection text, using the item's
            // placeholder as the hint when it has one.
            QuestionType.INPUT_SELECT_IMAGE.value -> {
                layoutExampleList.visibility = View.VISIBLE
                cameraButton.isEnabled = true
                tvSelectedExampleList.isEnabled = true
                if (!item?.placeholder.isNullOrEmpty()) {
                    tvSelectedExampleList.hint = item?.placeholder
                }
                resetCameraButton()
            }

            // Picks the first item whose reference key the model reports as answered, records it
            // as an answer and takes its link. With no match, the presenter still gets a null item
            // and an empty link, which processAnswer only logs.
            QuestionType.IF_CONDITION.value -> {
                var conditionLink = ""
                var matchedItem: Entity.Item? = null
                if (itemsFromQuestionId != null) {
                    for (conditionItem in itemsFromQuestionId) {
                        if (chatModel.isItemkeyExistInAnswered(conditionItem.referencekey)) {
                            val link = conditionItem.link
                            if (link != null) {
                                conditionLink = link
                            }
                            chatMessageManager.addAnswers(
                                listOf<Entity.Answer?>(
                                    chatMessageManager.createAnswer(
                                        currentQuestion?.id,
                                        conditionItem,
                                        conditionItem.display,
                                        currentQuestion?.reference
                                    )
                                )
                            )
                            matchedItem = conditionItem
                            break
                        }
                    }
                }
                chatMessageManager.sendToPresenter(
                    chatModel,
                    QuestionType.IF_CONDITION.value,
                    matchedItem,
                    arrayOf<Any?>(conditionLink)
                )
            }

            // Plain input shows the text box and keyboard, except for date and date-time items,
            // which get a menu button that opens a picker instead. The keyboard opens only while
            // etInput is enabled; processAnswer enables it again after each answer.
            QuestionType.INPUT.value -> {
                if (!item?.format.equals("date", ignoreCase = true) && !item?.format.equals("datetime", ignoreCase = true)) {
                    layoutExampleInput.visibility = View.VISIBLE
                    etInput.requestFocus()
                    if (etInput.isEnabled) {
                        KeyboardUtils.showKeyboard(activity)
                    } else {
                        KeyboardUtils.hideKeyboard(activity, etInput)
                    }
                } else {
                    layoutExampleInput.visibility = View.GONE
                }
                if (!item?.placeholder.isNullOrEmpty()) {
                    etInput.hint = item?.placeholder
                }
                if (!item?.unit.isNullOrEmpty()) {
                    unitText.text = item?.unit
                }
                if (item?.format.equals("date", ignoreCase = true)) {
                    menuSelectLayout.visibility = View.VISIBLE
                    // Unlike the single-select date path, this one passes the current question's
                    // type rather than the SINGLE_INPUT constant.
                    chatMessageManager.addMenuButton("날짜 입력하기", View.OnClickListener {
                        DatePickerDialog(
                            activity,
                            false,
                            true,
                            null,
                            null,
                            null,
                            { year: Int, month: Int, day: Int ->
                                val dateText =
                                    String.format(Locale.getDefault(), "%04d-%02d-%02d", year, month, day)
                                chatMessageManager.addAnswers(
                                    listOf<Entity.Answer?>(
                                        chatMessageManager.createAnswer(
                                            currentQuestion?.id,
                                            item,
                                            dateText,
                                            currentQuestion?.reference
                                        )
                                    )
                                )
                                chatMessageManager.addAnswerMessage(
                                    item,
                                    String.format(
                                        Locale.getDefault(),
                                        activity.getString(R.string.public_msg_04),
                                        year,
                                        month,
                                        day
                                    )
                                )
                                chatMessageManager.sendToPresenter(
                                    chatModel,
                                    currentQuestion?.type,
                                    item,
                                    arrayOf<Any?>(year, month, day)
                                )
                            },
                            {},
                            item?.validation ?: ""
                        )
                    })
                } else if (item?.format.equals("datetime", ignoreCase = true)) {
                    menuSelectLayout.visibility = View.VISIBLE
                    // This date-time path passes all five numbers to the presenter.
                    chatMessageManager.addMenuButton("날짜와 시간 입력하기", View.OnClickListener {
                        DateTimePickerDialog(
                            activity,
                            false,
                            true,
                            { year: Int, month: Int, day: Int, hour: Int, minute: Int ->
                                val dateTimeText = String.format(
                                    Locale.getDefault(),
                                    "%04d-%02d-%02d %02d:%02d",
                                    year,
                                    month,
                                    day,
                                    hour,
                                    minute
                                )
                                chatMessageManager.addAnswers(
                                    listOf<Entity.Answer?>(
                                        chatMessageManager.createAnswer(
                                            currentQuestion?.id,
                                            item,
                                            dateTimeText,
                                            currentQuestion?.reference
                                        )
                                    )
                                )
                                chatMessageManager.addAnswerMessage(
                                    item,
                                    String.format(
                                        Locale.getDefault(),
                                        activity.getString(R.string.public_msg_05),
                                        year,
                                        month,
                                        day,
                                        hour,
                                        minute
                                    )
                                )
                                chatMessageManager.sendToPresenter(
                                    chatModel,
                                    currentQuestion?.type,
                                    item,
                                    arrayOf<Any?>(year, month, day, hour, minute)
                                )
                            },
                            {},
                            item?.validation ?: ""
                        )
                    })
                }
            }

            // INPUT_ROUTE only opens the text box; its answer goes through the plain branch of the
            // input submit handler.
            QuestionType.INPUT_ROUTE.value -> {
                layoutExampleInput.visibility = View.VISIBLE
                etInput.requestFocus()
                KeyboardUtils.showKeyboard(activity)
                if (!item?.placeholder.isNullOrEmpty()) {
                    etInput.hint = item?.placeholder
                }
                if (!item?.unit.isNullOrEmpty()) {
                    unitText.text = item?.unit
                }
            }

            // Hash-tag questions also make a callItemApi request with no parameter;
            // onHashTagResponse turns a reply into chips.
            QuestionType.INPUT_HASH_TAG.value -> {
                layoutExampleInput.visibility = View.VISIBLE
                etInput.requestFocus()
                KeyboardUtils.showKeyboard(activity)
                if (!item?.placeholder.isNullOrEmpty()) {
                    etInput.hint = item?.placeholder
                }
                if (!item?.unit.isNullOrEmpty()) {
                    unitText.text = item?.unit
                }
                if (!item?.api.isNullOrEmpty()) {
                    callItemApi(objectType)
                } else {
                    Logger.e("api is null !!!!!!!!!!!!!!!!!!!!!!")
                }
            }

            QuestionType.INPUT_AUTO_COMPLETE.value -> {
                layoutExampleInput.visibility = View.VISIBLE
                etInput.requestFocus()
                KeyboardUtils.showKeyboard(activity)
                // etInput must be an AutoCompleteEditText for this type, or the cast throws.
                val autoCompleteEditText = etInput as AutoCompleteEditText
                autoCompleteWatcher = autoCompleteEditText.setupAutoComplete(
                    foodListView,
                    autoCompleteAdapter
                ) { keyword: String ->
                    if (!keyword.equals("#", ignoreCase = true) && keyword.isNotEmpty()) {
                        autoCompleteAdapter.clearItems()
                        autoCompleteAdapter.notifyDataSetChanged()
                        presenter.searchFoodTag(keyword, item)
                    }
                    btnSubmitFromInput.isEnabled = !(etInput.text.isEmpty() ||
                            etInput.text.length <= 1 ||
                            PhoneTextUtils.lastPart(etInput.text.toString(), " #") == "#")
                }
                if (!item?.placeholder.isNullOrEmpty()) {
                    etInput.hint = item?.placeholder
                }
                if (!item?.unit.isNullOrEmpty()) {
                    unitText.text = item?.unit
                }
                // callItemApi picks its call from the item's api string; without one, only an
                // error is logged.
                if (!item?.api.isNullOrEmpty()) {
                    callItemApi(objectType)
                } else {
                    Logger.e("api is null !!!!!!!!!!!!!!!!!!!!!")
                }
            }

            // Single-choice and device questions show radio chips plus the selection area; the
            // choice is sent with btnSubmitFromList.
            QuestionType.SINGLE.value,
            QuestionType.DEVICE_TEMPERATURE.value,
            QuestionType.DEVICE_WEIGHT.value,
            QuestionType.DEVICE_BOOLD_PRESSURE.value -> {
                layoutSingleSelect.visibility = View.VISIBLE
                layoutExampleList.visibility = View.VISIBLE
                if (itemsFromQuestionId != null) {
                    for (selectItem in itemsFromQuestionId) {
                        chatMessageManager.addSingleSelectItem(selectItem)
                    }
                }
                layoutSingleSelect.addView(singleSelectGroup)
            }

            // SINGLE_INPUT shows only the chips, because its listener answers as soon as one is
            // checked.
            QuestionType.SINGLE_INPUT.value -> {
                layoutSingleSelect.visibility = View.VISIBLE
                if (itemsFromQuestionId != null) {
                    for (selectItem in itemsFromQuestionId) {
                        chatMessageManager.addSingleSelectItem(selectItem)
                    }
                }
                layoutSingleSelect.addView(singleSelectGroup)
            }

            // Multi-select chips go into multiSelectLayout and are sent with btnSubmitFromList.
            QuestionType.MULTI.value -> {
                multiSelectLayout.visibility = View.VISIBLE
                layoutExampleList.visibility = View.VISIBLE
                if (itemsFromQuestionId != null) {
                    for (selectItem in itemsFromQuestionId) {
                        chatMessageManager.addMultiSelectItem(selectItem)
                    }
                }
            }
        }
    }

    fun moveToItemLink(item: Entity.Item?) {
        chatMessageManager.moveToLink(item?.link)
    }

    /**
     * 현재 질문의 첫 아이템에 지정된 API로 요청을 보낸다.
     */
    private fun callItemApi(objectType: Int, param: Any? = null) {
        // Only the part of the api string before the first '^' is compared, ignoring case, so
        // '/api/v/1.0/app/bmi^x' picks the BMI call. Each branch casts param to its own request
        // type. An unknown or missing api sends nothing.
        val item = chatModel.getItemsFromQuestionId(currentQuestion?.id)?.get(0)
        val api = (item?.api ?: "").split("^")[0]
        if (api.equals("/api/v/1.0/app/nickname", ignoreCase = true)) {
            presenter.requestNickNameValidation(param as String)
        } else if (api.equals("/api/v/1.0/records/{recordkey}/searchFoodTag?category={category}", ignoreCase = true)) {
            presenter.removeChatItem(chatMode, item)
        } else if (api.equals("/api/v/1.0/records/{recordkey}/searchHashTag?category={category}", ignoreCase = true)) {
            presenter.loadChatHistory(chatMode, item)
        } else if (api.equals("/api/v/1.0/app/bmi", ignoreCase = true)) {
            presenter.calculateBmi(param as BmiRequest, item)
        } else if (api.equals("/api/v/1.0/records/{recordkey}/feedback", ignoreCase = true)) {
            presenter.sendFeedback(objectType, param as FeedBackRequest, item)
        } else if (api.equals("/api/v/1.0/records/{recordkey}/side_effect_question", ignoreCase = true)) {
            presenter.reportSideEffect(objectType, param as SideEffectRequest, item)
        } else if (api.equals("/api/v/1.0/records/{recordkey}/chathistory", ignoreCase = true)) {
            presenter.finishChatHistory(objectType, param as FinishChathistoryRequest, item)
        } else if (api.equals("/api/v/1.0/records/{recordkey}/checkBloodPressure", ignoreCase = true)) {
            presenter.checkBloodPressure(objectType, param as CheckBloodPressureRequest, item)
        }
    }

    /**
     * Runs after an answer has been sent. It enables the text box again, resets the widgets and
     * decides where the chat goes next from the question type and the item.
     */
    fun processAnswer(type: Int?, item: Entity.Item?, args: Array<Any?>?) {
        etInput.isEnabled = true
        // An item link of exactly '$$' ends the chat for every type except INFO_ROUTE.
        if (item?.link.equals("\$\$", ignoreCase = true) && type != QuestionType.INFO_ROUTE.value) {
            chatMessageManager.showFinish()
            return
        }
        layoutSingleSelect.visibility = View.GONE
        multiSelectLayout.visibility = View.GONE
        menuSelectLayout.visibility = View.GONE
        layoutExampleInput.visibility = View.GONE
        layoutExampleList.visibility = View.GONE
        showCameraInput()

        // Input and selection types fall through to the link handling below. INFO_ROUTE and
        // IF_CONDITION finish here, and any other type is only logged.
        when (type) {
            QuestionType.INPUT_SELECT_IMAGE.value,
            QuestionType.INPUT_AUTO_COMPLETE.value,
            QuestionType.INPUT_HASH_TAG.value,
            QuestionType.SINGLE_INPUT.value,
            QuestionType.INPUT.value,
            QuestionType.MULTI.value,
            QuestionType.SINGLE.value,
            QuestionType.DEVICE_TEMPERATURE.value,
            QuestionType.DEVICE_WEIGHT.value,
            QuestionType.DEVICE_BOOLD_PRESSURE.value -> {
            }

            QuestionType.INFO_ROUTE.value -> {
                // Route answers use the same argument layout as route button tags: index 1 holds
                // the route and index 2 the go-home flag. Without go-home, the chat then follows
                // the item's link.
                val route = args?.get(1) as String
                val goHome = args!![2] as Boolean
                if (route.isNotEmpty()) {
                    val intent = Intent("android.intent.action.VIEW")
                    intent.addCategory("android.intent.category.DEFAULT")
                    intent.data = Uri.parse(String.format(Locale.getDefault(), "activity-to://%s", route))
                    activity.startActivity(intent)
                }
                if (goHome) {
                    activity.intent.putExtra("isGoHome", true)
                    if (chatMode == ChatCategory.INQUIRY.value) {
                        activity.intent.putExtra("isFromInquiry", true)
                    }
                    activity.setResult(Activity.RESULT_OK, activity.intent)
                    activity.finish()
                    return
                }
                chatMessageManager.moveToLink(item?.link)
                return
            }

            QuestionType.IF_CONDITION.value -> {
                // The link argument is the one chosen in the IF_CONDITION branch of
                // showNextQuestion; an empty link means no item matched.
                val link = args!![0] as String
                if (link.isNotEmpty()) {
                    chatMessageManager.moveToLink(link)
                    return
                }
                Logger.e(
                    "question?.id: %s\nis not exist in answered(isItemkeyExistInAnswered: false)!!! ",
                    currentQuestion?.id
                )
                return
            }

            else -> {
                Logger.e("other QuestionMode !!!!!!!!!!!\n questionMode: %d", type)
                return
            }
        }

        // 디바이스 측정 질문 처리
        if (currentQuestion?.id.equals("qn150", ignoreCase = true) ||
            currentQuestion?.id.equals("qn160", ignoreCase = true) ||
            currentQuestion?.id.equals("qn188", ignoreCase = true)
        ) {
            // On these three questions, items im476, im489 and im518 start a Bluetooth check and
            // return here. Any other item follows its link.
            when (item?.id) {
                "im476", "im489", "im518" -> {
                    checkBluetooth(type, item)
                    return
                }
            }
            chatMessageManager.moveToLink(item?.link)
        } else if (currentQuestion?.id == "qn152") {
            chatMessageManager.skipQuestion(currentQuestion, "qn151")
            currentQuestion = chatModel.getNextQuestion()
            val dateItem = chatModel.getItem("im478")
            val today = DateUtils.currentDate()
            chatMessageManager.addAnswers(
                listOf<Entity.Answer?>(
                    chatMessageManager.createAnswer(
                        currentQuestion?.id,
                        dateItem,
                        today,
                        currentQuestion?.reference
                    )
                )
            )
            chatMessageManager.sendToPresenter(
                chatModel,
                currentQuestion?.type,
                dateItem,
                arrayOf<Any?>(today)
            )
        } else {
            chatMessageManager.moveToLink(item?.link)
        }
    }

    /**
     * Turns Bluetooth on and starts measuring for the item. With no adapter, a dialog is shown
     * instead; its confirm skips past the measure question to qn153, qn189 or qn163 by device type
     * and follows that link.
     */
    fun enableBluetoothAndMeasure(type: Int?, item: Entity.Item?) {
        val defaultAdapter = BluetoothAdapter.getDefaultAdapter()
        if (defaultAdapter != null) {
            defaultAdapter.enable()
            chatInputHandler.selectMeasureItem(item)
        } else {
            MessageDialog(
                presenter.pages,
                activity,
                false,
                false,
                activity.getString(R.string.public_bluetooth3),
                {
                    val nextQuestionId = if (type == QuestionType.DEVICE_TEMPERATURE.value) {
                        "qn153"
                    } else if (type == QuestionType.DEVICE_BOOLD_PRESSURE.value) {
                        "qn189"
                    } else {
                        "qn163"
                    }
                    chatMessageManager.skipQuestion(currentQuestion, nextQuestionId)
                    chatMessageManager.moveToLink(nextQuestionId)
                },
                {}
            )
        }
    }

    /**
     * Stores the returned foods in the renderer, then filters the edit text's suggestions by the
     * same string.
     */
    fun onAutoCompleteResponse(filterStr: String, response: FoodTagResponse) {
        chatMessageManager.setAutoCompleteFoods(response.foodList)
        (etInput as AutoCompleteEditText).filterSuggestions(filterStr)
    }

    /**
     * Every returned food is kept in selectedFoods for later tag matching. When the text is just
     * '#', the foods become chips. Otherwise the dropdown list shows only if the adapter's current
     * filter matched anything.
     */
    fun onFoodTagResponse(response: FoodTagResponse, item: Entity.Item?) {
        if (response.foodList.size > 0) {
            selectedFoods.addAll(response.foodList)
        }
        foodList = response.foodList
        if (foodList.size > 0 && etInput.text.toString().equals("#", ignoreCase = true)) {
            foodListView?.visibility = View.GONE
            layoutSingleSelect.visibility = View.VISIBLE
            for (food in foodList) {
                chatMessageManager.addFoodItem(item, food)
            }
            layoutSingleSelect.addView(singleSelectGroup)
            return
        }
        if (autoCompleteAdapter.filteredItems.size > 0) {
            foodListView?.visibility = View.VISIBLE
            layoutSingleSelect.visibility = View.GONE
        } else {
            foodListView?.visibility = View.GONE
            layoutSingleSelect.visibility = View.GONE
        }
    }

    /**
     * Each tag extracted from the reply message becomes a chip prefixed with '#'; an empty message
     * shows nothing.
     */
    fun onHashTagResponse(response: SearchTagResponse, item: Entity.Item?) {
        if (!response.message.isNullOrEmpty()) {
            layoutSingleSelect.visibility = View.VISIBLE
            for (tag in TagUtils.extractTags(response.message)) {
                chatMessageManager.addTagItem(item, "#" + tag)
            }
            layoutSingleSelect.addView(singleSelectGroup)
        }
    }

    /**
     * The filled question text is trimmed and joined to the server comment with '<br>'; a blank
     * question gives only the comment. The reply's report key goes with the message, then the chat
     * follows the item's link.
     */
    fun onFeedBackResponse(objectType: Int, response: FeedBackResponse, item: Entity.Item?) {
        val questionText = chatMessageManager.fillText(
            currentQuestion?.display ?: "",
            chatMessageManager.extractKeys(currentQuestion?.display ?: "")
        )
        val trimmed = questionText?.trim()
        val message = if (trimmed.isNullOrEmpty()) {
            response.entity.comment
        } else {
            trimmed + "<br>" + response.entity.comment
        }
        chatMessageManager.addResultMessage(
            currentQuestion?.type,
            objectType,
            message,
            item?.id,
            response.entity.efilImage,
            false,
            response.entity.reportKey
        )
        chatMessageManager.moveToLink(item?.link)
    }

    /**
     * Works like onFeedBackResponse, except that the question text is not trimmed, so whitespace
     * still gets a '<br>' prefix, and no report key is passed.
     */
    fun onSideEffectResponse(objectType: Int, response: SideEffectResponse, item: Entity.Item?) {
        val questionText = chatMessageManager.fillText(
            currentQuestion?.display ?: "",
            chatMessageManager.extractKeys(currentQuestion?.display ?: "")
        )
        val message = if (questionText.isNullOrEmpty()) {
            response.entity.comment
        } else {
            questionText + "<br>" + response.entity.comment
        }
        chatMessageManager.addResultMessage(
            currentQuestion?.type,
            objectType,
            message,
            item?.id,
            response.entity.efilImage,
            false
        )
        chatMessageManager.moveToLink(item?.link)
    }

    /**
     * The check result is shown, then the current question's first item is sent with no arguments.
     */
    fun onCheckBloodPressureResponse(objectType: Int, responseCheck: CheckBloodPressureResponse) {
        chatMessageManager.addCheckResult(objectType, responseCheck.result, true)
        // The typed value is still recorded; the chat goes on from its item's link.
        sendItemAnswer(chatModel.getItemsFromQuestionId(currentQuestion?.id)?.get(0))
    }

    fun sendItemAnswer(item: Entity.Item?) {
        chatMessageManager.sendToPresenter(
            chatModel,
            currentQuestion?.type,
            item,
            arrayOf<Any?>()
        )
    }

    /**
     * The server's message is shown as it is, and the chat follows the item's link.
     */
    fun onFinishChatHistoryResponse(objectType: Int, response: FinishChatHistoryResponse, item: Entity.Item?) {
        val message = response.chatHistory.message
        chatMessageManager.addMessage(
            currentQuestion?.type,
            objectType,
            message,
            item?.id,
            false
        )
        chatMessageManager.moveToLink(item?.link)
    }

    /**
     * Only SUCCESS moves the chat on: it shows the item's comment if there is one, sends the
     * trimmed text and stores the nickname on the user. The error cases only add a message,
     * leaving the submit button disabled until the text changes.
     */
    fun onNickNameValidationResponse(nickNameValidationResponse: NickNameValidationResponse, nickname: String) {
        if (nickNameValidationResponse.responseStatus.code == ResponseStatusCode.SUCCESS.value) {
            val item = chatModel.getItemsFromQuestionId(currentQuestion?.id)?.get(0)
            if (!item?.comment.isNullOrEmpty()) {
                chatMessageManager.addMessage(
                    currentQuestion?.type,
                    MessageObjectType.EFIL.value,
                    chatMessageManager.fillText(
                        item?.comment ?: "",
                        chatMessageManager.extractKeys(item?.comment ?: "")
                    ),
                    item?.id
                )
            }
            chatMessageManager.sendToPresenter(
                chatModel,
                currentQuestion?.type,
                item,
                arrayOf<Any?>(etInput.text.toString().trim())
            )
            userRepository.getUser()?.svcNickname = nickname
        } else if (nickNameValidationResponse.responseStatus.code == ResponseStatusCode.DUPLICATION.value) {
            // Duplicates pick a particle between public_msg_06 and public_msg_07 for the nickname
            // and place it in ecw_ask_007_08_1.
            val nicknameText = PhoneTextUtils.selectParticle(
                nickname,
                activity.getString(R.string.public_msg_06),
                activity.getString(R.string.public_msg_07)
            )
            val message = String.format(
                Locale.getDefault(),
                activity.getString(R.string.ecw_ask_007_08_1),
                nicknameText
            )
            chatMessageManager.addMessage(
                QuestionType.MESSAGE_ERROR.value,
                MessageObjectType.EFIL.value,
                message,
                ""
            )
        } else if (nickNameValidationResponse.responseStatus.code == ResponseStatusCode.INVALID_USERNAME.value) {
            chatMessageManager.addMessage(
                QuestionType.MESSAGE_ERROR.value,
                MessageObjectType.EFIL.value,
                activity.getString(R.string.ecw_ask_007_08_2),
                ""
            )
        } else {
            chatMessageManager.addMessage(
                QuestionType.MESSAGE_ERROR.value,
                MessageObjectType.EFIL.value,
                activity.getString(R.string.ecw_ask_007_08),
                ""
            )
        }
    }

    /**
     * Clears the menu first, so earlier buttons do not stay, then adds retry and cancel under an
     * error message. Without a cancel listener, cancel returns RESULT_CANCELED and closes the
     * activity.
     */
    fun showNetworkError(
        onReTryClickListener: View.OnClickListener,
        listener: View.OnClickListener?
    ) {
        this.menuSelectLayout.removeAllViews()
        this.menuSelectLayout.visibility = View.VISIBLE
        this.chatMessageManager.addSimpleMessage(MessageObjectType.BLANK.value, "")
        this.chatMessageManager.addTextMessage(
            QuestionType.MESSAGE_ERROR.value,
            MessageObjectType.EFIL.value,
            this.activity.getString(R.string.network_error2),
            "",
            false,
            null,
            null
        )
        this.chatMessageManager.addMenuButton(this.activity.getString(R.string.btn_retry), onReTryClickListener)
        if (listener != null) {
            this.chatMessageManager.addMenuButton(this.activity.getString(R.string.btn_cancel), listener)
        } else {
            this.chatMessageManager.addMenuButton(
                this.activity.getString(R.string.btn_cancel),
                View.OnClickListener {
                    activity.setResult(Activity.RESULT_CANCELED)
                    activity.finish()
                })
        }
    }

    /**
     * Opens a date picker with a fixed preset and answers the item with the yyyy-MM-dd text
     * through setAnswers. It sends the three numbers with MessageType.SINGLE_INPUT.code.
     */
    private inner class DatePickerClickListener(
        val item: Entity.Item?
    ) : View.OnClickListener {

        override fun onClick(v: View) {
            layoutExampleInput.visibility = View.GONE
            layoutExampleList.visibility = View.VISIBLE

            val activity = activity

            DatePickerDialog(
                activity,
                false,
                true,
                1980,
                1,
                1,
                { year, month, day ->

                    // format yyyy-MM-dd
                    val result = String.format(Locale.getDefault(), "%04d-%02d-%02d", year, month, day)

                    chatMessageManager.setAnswers(
                        listOf(
                            chatMessageManager.createAnswer(
                                qn = currentQuestion?.id,
                                actualData = result,
                                potentialData = item,
                                reference = currentQuestion?.reference
                            )
                        )
                    )

                    // KOREA Translate
                    val textYmd = String.format(Locale.getDefault(), activity.getString(R.string.public_msg_04), year, month, day)

                    selectedExampleText.append(textYmd)
                    selectedExampleText.append(" ")

                    // send dataValue
                    val value = arrayOf(year, month, day)

                    chatMessageManager.addAnswerMessage(item, textYmd)
                    chatMessageManager.sendToPresenter(
                        chatModel,
                        MessageType.SINGLE_INPUT.code,
                        item,
                        value
                    )
                },
                {
                    // CANCEL or DISMISS
                },
                item?.validation ?: ""
            )
        }
    }

    /**
     * Works like DatePickerClickListener but for date and time. It hides the selection area both
     * when opened and on cancel, and it still sends only year, month and day.
     */
    private inner class DateTimePickerClickListener(
        val item: Entity.Item?
    ) : View.OnClickListener {

        override fun onClick(v: View) {
            layoutExampleInput.visibility = View.GONE
            layoutExampleList.visibility = View.GONE

            val activity = activity

            DateTimePickerDialog(
                activity,
                false,
                true,
                { year, month, day, hour, minute ->

                    // format yyyy-MM-dd HH:mm
                    val result = String.format(Locale.getDefault(), "%04d-%02d-%02d %02d:%02d", year, month, day, hour, minute)

                    chatMessageManager.setAnswers(
                        listOf(
                            chatMessageManager.createAnswer(
                                qn = currentQuestion?.id,
                                actualData = result,
                                potentialData = item,
                                reference = currentQuestion?.reference
                            )
                        )
                    )

                    // KOREA Translate
                    val textYmdHm = String.format(Locale.getDefault(), activity.getString(R.string.public_msg_05), year, month, day, hour, minute)

                    selectedExampleText.append(textYmdHm)
                    selectedExampleText.append(" ")

                    // send dataValue
                    val value = arrayOf(year, month, day)

                    chatMessageManager.addAnswerMessage(item, textYmdHm)
                    chatMessageManager.sendToPresenter(
                        chatModel,
                        MessageType.SINGLE_INPUT.code,
                        item,
                        value
                    )
                },
                {
                    // CANCEL or DISMISS
                    layoutExampleList.visibility = View.GONE
                },
                item?.validation ?: ""
            )
        }
    }

    /**
     * Asks the EfilBLEManager instance for the Bluetooth state; BluetoothCheckCallback then
     * measures, asks the user to enable Bluetooth, or logs.
     */
    private fun checkBluetooth(deviceType: Int?, item: Entity.Item?) =
        EfilBLEManager.getInstance().bluetoothEnabledCheck(BluetoothCheckCallback(deviceType, item))

    // The names the screens (ChatUiRecordActivity, DeviceMeasureController) call these by.
    private val selectedExampleText get() = tvSelectedExampleList
    val submitListButton get() = btnSubmitFromList
    val inputEditText get() = etInput
    /**
     * Each of these forwards its arguments unchanged to the method it names.
     */
    fun updateFoodSearch(filterStr: String, response: FoodTagResponse) = onAutoCompleteResponse(filterStr, response)
    fun showFoodTagResults(response: FoodTagResponse, item: Entity.Item?) = onFoodTagResponse(response, item)
    fun showSearchTagResults(response: SearchTagResponse, item: Entity.Item?) = onHashTagResponse(response, item)
    fun sendItemLink(item: Entity.Item?) = moveToItemLink(item)
    fun handleFeedbackResponse(objectType: Int, response: FeedBackResponse, item: Entity.Item?) = onFeedBackResponse(objectType, response, item)
    fun handleFinishResponse(objectType: Int, response: FinishChatHistoryResponse, item: Entity.Item?) = onFinishChatHistoryResponse(objectType, response, item)
    fun handleSideEffectResponse(objectType: Int, response: SideEffectResponse, item: Entity.Item?) = onSideEffectResponse(objectType, response, item)
    fun handleBloodPressureResponse(objectType: Int, response: CheckBloodPressureResponse) = onCheckBloodPressureResponse(objectType, response)
    fun showStartMenu() = addFinishButtons()
    fun refreshChat() = chatListAdapter.notifyDataSetChanged()

    /**
     * Keeps the device type and item so each outcome can act on them; bluetoothNotSupported only
     * logs.
     */
    private inner class BluetoothCheckCallback(
        val deviceType: Int?,
        val item: Entity.Item?
    ) : BluetoothEnabledCheckCallback {
        override fun bluetoothNotSupported() {
            Logger.e("bluetoothNotSupported !!!!!!!!!!!!!")
        }

        override fun bluetoothEnabled() {
            enableBluetoothAndMeasure(deviceType, item)
        }

        // Confirm runs the check again, so the prompt repeats until Bluetooth is on or the user
        // declines. Declining jumps to qn153, qn189 or qn163 by device type through
        // setNextQuestion and handleInput.
        override fun bluetoothDisabled() {
            ConfirmDialog(
                presenter.compositeDisposable,
                activity,
                true,
                false,
                activity.getString(R.string.public_bluetooth2),
                {
                    checkBluetooth(deviceType, item)
                },
                {
                    val nextQn: String? = when (deviceType) {
                        MessageType.DEVICE_TEMPERATURE.code -> {
                            "qn153"
                        }
                        MessageType.DEVICE_BOOLD_PRESSURE.code -> {
                            "qn189"
                        }
                        else -> {
                            "qn163"
                        }
                    }

                    chatMessageManager.setNextQuestion(currentQuestion, nextQn)
                    chatMessageManager.handleInput(nextQn)
                }
            )
        }
    }
}
