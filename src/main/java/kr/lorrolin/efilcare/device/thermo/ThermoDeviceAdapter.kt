/*
 * Binds a list of thermometer MAC addresses to list rows and styles each row by whether it is the
 * saved device and whether that device is connected. A tap on a row's button starts a connection
 * to that row's address. The owning activity fills macAddresses and sets searching, and getView is
 * the only place that reads them, so a change shows only once rows are drawn again. Each row shows
 * the last four digits of its address with the colons removed: "AA:BB:CC:DD:EE:FF" becomes
 * "AABBCCDDEEFF" and shows "EEFF", and a shorter address leaves the text empty. A tap first
 * restyles the row as connecting and then hands the address to the activity's connectDevice.
 */
package kr.lorrolin.efilcare.device.thermo

import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat.getColor
import kr.lorrolin.efil.efilble.device.EfilBLEManager
import kr.lorrolin.efilcare.R
import kr.lorrolin.efilcare.ViewIds.connect_device_btn
import kr.lorrolin.efilcare.ViewIds.device_mac
import kr.lorrolin.efilcare.ViewIds.device_name
import kr.lorrolin.efilcare.ViewIds.seraching_device_img
import kr.lorrolin.efilcare.ViewIds.temperature_item_layout
import kr.lorrolin.efilcare.config.BaseViewHolder
import kr.lorrolin.efilcare.config.Preferences

class ThermoDeviceAdapter(val activity: EfilThermoConnectActivity) : BaseAdapter() {
    /**
     * Row order follows this list. The click handler indexes it by the position it captured, so
     * the list must still hold that position when the button is tapped.
     */
    val macAddresses: MutableList<String> = ArrayList()
    /**
     * While true, a saved device that is not connected gets the normal, enabled style instead of
     * the dimmed one, so it can be tapped during a scan.
     */
    var searching = false

    override fun getCount(): Int {
        return macAddresses.size
    }

    override fun getItem(i: Int): Any {
        return macAddresses[i]
    }

    /**
     * The position doubles as the id, so ids do not stay stable when the list changes.
     */
    override fun getItemId(i: Int): Long {
        return i.toLong()
    }


    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // A recycled row is reused as it is, so every branch below sets the same properties. If
        // one skipped a property, the row would keep the colors or enabled state of the address it
        // showed before.
        val convertView: View = convertView ?: View.inflate(activity, R.layout.adapter_efil_thermo_listview_item, null)
        val rowView = convertView
        val viewHolder = BaseViewHolder(rowView)
        // The saved device is highlighted while connected and dimmed while disconnected outside a scan
        when {
            // This branch is checked first, so a connected saved device stays highlighted even
            // during a scan, with its button disabled and showing the connection label. If
            // efilThermo is null the comparison with true fails, and the next branch decides.
            macAddresses[position] == Preferences.get("KeyDeviceTemperatureMacAddress", "") && EfilBLEManager.getInstance().efilThermo?.isConnectedDevice == true -> {
                (viewHolder.findCachedView(device_name) as TextView).setTextColor(getColor(activity,R.color.orange))
                (viewHolder.findCachedView(device_mac) as TextView).setTextColor(getColor(activity,R.color.orange))

                (viewHolder.findCachedView(seraching_device_img) as ImageView).setBackgroundResource(R.drawable.bluetooth_img_thermo_nor)
                (viewHolder.findCachedView(temperature_item_layout) as RelativeLayout).setBackgroundColor(getColor(activity,R.color.oragne_opa20))
                (viewHolder.findCachedView(connect_device_btn) as Button).setBackgroundResource(R.drawable.bluetooth_connect_btn_pre_bg)
                (viewHolder.findCachedView(connect_device_btn) as Button).setTextColor(getColor(activity,R.color.white))
                (viewHolder.findCachedView(connect_device_btn) as Button).text = activity.getString(R.string.device_connection)
                (viewHolder.findCachedView(connect_device_btn) as Button).isEnabled = false
            }
            // Reached only when the saved device is not connected. Outside a scan its row is
            // greyed and its button disabled. During a scan it falls through to the default,
            // tappable style.
            macAddresses[position] == Preferences.get("KeyDeviceTemperatureMacAddress", "") && !searching -> {
                (viewHolder.findCachedView(device_name) as TextView).setTextColor(getColor(activity,R.color.color_cecece))
                (viewHolder.findCachedView(device_mac) as TextView).setTextColor(getColor(activity,R.color.color_cecece))

                (viewHolder.findCachedView(seraching_device_img) as ImageView).setBackgroundResource(R.drawable.bluetooth_img_thermo_dis)
                (viewHolder.findCachedView(temperature_item_layout) as RelativeLayout).setBackgroundColor(getColor(activity,R.color.white))
                (viewHolder.findCachedView(connect_device_btn) as Button).setBackgroundResource(R.drawable.bluetooth_connect_btn)
                (viewHolder.findCachedView(connect_device_btn) as Button).setTextColor(getColor(activity,R.color.color_80282828))
                (viewHolder.findCachedView(connect_device_btn) as Button).text = activity.getString(R.string.device_connect)
                (viewHolder.findCachedView(connect_device_btn) as Button).isEnabled = false
            }
            else -> {
                (viewHolder.findCachedView(device_name) as TextView).setTextColor(getColor(activity,R.color.color_282828))
                (viewHolder.findCachedView(device_mac) as TextView).setTextColor(getColor(activity,R.color.color_6a6a6a))

                (viewHolder.findCachedView(seraching_device_img) as ImageView).setBackgroundResource(R.drawable.bluetooth_img_thermo_nor)
                (viewHolder.findCachedView(temperature_item_layout) as RelativeLayout).setBackgroundColor(getColor(activity,R.color.white))
                (viewHolder.findCachedView(connect_device_btn) as Button).setBackgroundResource(R.drawable.bluetooth_connect_btn)
                (viewHolder.findCachedView(connect_device_btn) as Button).setTextColor(getColor(activity,R.color.white))
                (viewHolder.findCachedView(connect_device_btn) as Button).text = activity.getString(R.string.device_connect)
                (viewHolder.findCachedView(connect_device_btn) as Button).isEnabled = true
            }
        }

        // Shows the last four hex digits of the MAC address
        try {
            (viewHolder.findCachedView(device_mac) as TextView).text = String.format(activity.getString(R.string.device_mac, macAddresses[position].replace(":", "").substring(8, 12)))
        } catch (e: Exception) {
            (viewHolder.findCachedView(device_mac) as TextView).text = ""
        }
        (viewHolder.findCachedView(connect_device_btn) as Button).setOnClickListener(object : View.OnClickListener {
            // Runs with the position and row captured when this listener was set. getView sets a
            // new listener on every call, so a reused row always connects the address it currently
            // shows.
            override fun onClick(view: View?) {
                (BaseViewHolder(rowView).findCachedView(connect_device_btn) as Button).text = activity.getString(R.string.device_connecting)
                (BaseViewHolder(rowView).findCachedView(device_name) as TextView).setTextColor(getColor(activity,R.color.orange))
                (BaseViewHolder(rowView).findCachedView(device_mac) as TextView).setTextColor(getColor(activity,R.color.orange))
                (BaseViewHolder(rowView).findCachedView(temperature_item_layout) as RelativeLayout).setBackgroundColor(getColor(activity,R.color.oragne_opa20))
                // The row is styled before the call so it shows connecting at once. That look
                // lasts only until the row is redrawn, when the branches above restyle it from the
                // saved address and the connection state.
                activity.connectDevice(macAddresses[position])
            }
        }
        )

        return convertView
    }
}
