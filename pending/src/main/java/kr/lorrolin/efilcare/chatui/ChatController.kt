package kr.lorrolin.efilcare.chatui

import android.view.View
import com.orhanobut.logger.Logger
import java.util.Locale
import kr.lorrolin.efil.efilble.common.BluetoothEnabledCheckCallback
import kr.lorrolin.efilcare.R
import kr.lorrolin.efilcare.constant.MessageType
import kr.lorrolin.efilcare.data.local.model.user.Entity
import kr.lorrolin.efilcare.dialog.ConfirmDialog
import kr.lorrolin.efilcare.dialog.DatePickerDialog
import kr.lorrolin.efilcare.dialog.DateTimePickerDialog

class ChatController {

    /**
     * On pick, stores the date as a yyyy-MM-dd answer, shows it as a chat message and sends [year,
     * month, day] to the presenter.
     */
    private inner class DatePickerClickListener(
        val item: Entity.Item?
    ) : View.OnClickListener {

        override fun onClick(v: View) {
            // While the date picker is open, the input layout is hidden and the example list is
            // shown.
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

                    // A trailing space keeps successive selections apart.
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

    private inner class DateTimePickerClickListener(
        val item: Entity.Item?
    ) : View.OnClickListener {

        override fun onClick(v: View) {
            // Both layouts are hidden while picking. Cancelling leaves the list hidden.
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
     * Acts on the Bluetooth check for a device question. When Bluetooth is enabled, it connects
     * the device for item.
     */
    private inner class BluetoothCheckCallback(
        val deviceType: Int?,
        val item: Entity.Item?
    ) : BluetoothEnabledCheckCallback {
        /**
         * Only logs, so the chat does not move on.
         */
        override fun bluetoothNotSupported() {
            Logger.e("bluetoothNotSupported !!!!!!!!!!!!!")
        }

        override fun bluetoothEnabled() {
            chatInputHandler.connectDevice(item)
        }

        override fun bluetoothDisabled() {
            // Confirming runs the check again, so the prompt repeats until Bluetooth is on or the
            // user declines.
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
                    // Declining skips to a follow-up question picked by device type. A null or
                    // unlisted type uses the last branch.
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

                    // The next question is set before handleInput processes it.
                    chatMessageManager.setNextQuestion(currentQuestion, nextQn)
                    chatMessageManager.handleInput(nextQn)
                }
            )
        }
    }

}
