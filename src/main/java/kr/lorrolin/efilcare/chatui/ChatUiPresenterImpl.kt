/*
 * Connects the chat screens to the remote API and to the local survey, answer and history models.
 * Nearly every request method follows one pattern: show loading, call EfilCareAPI or apiModel with
 * a success and an error lambda, hide loading in both, and send the result to a matching view
 * method. On error, the view gets a retry listener that calls the same method again with the same
 * arguments. The answer-upload methods read answers from a chat model and history entries from
 * historyModel, send copies marked "Y", and after success mark the matching local history as
 * uploaded and refresh the chat. Each request's Disposable goes into one CompositeDisposable, so
 * clearing it stops the pending callbacks.
 */
package kr.lorrolin.efilcare.chatui

import android.app.Activity
import android.view.View
import com.google.gson.GsonBuilder
import com.orhanobut.logger.Logger
import io.reactivex.disposables.CompositeDisposable
import kr.lorrolin.efilcare.config.NetworkState
import kr.lorrolin.efilcare.constant.ChatItemType
import kr.lorrolin.efilcare.constant.MessageType
import kr.lorrolin.efilcare.constant.SymptomRecordType
import kr.lorrolin.efilcare.data.local.model.chat.CommonChatModel
import kr.lorrolin.efilcare.data.local.model.chat.HistoryModel
import kr.lorrolin.efilcare.data.local.model.chat.InquiryChatModel
import kr.lorrolin.efilcare.data.local.model.chat.RecordChatModel
import kr.lorrolin.efilcare.data.local.model.user.Entity
import kr.lorrolin.efilcare.data.local.model.user.UserModel
import kr.lorrolin.efilcare.data.remote.EfilCareAPI
import kr.lorrolin.efilcare.data.remote.ResponseStatusCode
import kr.lorrolin.efilcare.data.remote.model.EfilCareApiModel
import kr.lorrolin.efilcare.data.remote.model.request.BmiRequest
import kr.lorrolin.efilcare.data.remote.model.request.CheckBloodPressureRequest
import kr.lorrolin.efilcare.data.remote.model.request.FeedBackRequest
import kr.lorrolin.efilcare.data.remote.model.request.FinishChathistoryRequest
import kr.lorrolin.efilcare.data.remote.model.request.InquiryRegisterAnswersRequest
import kr.lorrolin.efilcare.data.remote.model.request.RecordRegisterAnswersRequest
import kr.lorrolin.efilcare.data.remote.model.request.ScaleMeasureGradeRequest
import kr.lorrolin.efilcare.data.remote.model.request.SideEffectRequest
import kr.lorrolin.efilcare.data.remote.model.response.BmiResponse
import kr.lorrolin.efilcare.data.remote.model.response.CheckBloodPressureResponse
import kr.lorrolin.efilcare.data.remote.model.response.FeedBackResponse
import kr.lorrolin.efilcare.data.remote.model.response.FinishChatHistoryResponse
import kr.lorrolin.efilcare.data.remote.model.response.FoodList
import kr.lorrolin.efilcare.data.remote.model.response.FoodTagResponse
import kr.lorrolin.efilcare.data.remote.model.response.InquiryRegistAnswerResponse
import kr.lorrolin.efilcare.data.remote.model.response.NickNameValidationResponse
import kr.lorrolin.efilcare.data.remote.model.response.RecordRegistAnswersResponse
import kr.lorrolin.efilcare.data.remote.model.response.RegisterImageResponse
import kr.lorrolin.efilcare.data.remote.model.response.SearchTagResponse
import kr.lorrolin.efilcare.data.remote.model.response.ServiceProfileResponse
import kr.lorrolin.efilcare.data.remote.model.response.SideEffectResponse
import kr.lorrolin.efilcare.data.remote.model.response.SurveysResponse
import okhttp3.MultipartBody

/**
 * Gets every model it needs through its constructor and keeps no other state besides the view and
 * the disposables, so each request method builds its payload from the models' current contents.
 */
class ChatUiPresenterImpl : ChatUiPresenter {
    private val historyModel: HistoryModel
    private val inquiryChatModel: InquiryChatModel
    private val recordChatModel: RecordChatModel
    private val apiModel: EfilCareApiModel
    private val userModel: UserModel

    /**
     * Assigned in the constructor; every success and error lambda calls back into it. Several
     * callbacks downcast it to ChatUiInquiryActivity, ChatUiRecordActivity or Activity, so the
     * concrete view type must match the method being used.
     */
    override lateinit var view: ChatUiView

    /**
     * Every request method below adds its Disposable here; clearing or disposing this container
     * cancels all of them together.
     */
    override val disposables = CompositeDisposable()

    constructor(
        mView: ChatUiView,
        historyModel: HistoryModel,
        userModel: UserModel,
        efilCareApiModel: EfilCareApiModel,
        recordChatModel: RecordChatModel,
        inquiryChatModel: InquiryChatModel
    ) {
        //constructor 주입
        this.view = mView
        this.historyModel = historyModel
        this.userModel = userModel
        apiModel = efilCareApiModel
        this.recordChatModel = recordChatModel
        this.inquiryChatModel = inquiryChatModel

    }


    /**
     * Reports the check result to the view together with the nickname that was checked, so the
     * view can tie the answer to its input.
     */
    override fun requestNickNameValidation(nickname: String) {
        val disposable = EfilCareAPI.requestNickNameValidation(nickname,
            { nickNameValidationResponse: NickNameValidationResponse ->
                view!!.showNickNameValidation(
                    nickNameValidationResponse,
                    nickname
                )
                // The chat reload happens on both success and failure, but only when the view is
                // the inquiry screen; other view types get just the validation result or the retry
                // prompt.
                if (view is ChatUiInquiryActivity) {
                    (view as ChatUiInquiryActivity).reloadChat()
                }
            }, {

                view!!.showRetry(View.OnClickListener { requestNickNameValidation(nickname) })
                if (view is ChatUiInquiryActivity) {
                    (view as ChatUiInquiryActivity).reloadChat()
                }

            })
        disposables.add(disposable)
    }


    /**
     * Unlike loadSurvey, this first makes sure a profile is loaded; it only loads the survey
     * straight away when userModel reports the profile is still alive.
     */
    fun loadSurveyAfterProfile(surveyId: Int) {
        if (!userModel.isProfileAlive) {
            // On failure the app is restarted
            EfilCareAPI.requestProfileInLowMomory(
                { _: ServiceProfileResponse -> loadSurvey(surveyId) },
                { EfilCareAPI.executeRestart() }
            )
        } else {
            loadSurvey(surveyId)
        }
    }

    override fun loadSurvey(surveyId: Int) {
        // Without a network the method sends nothing and shows no retry; it only dismisses the
        // dialog.
        if (NetworkState.isNetworkAvailable()) {
            // The retry listener captures surveyId, so pressing retry reloads exactly the same
            // survey.
            val listener = View.OnClickListener { loadSurvey(surveyId) }
            view!!.showLoading()
            // Each request calls showLoading before sending and hideLoading in both callbacks;
            // keep the pair so every request ends with the same call the others do.
            val disposable = apiModel.requestInquiry(surveyId, { surveysResponse: SurveysResponse ->
                view!!.hideLoading()
                // Runs before showSurveys, so the chat and history models already hold the survey
                // when the view is given it.
                applyQuestions(surveyId, surveysResponse)
                view!!.showSurveys(surveysResponse)
            }, { throwable: Throwable ->
                view!!.hideLoading()
                view!!.showRetry(listener)
            })
            disposables.add(disposable)
        } else {
            view!!.dismissDialog()
            return
        }
    }

    /**
     * Sends the survey to one of the two chat models by comparing inquiryId with
     * SymptomRecordType.INQUIRY.code: an id equal to that code fills inquiryChatModel, and any
     * other id fills recordChatModel. The history model is set up from the same survey in both
     * cases.
     */
    private fun applyQuestions(inquiryId: Int, surveysResponse: SurveysResponse) {
        var gson = GsonBuilder().create();
        // Logs the whole survey as JSON, which helps when checking what the server sent.
        Logger.i(gson.toJson(surveysResponse.survey))
        if (inquiryId == SymptomRecordType.INQUIRY.code) {
            inquiryChatModel.initQuestion(surveysResponse.survey)
        } else {
            recordChatModel.initQuestion(surveysResponse.survey)
        }

        historyModel.initHistory(surveysResponse.survey)
    }
    /**
     * Sends the inquiry answers together with the inquiry history, then lets the view move on to
     * the answered item. The answer and history lists are rebuilt from the models on every call,
     * retries included.
     */
    override fun postAnswer(chatItemType: Int?, item: Entity.Item?, args: kotlin.Array<out Any>?) {
        view!!.showLoading()
        val answersToSend: MutableList<InquiryRegisterAnswersRequest.InquiryAnswer> = ArrayList()
        val answers = inquiryChatModel.entity?.answers
        if (answers != null) {
            for (answer in answers) {
                // Only answers whose questionkey equals the entity's entryPoint are sent. For
                // example, with entryPoint "qn1" and answers for "qn1" and "qn2", only the "qn1"
                // answer goes into the request.
                if (answer.questionkey == inquiryChatModel.entity?.entryPoint) {
                    answersToSend.add(
                        InquiryRegisterAnswersRequest.InquiryAnswer(
                            answer.questionkey,
                            answer.itemkey,
                            answer.num,
                            answer.answer
                        )
                    )
                }
            }
        }
        // Each history entry is copied with "Y" in the upload-flag position. The local entries
        // stay as they are until the success callback marks them through setUploadHistory.
        val historyToSend: MutableList<Entity.History> = ArrayList<Entity.History>()
        // The !! throws if historyModel returns null for the inquiry type; toList() takes a
        // snapshot, so later changes to the model do not affect this loop.
        for (history in historyModel.getUploadHistory(SymptomRecordType.INQUIRY.code)!!.toList()) {
            historyToSend.add(
                Entity.History(
                    history.historyId,
                    history.createAt,
                    history.category,
                    history.questionId,
                    history.questionType,
                    history.answeredItemId,
                    history.chatType,
                    history.message,
                    "Y",
                    history.imgpath,
                    history.thumbpath,
                    history.screenId,
                    history.buttonDescription,
                    history.efilImage
                )
            )
        }
        val disposable = EfilCareAPI.requestInquiryRegistAnswer(
            InquiryRegisterAnswersRequest(answersToSend, historyToSend),
            { inquiryRegistAnswerResponse: InquiryRegistAnswerResponse ->
                view!!.hideLoading()
                // Marks a sent entry as uploaded when its historyId contains the historyId of any
                // local inquiry history entry. A sent id therefore matches its own local copy, and
                // also any local id that appears inside it as a substring.
                for (history in historyToSend) {
                    for (history1 in historyModel.getHistorys(SymptomRecordType.INQUIRY.code)!!) {
                        if (history.historyId.contains(history1.historyId)) {
                            historyModel.setUploadHistory(history.historyId, "Y")
                        }
                    }
                }
                (view as ChatUiInquiryActivity).reloadChat()
                // Runs after the chat reload, so the view handles the answered item against the
                // refreshed chat; args is cast to Array<Any?>? without a check.
                view.processAnswerItem(chatItemType, item, args as Array<Any?>?)
            }, { throwable: Throwable ->
                view!!.hideLoading()


                // Logs only when the answer list exists and is empty; the retry prompt below is
                // shown either way.
                if(inquiryChatModel.entity?.answers?.size == 0){
                    Logger.e("answers.size = 0 !!!!!!!!!!!!!!!")

                }
                // The retry does not reuse the lists built above; postAnswer runs again and
                // rebuilds them from the models.
                var listener = View.OnClickListener { postAnswer(chatItemType, item, args) }


                view!!.showRetry(listener)
                (view as ChatUiInquiryActivity).reloadChat()
            })
        disposables.add(disposable)
    }
    /**
     * Checks the blood pressure on the server and chooses what to show next from the response
     * status.
     */
    override fun checkBloodPressure(
        recordType: Int,
        checkBloodPressureRequest: CheckBloodPressureRequest,
        item: Entity.Item?
    ) {
        view!!.showLoading()
        val listener = View.OnClickListener { checkBloodPressure(recordType, checkBloodPressureRequest, item) }
        val disposable = EfilCareAPI.requestCheckBloodPressure(
            checkBloodPressureRequest, { checkBloodPressureResponse: CheckBloodPressureResponse ->
                view!!.hideLoading()
                // A FAILURE status code leads to showBloodPressureResult with the full response;
                // any other code shows the item itself.
                if (checkBloodPressureResponse.responseStatus.code == ResponseStatusCode.FAILURE.value) {
                    view!!.showBloodPressureResult(
                        recordType,
                        checkBloodPressureResponse,
                        item
                    )
                } else {
                    view!!.showItem(item)
                }
            },
            { throwable: Throwable ->
                view!!.hideLoading()
                view!!.showRetry(listener)
            })
        disposables.add(disposable)
    }

    /**
     * Uploads the answers for the fixed question key "qn164" under the fixed reference key
     * "weight". The recordType argument chooses only which history is sent and matched.
     */
    override fun submitRecord(
        chatModel: CommonChatModel,
        recordType: Int,
        chatItemType: Int?,
        item: Entity.Item?,
        args: kotlin.Array<out Any>?
    ) {
        view!!.showLoading()
        val answersToSend = chatModel.getAnswer("qn164")
        // An empty answer list stops the upload; a null list still goes ahead with an empty answer
        // request.
        if (answersToSend != null && answersToSend.size == 0) {
            Logger.e("answersToSend is null !!!!!!!!!!!!!!")
            return
        }
        val request: MutableList<RecordRegisterAnswersRequest.RecordAnswer> = ArrayList()
        if (answersToSend != null) {
            for (answer in answersToSend) {
                request.add(
                    RecordRegisterAnswersRequest.RecordAnswer(
                        answer.questionkey, answer.itemkey, answer.num, answer.answer, answer.reportkey, answer.point, answer.reference
                    )
                )
            }
        }
        val historyToSend: MutableList<Entity.History> = ArrayList<Entity.History>()
        // Same copy-with-"Y" step as in postAnswer, but for the given recordType; the !! throws if
        // that type has no history list.
        for (history in historyModel!!.getUploadHistory(recordType)!!.toList()) {
            historyToSend.add(
                Entity.History(
                    history.historyId,
                    history.createAt,
                    history.category,
                    history.questionId,
                    history.questionType,
                    history.answeredItemId,
                    history.chatType,
                    history.message,
                    "Y",
                    history.imgpath,
                    history.thumbpath,
                    history.screenId,
                    history.buttonDescription,
                    history.efilImage
                )
            )
        }

        var scaleMeasure: ScaleMeasureGradeRequest? = null
        if (args != null) {
            // When args is given, its first element must be a ScaleMeasureGradeRequest, or the
            // cast throws before any request is sent.
            scaleMeasure = args[0] as ScaleMeasureGradeRequest
        }

        // Fixed here instead of being derived from recordType the way sendChatModel does it.
        val referenceKey = "weight"

        val listener = View.OnClickListener { submitRecord(chatModel, recordType, chatItemType, item, args) }
        val disposable = EfilCareAPI.requestRecordRegistAnswer(
            referenceKey,
            RecordRegisterAnswersRequest(request, historyToSend, null, scaleMeasure),
            { recordRegistAnswersResponse: RecordRegistAnswersResponse ->
                view!!.hideLoading()
                for (history in historyToSend) {
                    for (history1 in historyModel.getHistorys(recordType)!!) {
                        if (history.historyId.contains(history1.historyId)) {
                            historyModel.setUploadHistory(history.historyId, "Y")
                        }
                    }
                }
                // The report key from the server is stored on the chat model before the chat
                // reloads and the item is processed.
                chatModel.setCurruntReportKey(recordRegistAnswersResponse.reportkey)
                (view as ChatUiRecordActivity).reloadChat()
                item?.let {
                    // The item is sent on to "#qn165", which pairs with the "qn164" key read
                    // above; both have to change together if the questionnaire keys change.
                    item.link = "#qn165"
                }
                view.processAnswerItem(chatItemType, item, args as Array<Any?>?)
            },
            {
                    throwable: Throwable ->
                view!!.hideLoading()

                // Drops the last answer and closes the screen
                var listener2 =  View.OnClickListener {
                    // With no answers, only a log is written, because removeAt(size - 1) would be
                    // removeAt(-1) and throw.
                    if(chatModel.entity?.answers?.size == 0){
                        Logger.e("answers.size = 0 !!!!!!!!!!!!!!!")
                    }else{
                        var entitySize = chatModel.entity?.answers?.size
                        if (entitySize != null) {
                            // Removes the answer at the last index; with 3 answers that is index
                            // 2.
                            chatModel.entity?.answers?.removeAt(entitySize-1)
                        }
                    }
                    (view as Activity).finish()
                }
                // The view gets two actions: the first listener repeats the whole submitRecord
                // call, and the second removes an answer and finishes the activity.
                view!!.showRetry(listener, listener2)
               (view as ChatUiRecordActivity).reloadChat()
            })
        disposables.add(disposable)

    }

    /**
     * General upload of answers for any record type; it differs from submitRecord in how the
     * reference key, the question key and the extra payloads are chosen.
     */
    override fun sendChatModel(
        chatModel: CommonChatModel,
        recordType: Int,
        chatItemType: Int?,
        item: Entity.Item?,
        args: Array<out Any>?
    ) {
        view!!.showLoading()
        // Turns the record type into the reference key sent to the server. Most keys are
        // lower-case type names, but BLOOD_SUGAR becomes "glucose". An unmatched code is logged
        // and sent as the literal "other referenceKey".
        var referenceKey = when (recordType) {
            SymptomRecordType.DIET.code -> {
                "meal"
            }
            SymptomRecordType.INQUIRY.code -> {
                "survey"
            }
            SymptomRecordType.EXERCISE.code -> {
                "exercise"
            }

            SymptomRecordType.SIDE_EFFECT.code -> {
                "side_effect"
            }
            SymptomRecordType.TEMPERATURE.code -> {
                "temperature"
            }
            SymptomRecordType.WEIGHT.code -> {
                "weight"
            }

            SymptomRecordType.BLOOD_PRESSURE.code -> {
                "blood_pressure"
            }

            SymptomRecordType.EMOTION.code -> {
                "emotion"
            }
            SymptomRecordType.WATER.code -> {
                "water"
            }
            SymptomRecordType.PAIN.code -> {
                "pain"
            }
            SymptomRecordType.EDEMA.code -> {
                "edema"
            }
            SymptomRecordType.BLOOD_SUGAR.code -> {
                "glucose"
            }
            SymptomRecordType.FREE_NOTE.code -> {
                "free_note"
            }

            else -> {
                Logger.e("other referenceKey !!!!!!!!!!!!!!!!!!!!")
                "other referenceKey"
            }
        }


        // Answers are looked up by the item's question key; a null item passes a null key to
        // getAnswer.
        var answersToSend = chatModel.getAnswer(item?.questionkey)
        // As in submitRecord, an empty list ends the call here, while a null list goes on with an
        // empty answer request.
        if (answersToSend != null && answersToSend.size == 0) {
            Logger.e("answersToSend is null !!!!!!!!!!!!!!")

            return
        }

        val request: MutableList<RecordRegisterAnswersRequest.RecordAnswer> = ArrayList()
        if (answersToSend != null) {
            for (answer in answersToSend) {
                request.add(
                    RecordRegisterAnswersRequest.RecordAnswer(
                        answer.questionkey, answer.itemkey, answer.num, answer.answer, answer.reportkey, answer.point, answer.reference
                    )
                )
            }
        }
        val historyToSend: MutableList<Entity.History> = ArrayList<Entity.History>()
        for (history in historyModel!!.getUploadHistory(recordType)!!.toList()) {
            historyToSend.add(
                Entity.History(
                    history.historyId,
                    history.createAt,
                    history.category,
                    history.questionId,
                    history.questionType,
                    history.answeredItemId,
                    history.chatType,
                    history.message,
                    "Y",
                    history.imgpath,
                    history.thumbpath,
                    history.screenId,
                    history.buttonDescription,
                    history.efilImage
                )
            )
        }

        var scaleMeasure: ScaleMeasureGradeRequest? = null
        var foodList: MutableList<FoodList>? = null
        // For autocomplete input, args[1] must hold the list of selected foods; a null args or a
        // different type there makes the cast throw.
        if (chatItemType == MessageType.INPUT_AUTO_COMPLETE.code) {
            foodList = (args?.get(1)) as MutableList<FoodList>
        }


        // For the device-weight input, the scale data is read from args[1] only when args has at
        // least two elements; otherwise scaleMeasure stays null and nothing is sent for it.
        if (chatItemType == MessageType.DEVICE_WEIGHT.code) {
            if(args != null && args.size > 1){

                scaleMeasure = (args?.get(1)) as ScaleMeasureGradeRequest
            }
        }

        // Both listeners are built before the request, so the error callback only has to hand them
        // to showRetry.
        val listener = View.OnClickListener { sendChatModel(chatModel, recordType, chatItemType, item, args) }
        // Drops the last answer and closes the screen
        var listener2 =  View.OnClickListener {
            // An empty answer list is only logged, because removeAt(size - 1) would be
            // removeAt(-1) and throw; the activity is finished either way.
            if(chatModel.entity?.answers?.size == 0){
                Logger.e("answers.size = 0 !!!!!!!!!!!!!!!")
            }else{
                var entitySize = chatModel.entity?.answers?.size
                if (entitySize != null) {
                    chatModel.entity?.answers?.removeAt(entitySize-1)
                }
            }
            (view as Activity).finish()
        }
        val disposable = EfilCareAPI.requestRecordRegistAnswer(
            referenceKey,
            RecordRegisterAnswersRequest(request, historyToSend, foodList, scaleMeasure),
            { recordRegistAnswersResponse: RecordRegistAnswersResponse ->
                view!!.hideLoading()
                // Same uploaded-marking rule as in postAnswer: a sent entry is marked when its
                // historyId contains a local history id of this recordType.
                for (history in historyToSend) {
                    for (history1 in historyModel.getHistorys(recordType)!!) {
                        if (history.historyId.contains(history1.historyId)) {
                            historyModel.setUploadHistory(history.historyId, "Y")
                        }
                    }
                }
                // The report key from the server is stored before the reload, in the same order as
                // in submitRecord.
                chatModel.setCurruntReportKey(recordRegistAnswersResponse.reportkey)
                (view as ChatUiRecordActivity).reloadChat()
                view.processAnswerItem(chatItemType, item, args as Array<Any?>?)
            },
            {
                    throwable: Throwable ->
                view!!.hideLoading()
                // The retry listener sends the same arguments again; the second listener removes
                // the last answer and finishes the activity.
                view!!.showRetry(listener, listener2)
                (view as ChatUiRecordActivity).reloadChat()

            })
        disposables.add(disposable)

    }

    override fun reportSideEffect(
        chatItemType: Int,
        sideEffectRequest: SideEffectRequest,
        item: Entity.Item?
    ) {
        view!!.showLoading()
        val listener = View.OnClickListener { reportSideEffect(chatItemType,sideEffectRequest,item) }
        val disposable = EfilCareAPI.requestSideEffect(sideEffectRequest, { res: SideEffectResponse ->
            view!!.hideLoading()
            // The view receives the chatItemType it was called with, so it can place the result at
            // the right chat step.
            view!!.showSideEffectResult(chatItemType, res, item)
        }, {
            e: Throwable ->
                view!!.hideLoading()
                view!!.showRetry(listener)
            })

        disposables.add(disposable)

    }

    override fun finishChatHistory(
        recordType: Int,
        finishChathistoryRequest: FinishChathistoryRequest,
        item: Entity.Item?
    ) {
        view!!.showLoading()
        val listener = View.OnClickListener { finishChatHistory(recordType,finishChathistoryRequest,item) }
        val disposable = EfilCareAPI.requestFinishChatHistory(finishChathistoryRequest,
            { finishChatHistoryResponse: FinishChatHistoryResponse ->
                view!!.hideLoading()
                // recordType and item are passed through unchanged, so the view decides what
                // follows the finished history.
                view!!.showFinishChatHistoryResult(recordType, finishChatHistoryResponse, item)
            }, {

            view!!.hideLoading()
            view!!.showRetry(listener)
        })
        disposables.add(disposable)
    }

    override fun sendFeedback(
        chatItemType: Int,
        feedBackRequest: FeedBackRequest,
        item: Entity.Item?
    ) {
        view!!.showLoading()
        val listener = View.OnClickListener { sendFeedback(chatItemType, feedBackRequest, item) }
        val disposable = EfilCareAPI.requestFeedBack(
            feedBackRequest, { feedBackResponse: FeedBackResponse ->
                view!!.hideLoading()
                // Like the other single-request methods, this keeps no local state; the response
                // goes straight to the view.
                view!!.showFeedbackResult(chatItemType, feedBackResponse, item)
            }, {
                view!!.hideLoading()
                view!!.showRetry(listener)
            })
        disposables.add(disposable)
    }

    override fun calculateBmi(bmiRequest: BmiRequest, item: Entity.Item?) {
        view!!.showLoading()
        val listener = View.OnClickListener { calculateBmi(bmiRequest, item) }
        val disposable =
            EfilCareAPI.requestBmi(bmiRequest, { bmiResponse: BmiResponse ->
                view!!.hideLoading()
                // BMI is computed on the server from bmiRequest; this method only passes the
                // result and the item along.
                view!!.showBmiResult(bmiResponse, item)
            }, {

                view!!.hideLoading()
                view!!.showRetry(listener)
            })
        disposables.add(disposable)

    }

    /**
     * The hash-tag search is keyed by chatItemType alone; the item is passed through to
     * showSearchTags only for the view to use.
     */
    override fun loadChatHistory(chatItemType: Int, item: Entity.Item?) {
        view!!.showLoading()
        val listener = View.OnClickListener { loadChatHistory(chatItemType, item) }
        val disposable = EfilCareAPI.requestSearchHashTag(
            chatItemType,
            { hashTagResponse: SearchTagResponse ->
                view!!.hideLoading()
                view!!.showSearchTags(hashTagResponse, item)
            },
            {
                view!!.hideLoading()
                view!!.showRetry(listener)
            })
        disposables.add(disposable)
    }

    override fun searchFoodTag(tag: String, item: Entity.Item?) {
        view!!.showLoading()
        val listener = View.OnClickListener { searchFoodTag(tag, item) }
        val disposable = EfilCareAPI.requestSearchAutoFoodTag(
            tag,
            { foodTagResponse: FoodTagResponse ->
                view!!.hideLoading()
                // The query tag is given back to the view with the results, so the view can tell
                // which query they belong to.
                view!!.showFoodTagsForQuery(tag,foodTagResponse, item)
            },
            {
                view!!.hideLoading()
                view!!.showRetry(listener)
            })

        disposables.add(disposable)

    }

    /**
     * This method removes nothing itself: it loads food tags through requestSearchFoodTag and
     * hands them to showFoodTags.
     */
    override fun removeChatItem(chatItemType: Int, item: Entity.Item?) {
        view!!.showLoading()
        val listener = View.OnClickListener { removeChatItem(chatItemType, item) }
        val disposable = EfilCareAPI.requestSearchFoodTag(
            chatItemType,
            { foodForDeleteResponse: FoodTagResponse ->
                view!!.hideLoading()
                view!!.showFoodTags(foodForDeleteResponse, item)
            },
            {
                view!!.hideLoading()
                view!!.showRetry(listener)
            })

        disposables.add(disposable)

    }

    override fun uploadChatImage(
        chatModel: CommonChatModel,
        referenceType: Int,
        itemkey: String,
        num: Int,
        questionkey: String,
        file: MultipartBody.Part,
        questionMode: MessageType,
        item: Entity.Item?,
        args: kotlin.Array<out Any>?
    ) {
        view!!.showLoading()
        // Finds the history entry that goes with this image upload; when there is none, the
        // request below sends 0 for the numeric fields and "" for the id and creation time.
        val history = historyModel.getImageUploadHistory(referenceType, ChatItemType.USER_IMAGE_ONLY.code)
        val listener = View.OnClickListener { uploadChatImage(chatModel,referenceType,itemkey,num,questionkey,file,questionMode,item,args) }

        // Sends the file with the answer keys and the fields of the matching history entry, so the
        // server can link the image to its chat history.
        val disposable = EfilCareAPI.requestRegisterImage(referenceType, itemkey, num, questionkey, history?.questionType?:0,history?.historyId?:"",history?.createAt?:"", history?.chatType?:0, file, { registImageResponse: RegisterImageResponse ->
            view!!.hideLoading()
            // The entry is marked uploaded only after success; when no history entry was found, a
            // null id is passed here.
            historyModel.setUploadHistory(history?.historyId, "Y")
            // The report key comes from the image result, unlike the answer uploads, which read it
            // from the top level of their response.
            chatModel.setCurruntReportKey(registImageResponse.imgResult.reportkey)
            // Uses questionMode.code as the chat item type, so the view handles the item like an
            // answer of that message type.
            view.processAnswerItem(questionMode.code, item, args as Array<Any?>?)
        }, { throwable: Throwable ->
            view!!.hideLoading()
            view!!.showRetry(listener)
        })
        disposables.add(disposable)


    }
}
