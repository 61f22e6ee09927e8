/*
 * Runs the screen that connects to a Bluetooth body scale, as the view half of an MVP pair whose
 * presenter it builds itself around a ScaleModelImpl. Each resume asks the presenter to load an
 * agreement, and accepting it calls back into the presenter while declining cancels the host
 * activity. The presenter then drives the screen through showMain, showConnected, showScanning,
 * showFinished and showError, which swap animations, messages and the host's button state. The
 * measuring flag set while scanning decides on destroy whether listening is stopped before the SDK
 * device is disconnected and released.
 */
package kr.lorrolin.efilcare.device.scale.connect

import android.app.AlertDialog
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.os.Bundle
import android.provider.Settings
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.bumptech.glide.Glide
import java.util.Timer
import java.util.TimerTask
import kr.lorrolin.efilcare.R
import kr.lorrolin.efilcare.base.BaseMvpFragment
import kr.lorrolin.efilcare.dialog.ConfirmDialog
import kr.lorrolin.efilcare.util.DelayedTask
import kr.lorrolin.efilcare.util.HtmlUtils
import kr.lorrolin.efilcare.device.scale.EfilScaleConnectActivity
import kr.lorrolin.efilcare.device.scale.ScaleModelImpl
import kr.lorrolin.efilcare.device.scale.ScaleView
import app.scale.ScaleSdk

class ScaleConnectFragment : BaseMvpFragment<ScaleMeasureView, ScaleMeasurePresenter>(),
    ScaleMeasureView {
    /**
     * Assigned only in showConnected; the 30-second task that cancels it is scheduled after the
     * assignment, so it never reads the property uninitialised.
     */
    lateinit var timer: Timer
    /**
     * Set true only in showScanning and never reset, so once scanning is shown onDestroy skips
     * stopListening.
     */
    private var measuring: Boolean = false

    override fun getLayoutId() = R.layout.fragment_scale_connect
    override val homeView: ScaleMeasureView
        get() = this
    override val controller: ScaleMeasurePresenter get() = presenter
    /**
     * Created with the fragment itself and a new model; controller returns this same instance.
     */
    val presenter: ScaleMeasurePresenter =
        ScaleMeasurePresenterImpl(this, ScaleModelImpl())

    fun requestConnection() {
        presenter.loadAgreement()
    }

    /**
     * Reset always runs, but stopScan is sent only while the fragment is visible.
     */
    fun resetConnection() {
        presenter.reset()

        if (isVisible)
            presenter.stopScan()
    }

    internal class PollTask : TimerTask() {
        override fun run() {
        }
    }

    /**
     * Returns silently when hidden; showFinished checks visibility again itself.
     */
    internal fun showFailureIfVisible() {
        if (!isVisible)
            return

        showFinished()
    }

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        view.findViewById<Button>(R.id.btn_retry_network).setOnClickListener {
            presenter.submitPendingData()
        }

        presenter.connectDevice(this, 30000)
    }

    /**
     * The state argument is ignored: every call casts the host to ScaleView, which throws if the
     * host is another type, and sets button state 2 before showing the result.
     */
    override fun setLoading(state: Boolean) {
        (activity as ScaleView).setButtonState(2)
        (activity as ScaleView).showResult()

    }

    override fun showConnected() {
        val task = PollTask()
        timer = Timer(true)
        // Daemon timer, so it cannot keep the process alive; the first run is immediate, then
        // every 500 ms.
        timer.schedule(task, 0L, 500L)
        // after 30 seconds, stop listening and show the failure state
        presenter.disposables.add(DelayedTask.runAfter(30000L) {
            presenter.stopListening()
            showFailureIfVisible()
            timer.cancel()
        })
        with(requireView()) {
            loadGif(R.drawable.scale_arrow, findViewById<ImageView>(R.id.iv_scale_arrow))
            findViewById<ImageView>(R.id.iv_scale_bluetooth).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_scale_arrow).visibility = View.VISIBLE
            // Restores full opacity because showScanning dims the centre image to 0.6 and
            // showFinished sets the arrow to 0 and the centre to 0.3.
            findViewById<ImageView>(R.id.iv_scale_arrow).alpha  = 1f
            findViewById<ImageView>(R.id.iv_center_scale).alpha  = 1f

            findViewById<TextView>(R.id.tv_sys_msg).text = getString(R.string.record_scale_connect_start)
            findViewById<TextView>(R.id.tv_tip).text = getString(R.string.record_scale_message_onstart)
        }
    }

    override fun showMain() {
        (activity!!.getSystemService(Context.LOCATION_SERVICE) as LocationManager).run {
            // Listeners are bound only with GPS on; otherwise the dialog either opens location
            // settings or finishes the activity.
            if (isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                presenter.stopScan()
                presenter.bindListeners()
            } else ConfirmDialog(
                presenter.disposables,
                activity!!,
                true,
                false,
                getString(R.string.bluetooth_gps_required),
                { startActivityForResult(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 14) },
                {
                    activity!!.finish()
                }
            )
        }
    }

    override fun showAgreement(title: String, contents: String) {
       // Not cancelable, so only the two buttons can close it; declining casts the host to
       // EfilScaleConnectActivity to cancel.
       AlertDialog.Builder(activity, android.R.style.Theme_DeviceDefault_Light_Dialog)
           .setTitle(title)
           .setMessage(HtmlUtils.toSpanned(contents))
           .setCancelable(false)
           .setPositiveButton("동의") { _, _ ->
               presenter.acceptAgreement()
           }
           .setNegativeButton("동의하지 않음") { _, _ ->
               (activity as EfilScaleConnectActivity).finishWithCancel()
           }.create().apply {
               val lp = window.attributes
               val display = resources.displayMetrics
               val width = display.widthPixels
               // The dialog takes 70% of the screen width, e.g. 1080 px wide gives 756 px.
               lp.width = (width * 0.7).toInt()
               window.attributes = lp
           }.apply {
               window?.setGravity(Gravity.CENTER)
           }.show()
    }

    override fun showScanning() {
        // Returning early here also leaves measuring false, so a hidden fragment still stops
        // listening on destroy.
        if (!isVisible) return
        with(requireView()) {

            findViewById<TextView>(R.id.tv_sys_msg).text = getString(R.string.record_scale_connect_done)
            findViewById<TextView>(R.id.tv_tip).text = getString(R.string.record_scale_message_onmeasure)
            measuring = true

            findViewById<ImageView>(R.id.iv_scale_arrow).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_scale_bluetooth).visibility = View.VISIBLE
            loadGif(R.drawable.scale_bluetooth_gif,findViewById<ImageView>(R.id.iv_scale_bluetooth))
            findViewById<ImageView>(R.id.iv_center_scale).alpha  = 0.6f

        }
        (activity as ScaleView).setButtonState(0)

    }

    override fun showDevice(device: BluetoothDevice?) {

    }


    /**
     * Swaps the normal scroll view for the network-check layout, whose retry button submits
     * pending data; there is no visibility check, so requireView throws if the view is gone.
     */
    override fun showError() {
        with(requireView()) {
            findViewById<ScrollView>(R.id.sv_normal).visibility = View.GONE
            findViewById<LinearLayout>(R.id.layout_network_check).visibility = View.VISIBLE
        }
    }

    /**
     * Failure state: both animations hidden, centre dimmed to 0.3, host button state 1.
     */
    override fun showFinished() {
        if (!isVisible) return
            with(requireView()) {

                findViewById<ImageView>(R.id.iv_scale_arrow).visibility = View.GONE
                findViewById<ImageView>(R.id.iv_scale_bluetooth).visibility = View.GONE
                findViewById<ImageView>(R.id.iv_scale_arrow).alpha  = 0f
                findViewById<ImageView>(R.id.iv_center_scale).alpha  = 0.3f

                findViewById<TextView>(R.id.tv_sys_msg).text = getString(R.string.record_scale_connect_fail)
                findViewById<TextView>(R.id.tv_tip).text = getString(R.string.record_scale_message_ondisconnected)
            }

        (activity as ScaleView).setButtonState(1)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including a return from the location settings screen, so the
        // agreement is loaded again each time.
        requestConnection()
    }

    fun loadGif(drawable: Int, target: ImageView){
        // Glide.with(this) ties the load to this fragment's lifecycle.
        Glide.with(this).asGif().load(drawable)
            .into(target)
    }

    override fun showDisconnected() {


    }


    override fun onDestroy() {
        super.onDestroy()
        if (!measuring) presenter.stopListening()
        // Safe call skips disconnect when the SDK holds no connected device; the SDK singleton is
        // released either way.
        ScaleSdk.getInstance().connectedDevice?.disconnect()
        ScaleSdk.getInstance().release()

    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
