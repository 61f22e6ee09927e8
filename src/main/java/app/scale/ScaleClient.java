/*
 * Drives one lazily built ScaleManager for an Android context, and initializes the scale library
 * when constructed. The setters keep the listener and callbacks in fields and also push them to
 * the current manager. obtainController hands the stored ones to every new manager it builds, so
 * they outlive disconnect. Connecting needs the device address to be set before connect is called,
 * and connect(BluetoothDevice) does these in that order.
 */
package app.scale;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import app.scale.callback.ConnectCallback2;
import app.scale.callback.MeasureCallback;
import app.scale.callback.ScaleListener;
import device.scale.sdk.ScaleLibrary;
import vendor.scale.ble.model.data.UserInfo;
import device.scale.sdk.listener.ConnectionCallback;
import device.scale.sdk.listener.ScaleEventListener;
import device.scale.sdk.listener.measure.MeasurementCallback;
import device.scale.sdk.manager.ScaleManager;
import kotlin.jvm.internal.Intrinsics;

public final class ScaleClient {
    public ScaleClient(Context appContext) {
        Intrinsics.checkParameterIsNotNull(appContext, "appContext");
        this.context = appContext;
        // This runs once for each client built, and ScaleSdk.init builds a new client on every
        // call.
        ScaleLibrary.init(context);
    }

    private ScaleListener listener;
    private Context context;
    private ConnectCallback2 connectCallback;
    private MeasureCallback measureCallback;

    private ScaleManager controller;

    /**
     * Builds the manager on first use, or again after disconnect has cleared it, and hands it each
     * stored listener or callback that is not null. Every public action goes through here, so any
     * of them creates a manager when none exists.
     */
    private final ScaleManager obtainController() {
        if (controller == null) {
            controller = new ScaleManager(this.context);
            if (listener != null) {
                controller.setEventListener(listener);
            }
            if (connectCallback != null) {
                controller.setConnectionCallback(connectCallback);
            }
            if (measureCallback != null) {
                controller.setMeasurementCallback(measureCallback);
            }
        }
        return controller;
    }

    /**
     * Asks the manager to connect; connect(BluetoothDevice) relies on that after the address is set.
     */
    private final void connectController() {
        ScaleManager ctrl = obtainController();
        if (ctrl != null) {
            ctrl.connect();
        }
    }


    public final ScaleListener getListener() {
        return listener;
    }


    public final ConnectCallback2 getConnectCallback() {
        return connectCallback;
    }

    public final MeasureCallback getMeasureCallback() {
        return measureCallback;
    }

    /**
     * obtainController creates a manager if there is none, so this always ends with the field
     * cleared.
     */
    public final void disconnect() {
        if (obtainController() != null) {
            ScaleManager ctrl = obtainController();
            if (ctrl != null) {
                ctrl.disconnect();
            }
            // Dropping the manager means the next call builds a fresh one; the stored listener and
            // callbacks are reapplied to it, but it has no address or user info until they are set again.
            controller = null;
        }
    }

    public final void startMeasuring() {
        ScaleManager ctrl = obtainController();
        if (ctrl != null) {
            ctrl.startMeasurement();
        }
    }



    public final void setListener(ScaleEventListener lis) {
        Intrinsics.checkParameterIsNotNull(lis, "lis");
        // The argument has the library's interface type but is stored as ScaleListener, so any
        // other implementation throws ClassCastException here, before the manager sees it.
        this.listener = (ScaleListener)lis;
        ScaleManager ctrl = obtainController();
        if (ctrl != null) {
            ctrl.setEventListener(lis);
        }
    }

    public final void setConnectCallback(ConnectionCallback callback) {
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        // The same cast rule holds here: a ConnectionCallback that is not a ConnectCallback2
        // throws ClassCastException.
        this.connectCallback = (ConnectCallback2)callback;
        ScaleManager ctrl = obtainController();
        if (ctrl != null) {
            ctrl.setConnectionCallback(callback);
        }

    }

    public final void setMeasureCallback(MeasurementCallback callback) {
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        this.measureCallback = (MeasureCallback)callback;
        ScaleManager ctrl = obtainController();
        if (ctrl != null) {
            ctrl.setMeasurementCallback(callback);
        }

    }


    public final void connect(BluetoothDevice device) {
        Intrinsics.checkParameterIsNotNull(device, "device");
        ScaleManager ctrl = obtainController();
        if (ctrl != null) {
            // The address must be set before the connect call in connectController, which uses it.
            ctrl.setDeviceAddress(device.getAddress());
        }
        connectController();
    }

    /**
     * The info is not kept in a field, so it reaches only the manager that exists at this moment.
     */
    public final void sendUserInfo(UserInfo info) {
        Intrinsics.checkParameterIsNotNull(info, "info");
        ScaleManager ctrl = obtainController();
        if (ctrl != null) {
            ctrl.setUserInfo(info);
        }
    }
}
