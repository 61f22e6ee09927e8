package kr.lorrolin.efilcare.chatui

import android.app.Activity
import android.bluetooth.BluetoothGattService
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.net.Uri
import android.provider.Settings
import android.view.View
import android.widget.Button
import com.orhanobut.logger.Logger
import io.reactivex.disposables.CompositeDisposable
import java.util.Locale
import kr.lorrolin.efil.efilble.common.DeviceConnectCallback
import kr.lorrolin.efil.efilble.device.EfilBLEManager
import kr.lorrolin.efil.efilble.thermo.CustomNotificationCallback
import kr.lorrolin.efil.efilble.thermo.ThermoNotificationCallback
import kr.lorrolin.efilcare.R
import kr.lorrolin.efilcare.config.Preferences
import kr.lorrolin.efilcare.dialog.ConfirmDialog
import kr.lorrolin.efilcare.util.ToastUtils
import kr.lorrolin.efilcare.constant.ChatItemType
import kr.lorrolin.efilcare.constant.MessageType
import kr.lorrolin.efilcare.constant.SymptomRecordType
import kr.lorrolin.efilcare.data.local.model.user.Entity
import kr.lorrolin.efilcare.data.local.model.user.UserModel
import kr.lorrolin.efilcare.data.remote.model.request.ScaleMeasureGradeRequest

/**
 * Holds the measurement mode flag and the selected item for one chat session. Every UI change goes
 * through the chatting and chatCommon collaborators passed in here.
 */
class DeviceMeasureController(
    compositeDisposable: CompositeDisposable,
    val activity: Activity,
    val chatting: ChatController,
    val chatCommon: ChatMessageRenderer,
    userRepository: UserModel
) {
    /**
     * Starts true, so a reading that arrives before the device reports its mode is accepted. Both
     * the getIsHumanMode callback and onResponseIsHumanMode overwrite it.
     */
    var humanMode = true
    /**
     * Written only by selectMeasureItem. Readers use ?. on it, so before any selection, messages
     * and menu buttons get a null item or id.
     */
    var selectedItem: Entity.Item? = null
        private set

    /**
     * Passed to both connectDevice and scanDeviceAndConnect. A cancelled connection and a write
     * error lead to the same recovery menu.
     */
    private val deviceCallback: DeviceConnectCallback = object : DeviceConnectCallback {
        // Already connected, so there is no service discovery and no MAC is saved. The flow still
        // follows the item's link and starts listening for readings.
        override fun onBluetoothAlreadyConnected() {
            chatting.hideProgressBar()
            chatCommon.handleInput(selectedItem?.link)
            startThermoMonitoring()
        }

        // Hides the progress bar and rebuilds the menu: an error message, then a manual-input
        // button ("ecw-rec-733") and a retry-scan button ("ecw-rec-732"). Both buttons are handled
        // by clickListener.
        override fun onBluetoothConnectCancel() {
            chatting.hideProgressBar()

            chatting.menuSelectLayout.removeAllViews()
            chatting.menuSelectLayout.visibility = View.VISIBLE
            chatCommon.addMessage(
                chatting.currentQuestion?.type,
                ChatItemType.EFIL.code,
                activity.getString(R.string.record_temperature_device_error),
                selectedItem?.id,
                true
            )
            chatCommon.addMenuButton(
                selectedItem,
                "ecw-rec-733",
                activity.getString(R.string.record_temperature_input),
                false,
                clickListener
            )
            chatCommon.addMenuButton(
                selectedItem,
                "ecw-rec-732",
                activity.getString(R.string.record_temperature_check),
                false,
                clickListener
            )
        }

        // Same recovery menu as onBluetoothConnectCancel, so the user can again choose manual
        // input or another scan.
        override fun onBluetoothDeviceWriteError() {
            chatting.hideProgressBar()

            chatting.menuSelectLayout.removeAllViews()
            chatting.menuSelectLayout.visibility = View.VISIBLE
            chatCommon.addMessage(
                chatting.currentQuestion?.type,
                ChatItemType.EFIL.code,
                activity.getString(R.string.record_temperature_device_error),
                selectedItem?.id,
                true
            )
            chatCommon.addMenuButton(
                selectedItem,
                "ecw-rec-733",
                activity.getString(R.string.record_temperature_input),
                false,
                clickListener
            )
            chatCommon.addMenuButton(
                selectedItem,
                "ecw-rec-732",
                activity.getString(R.string.record_temperature_check),
                false,
                clickListener
            )
        }

        // Monitoring starts before the MAC is saved. The MAC is stored under the key that
        // selectMeasureItem reads for temperature, so the next selection connects directly instead
        // of showing the scan menu.
        override fun responseServices(
            macAddress: String,
            bluetoothGattServices: List<BluetoothGattService>
        ) {
            startThermoMonitoring()
            Preferences.putString("KeyDeviceTemperatureMacAddress", macAddress)
            chatting.hideProgressBar()
            chatCommon.handleInput(selectedItem?.link)
        }
    }

    /**
     * Asks for the device mode, registers disconnect and mode-change handling, then subscribes to
     * temperature readings. It is called from onBluetoothAlreadyConnected and from
     * responseServices.
     */
    fun startThermoMonitoring() {
        // The mode comes back asynchronously. Until it does, humanMode keeps its previous value.
        EfilBLEManager.getInstance().efilThermo?.getIsHumanMode { mode ->
            humanMode = mode
            if (!humanMode) {
                ToastUtils.showToast(
                    activity,
                    activity.getString(R.string.record_temperature_not_human)
                )
            }
        }

        // Registered here so that a disconnect or a mode change during monitoring updates the menu
        // and humanMode.
        observeCustomNotification()

        EfilBLEManager.getInstance().efilThermo?.startThermoNotification(object : ThermoNotificationCallback() {
           override fun onResponseTemperature(value: Float) {
                super.onResponseTemperature(value)
                // While humanMode is false, readings are dropped with a toast and nothing is
                // recorded.
                if (humanMode) {
                    // The first accepted reading disconnects the thermometer, so each connection
                    // yields one recorded measurement.
                    EfilBLEManager.getInstance().efilThermo?.disconnectDevice()
                    // The value is formatted for display with the resource pattern in the default
                    // locale, e.g. 36.5f rendered through that pattern.
                    val res = String.format(
                        Locale.getDefault(),
                        activity.getString(R.string.record_temperature_value),
                        value
                    )
                    chatCommon.addMessage(
                        chatting.currentQuestion?.type,
                        ChatItemType.USER.code,
                        res,
                        selectedItem?.id,
                        true
                    )
                    // The next question is forced to "qn152", and currentQuestion is then replaced
                    // by the model's nextQuestion. The answer below is therefore built against the
                    // new question's id and reference.
                    chatCommon.setNextQuestion(chatting.currentQuestion, "qn152")
                    chatting.currentQuestion = chatting.chatModel.nextQuestion
                    // The stored answer uses value.toString() (e.g. "36.5"), independent of the
                    // locale formatting shown in the chat.
                    val item = chatting.chatModel.getItem("im479")
                    chatCommon.setAnswers(
                        listOf<Entity.Answer>(
                            chatCommon.createAnswer(
                                chatting.currentQuestion?.id, item,
                                value.toString(), chatting.currentQuestion?.reference
                            )
                        )
                    )
                    chatCommon.sendToPresenter(
                        chatting.chatModel,
                        chatting.currentQuestion?.type, item, arrayOf<Any>(value.toString())
                    )
                } else {
                    ToastUtils.showToast(
                        activity,
                        activity.getString(R.string.record_temperature_not_human)
                    )
                }
            }
        })
    }

    /**
     * Registers the device's non-temperature notifications: disconnection and human-mode changes.
     */
    private fun observeCustomNotification() {
        EfilBLEManager.getInstance().efilThermo?.startCustomNotification(object : CustomNotificationCallback() {

           // Shows the same error message and the same manual-input and retry-scan buttons as the
           // connection failure callbacks.
           override fun onDisconnected() {
                super.onDisconnected()
                chatting.menuSelectLayout.removeAllViews()
                chatting.menuSelectLayout.visibility = View.VISIBLE
                chatCommon.addMessage(
                    chatting.currentQuestion?.type,
                    ChatItemType.EFIL.code,
                    activity.getString(R.string.record_temperature_device_error),
                    selectedItem?.id,
                    true
                )
                chatCommon.addMenuButton(
                    selectedItem,
                    "ecw-rec-733",
                    activity.getString(R.string.record_temperature_input),
                    false,
                    clickListener
                )
                chatCommon.addMenuButton(
                    selectedItem,
                    "ecw-rec-732",
                    activity.getString(R.string.record_temperature_check),
                    false,
                    clickListener
                )
            }


            // Keeps humanMode in step with the device, so onResponseTemperature accepts or rejects
            // later readings to match.
            override fun onResponseIsHumanMode(isHumanMode: Boolean) {
                super.onResponseIsHumanMode(isHumanMode)
                humanMode = isHumanMode
                if (!isHumanMode) {
                    ToastUtils.showToast(
                        activity,
                        activity.getString(R.string.record_temperature_not_human)
                    )
                }
            }

        })
    }

    /**
     * One listener shared by every menu button this class adds. The button's tag tells it which
     * item and action to handle.
     */
    val clickListener = object: View.OnClickListener {
       override fun onClick(v: View?) {
            // Precondition: v is a Button whose tag is a list with an Entity.Item first and a
            // String action second. Otherwise these casts throw ClassCastException.
            val btn = v as Button
            // the button tag holds [item, action]
            val entry = btn.tag as MutableList<*>
            val item = entry[0] as Entity.Item
            val action = entry[1] as String
            // Actions not listed below fall through to else and are treated as a direct choice of
            // the item.
            when (action) {
                "ecw-rec-732" -> {
                    // Retry-by-scan path. The user-side "connect" message is echoed first, before
                    // the location check.
                    chatCommon.addMessage(
                        chatting.currentQuestion?.type,
                        ChatItemType.USER.code,
                        activity.getString(R.string.record_temperature_device_connect),
                        selectedItem?.id,
                        true
                    )
                    // Scanning only goes ahead when the GPS provider is enabled. Otherwise the
                    // user is sent to location settings.
                    val lm = activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager
                    val gpsEnabled =
                        lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                    if (!gpsEnabled) {
                        // Re-enables the submit button so the chat is not stuck while the settings
                        // dialog is shown.
                        chatting.submitListButton.isEnabled = true
                        val msg = activity.getString(R.string.bluetooth_gps_required)
                        ConfirmDialog(
                            compositeDisposable, activity, false, false, msg,
                            {
                                // Opens the system location settings with request code 0. The
                                // dialog's second lambda does nothing.
                                activity.startActivityForResult(
                                    Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS),
                                    0
                                )
                            },
                            {}
                        )
                    } else {
                        // Hides the menu and shows progress while scanning. deviceCallback later
                        // hides the progress bar and, on failure, rebuilds the menu.
                        chatting.menuSelectLayout.removeAllViews()
                        chatting.menuSelectLayout.visibility = View.GONE
                        chatting.showProgressWithDelay()
                        EfilBLEManager.getInstance().efilThermo
                            ?.scanDeviceAndConnect(deviceCallback)
                    }
                }
                "ecw-rec-733" -> {
                    // Manual temperature entry: re-enables the text field that selectMeasureItem
                    // disabled and jumps to "qn153".
                    chatting.inputEditText.isEnabled = true
                    chatCommon.setNextQuestion(chatting.currentQuestion, "qn153")
                    chatCommon.handleInput("qn153")
                }
                "ecw-sid-510" -> {
                    val i = Intent(Intent.ACTION_VIEW)
                    i.addCategory(Intent.CATEGORY_DEFAULT)
                    i.putExtra("nextLink", item.link)
                    i.data = Uri.parse(
                        String.format(
                            Locale.getDefault(),
                            "activity-to://%s", action
                        )
                    )
                    activity.startActivityForResult(i, 8)
                }

                "ecw-rec-742" -> {
                    // Weight variant of the connect path: same GPS gate and dialog, with the
                    // weight connect message.
                    chatCommon.addMessage(
                        chatting.currentQuestion?.type,
                        ChatItemType.USER.code,
                        activity.getString(R.string.record_weight_device_connect),
                        selectedItem?.id,
                        true
                    )
                    val lm = activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager
                    val gpsEnabled =
                        lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                    if (!gpsEnabled) {
                        chatting.submitListButton.isEnabled = true
                        val msg = activity.getString(R.string.bluetooth_gps_required)
                        ConfirmDialog(
                            compositeDisposable, activity, false, false, msg,
                            {
                                activity.startActivityForResult(
                                    Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS),
                                    0
                                )
                            },
                            {}
                        )
                    } else {
                        // Hides the menu and shows progress, as in the temperature scan path.
                        chatting.menuSelectLayout.removeAllViews()
                        chatting.menuSelectLayout.visibility = View.GONE
                        chatting.showProgressWithDelay()

                    }
                }
                "ecw-rec-743" -> {
                    // Manual weight entry: re-enables the text field and jumps to "qn163".
                    chatting.inputEditText.isEnabled = true
                    chatCommon.setNextQuestion(chatting.currentQuestion, "qn163")
                    chatCommon.handleInput("qn163")
                }
                "ecw-sid-520" -> {
                    val i = Intent(Intent.ACTION_VIEW)
                    i.addCategory(Intent.CATEGORY_DEFAULT)
                    i.putExtra("nextLink", "qn164")
                    i.data = Uri.parse(
                        String.format(
                            Locale.getDefault(),
                            "activity-to://%s", action
                        )
                    )
                    activity.startActivityForResult(i, 9)
                }
                else -> {
                    // Records the item's display text as the answer, then passes the whole tag
                    // list (item and action) to the presenter.
                    chatCommon.setAnswers(
                        listOf<Entity.Answer>(
                            chatCommon.createAnswer(
                                chatting.currentQuestion?.id, item, item.display,
                                chatting.currentQuestion?.reference
                            )
                        )
                    )
                    chatCommon.sendToPresenter(
                        chatting.chatModel,
                        chatting.currentQuestion?.type, item, entry.toTypedArray<Any?>()
                    )
                }
            }
        }
    }

    /**
     * Records a weight result returned from another screen. It advances to nextLink, then answers
     * item "im492" with the weight as a string.
     */
    fun saveWeightResult(data: ScaleMeasureGradeRequest, nextLink: String) {
        chatCommon.setNextQuestion(chatting.currentQuestion, nextLink)
        chatting.currentQuestion = chatting.chatModel.nextQuestion
        val item = chatting.chatModel.getItem("im492")
        chatCommon.setAnswers(
            listOf<Entity.Answer>(
                chatCommon.createAnswer(
                    chatting.currentQuestion?.id, item,
                    data.weight.toString(), chatting.currentQuestion?.reference
                )
            )
        )
        // The chat text depends on whether a fat value is present.
        var res: String
        // A fat value at or below 0.0001 counts as absent. For example, fat 0.0 gives the short
        // text with weight and BMI, while fat 22.5 gives the full text with BMI, fat and muscle
        // volume.
        if (data.fat > 0.0001f) {
            res = String.format(
                activity.getString(R.string.record_weight_result_full),
                data.weight, data.bmi, data.fat, data.muscleVolume
            )
            // Written through chatMessageManager, not chatCommon.addMessage, with no question type
            // or item id.
            chatting.chatMessageManager.addMessage(
                ChatItemType.USER.code,
                res,
                true
            )
        } else {
            res = String.format(
                activity.getString(R.string.record_weight_result), data.weight, data.bmi
            )
            chatting.chatMessageManager.addMessage(
                ChatItemType.USER.code,
                res,
                true
            )
        }
        // Sent with the DEVICE_WEIGHT message type instead of the current question's type, and
        // with the whole request object as the payload.
        chatCommon.sendDeviceResultToPresenter(
            chatting.chatModel,
            MessageType.DEVICE_WEIGHT.code,
            item,
            arrayOf(data as Any)
        )
    }

    /**
     * Records blood-pressure values returned from another screen. The three strings are used as
     * given, with no parsing.
     */
    fun saveBloodPressureResult(
        nextLink: String,
        valueSys: String,
        valueDia: String,
        valuePul: String
    ) {
        // currentQuestion is advanced before the answer is built, so the answer gets the new
        // question's id and reference.
        chatCommon.setNextQuestion(chatting.currentQuestion, nextLink)
        chatting.currentQuestion = chatting.chatModel.nextQuestion
        val item = chatting.chatModel.getItem("im529")
        val text = String.format(
            Locale.getDefault(),
            activity.getString(R.string.bloodpressure_value),
            valueSys,
            valueDia,
            valuePul
        )
        // Uses the three-argument addMessage, so no question type or item id is attached.
        chatCommon.addMessage(ChatItemType.USER.code, text, true)
        // The answer joins the values with slashes, e.g. "120", "80", "70" becomes "120/80/70".
        chatCommon.setAnswers(
            listOf<Entity.Answer>(
                chatCommon.createAnswer(
                    chatting.currentQuestion?.id, item,
                    String.format(Locale.getDefault(), "%s/%s/%s", valueSys, valueDia, valuePul),
                    chatting.currentQuestion?.reference
                )
            )
        )
        // The presenter receives the three values separately, in the order systolic, diastolic,
        // pulse.
        chatCommon.sendToPresenter(
            chatting.chatModel,
            chatting.currentQuestion?.type, item, arrayOf<Any>(
                valueSys,
                valueDia, valuePul
            )
        )
    }

    /**
     * Entry point when the user picks a measurement item. It stores the item, clears and hides the
     * menu, then branches on chatting.chatMode.
     */
    fun selectMeasureItem(item: Entity.Item?) {
        selectedItem = item
        chatting.menuSelectLayout.removeAllViews()
        chatting.menuSelectLayout.visibility = View.GONE
        // Text input stays disabled until a manual-entry action or another step re-enables it.
        chatting.inputEditText.isEnabled = false

        //기기 연결하기. -> 정석적 flow 태우기.
        if (chatting.chatMode == SymptomRecordType.BLOOD_PRESSURE.code) {
            // Blood pressure always goes to the "ecw-sid-530" screen with request code 16. "#" is
            // removed from the link (e.g. "#qn190" becomes "qn190"), and a cancel link and cancel
            // item id are passed along.
            val i = Intent(Intent.ACTION_VIEW)
            i.addCategory(Intent.CATEGORY_DEFAULT)
            i.putExtra("nextLink", selectedItem?.link?.replace("#", ""))
            i.putExtra("cancelLink", "qn189")
            i.putExtra("cancelItemId", "im517")
            i.data = Uri.parse(
                String.format(
                    Locale.getDefault(),
                    "activity-to://%s", "ecw-sid-530"
                )
            )
            activity.startActivityForResult(i, 16)
        } else if (chatting.chatMode == SymptomRecordType.WEIGHT.code) {
            // Weight always goes to the "ecw-sid-520" screen with nextLink "qn164" and request
            // code 9, the same as the "ecw-sid-520" button.
            val i = Intent(Intent.ACTION_VIEW)
            i.addCategory(Intent.CATEGORY_DEFAULT)
            i.putExtra("nextLink", "qn164")
            i.data = Uri.parse(
                String.format(Locale.getDefault(), "activity-to://%s", "ecw-sid-520")
            )
            activity.startActivityForResult(i, 9)
        } else {
            // Picks the Preferences key that holds a saved device MAC. A mode that matches no
            // branch is only logged.
            var deviceKey = ""
            if (chatting.chatMode == SymptomRecordType.TEMPERATURE.code ||
                chatting.chatMode == SymptomRecordType.WEIGHT.code
            ) {
                deviceKey = "KeyDeviceTemperatureMacAddress"
            } else if (chatting.chatMode == SymptomRecordType.BLOOD_PRESSURE.code) {
                deviceKey = "KeyDeviceBloodPressureMacAddress"
            } else {
                Logger.e("other category !!!!!!!!!!!!!!!!!!!!!")
            }
            // A saved MAC means the device was set up before. Progress is shown and, for
            // temperature, the device is connected directly with deviceCallback.
            val macAddress = Preferences.getString(deviceKey, "")
            if (macAddress.isNotEmpty()) {
                chatting.showProgressWithDelay()
                if (chatting.chatMode == SymptomRecordType.TEMPERATURE.code) {
                    EfilBLEManager.getInstance()
                        .efilThermo
                        ?.connectDevice(macAddress, deviceCallback)
                }
            } else { //디바이스 스캔하기
                // With no saved MAC, the menu is shown with a manual-entry button and a connect
                // button, both tagged with the selected item.
                chatting.menuSelectLayout.removeAllViews()
                chatting.menuSelectLayout.visibility = View.VISIBLE
                var msg: String = ""
                if (chatting.chatMode == SymptomRecordType.TEMPERATURE.code) {
                    chatCommon.addMenuButton(
                        item,
                        "ecw-rec-733",
                        activity.getString(R.string.record_temperature_device_next),
                        false,
                        clickListener
                    )
                    chatCommon.addMenuButton(
                        item,
                        "ecw-sid-510",
                        activity.getString(R.string.record_temperature_device_connect),
                        false,
                        clickListener
                    )
                    msg = activity.getString(R.string.record_temperature_device)
                } else if (chatting.chatMode == SymptomRecordType.WEIGHT.code) {
                    chatCommon.addMenuButton(
                        item,
                        "ecw-rec-743",
                        activity.getString(R.string.record_weight_device_next),
                        false,
                        clickListener
                    )
                    chatCommon.addMenuButton(
                        item,
                        "ecw-sid-520",
                        activity.getString(R.string.record_weight_device_connect),
                        false,
                        clickListener
                    )
                    msg = activity.getString(R.string.record_weight_device)
                } else {
                    Logger.e("other Category: %d", chatting.chatMode)
                }
                // The prompt message is posted after the buttons are added, using the text chosen
                // in the branch above.
                chatCommon.addMessage(ChatItemType.EFIL.code, msg, true)
            }
        }
    }
}
