/*
 * Acts as a process-wide front for one ScaleClient and at most one MeasureSession. The singleton
 * is created lazily through a Kotlin Lazy fed by InstanceFactory. init must run before the
 * client-backed methods do anything, and until then they return null or do nothing. Session
 * handling is separate: createSession replaces the session, startSession and stopSession act on
 * it, and release drops it.
 */
package app.scale;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import app.scale.callback.ConnectCallback2;
import app.scale.callback.MeasureCallback;
import app.scale.callback.ScaleListener;
import vendor.scale.ble.model.data.UserInfo;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class ScaleSdk {
    public static final Companion Companion = new Companion((DefaultConstructorMarker)null);
    /**
     * LazyKt.lazy with no mode uses synchronized initialization, so concurrent first calls to
     * getInstance share one ScaleSdk.
     */
    private static final Lazy instanceLazy = LazyKt.lazy(InstanceFactory.instance);

    public static ScaleSdk getInstance() {
        return Companion.getInstance();
    }

    public static final Lazy getInstanceLazy() {
        return instanceLazy;
    }

    private ScaleClient client;

    /**
     * Each call replaces the previous client along with the listener and callbacks it stored, so
     * setCallbacks has to follow init.
     */
    public final void init(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.client = new ScaleClient(context);
    }

    public final ConnectCallback2 getConnectCallback() {
        // Returns null before init; after that it returns whatever the client stored, which
        // setCallbacks sets.
        ScaleClient currentClient = this.client;
        return currentClient != null ? currentClient.getConnectCallback() : null;
    }

    public final ScaleClient getClient() {
        return this.client;
    }

    /** The client that holds the scale link; null before init. */
    public final ScaleClient getConnectedDevice() {
        return this.client;
    }

    private MeasureSession session;

    public final MeasureSession getSession() {
        return session;
    }

    public final MeasureCallback getMeasureCallback() {
        ScaleClient currentClient = this.client;
        return currentClient != null ? currentClient.getMeasureCallback() : null;
    }

    /**
     * Leaves the session in place so startSession can run it again; release also clears the field.
     */
    public final void stopSession() {
        MeasureSession currentSession = this.session;
        if (currentSession != null) {
            currentSession.stop();
        }

    }

    /** Stops and drops the session, so the next measurement starts with createSession. */
    public final void release() {
        stopSession();
        session = null;
    }

    /**
     * Does nothing until createSession has run; the worker gets the id, plus any callback set on
     * the session through getSession.
     */
    public final void startSession() {
        MeasureSession currentSession = this.session;
        if (currentSession != null) {
            currentSession.start();
        }

    }

    /**
     * Starts measuring on the client's manager; this is separate from startSession, which only
     * runs the session worker.
     */
    public final void startMeasuring() {
        ScaleClient currentClient = this.client;
        if (currentClient != null) {
            currentClient.startMeasuring();
        }

    }

    public final void disconnect() {
        ScaleClient currentClient = this.client;
        if (currentClient != null) {
            currentClient.disconnect();
        }

    }

    public final ScaleListener getListener() {
        ScaleClient currentClient = this.client;
        return currentClient != null ? currentClient.getListener() : null;
    }

    /**
     * Each step rereads the client field, and before init all three are silently ignored. Each
     * setter also builds the client's manager if there is none.
     */
    public final void setCallbacks(ScaleListener lis, ConnectCallback2 connectCallback, MeasureCallback measureCallback) {
        Intrinsics.checkParameterIsNotNull(lis, "lis");
        Intrinsics.checkParameterIsNotNull(connectCallback, "connectCallback");
        Intrinsics.checkParameterIsNotNull(measureCallback, "measureCallback");
        ScaleClient currentClient = this.client;
        if (currentClient != null) {
            currentClient.setListener(lis);
        }

        currentClient = this.client;
        if (currentClient != null) {
            currentClient.setConnectCallback(connectCallback);
        }

        currentClient = this.client;
        if (currentClient != null) {
            currentClient.setMeasureCallback(measureCallback);
        }

    }

    public final void sendUserInfo(UserInfo info) {
        Intrinsics.checkParameterIsNotNull(info, "info");
        ScaleClient currentClient = this.client;
        if (currentClient != null) {
            currentClient.sendUserInfo(info);
        }

    }

    /**
     * Forwards to ScaleClient.connect, which sets the address before connecting; before init
     * nothing happens.
     */
    public final void connect(BluetoothDevice device) {
        Intrinsics.checkParameterIsNotNull(device, "device");
        ScaleClient currentClient = this.client;
        if (currentClient != null) {
            currentClient.connect(device);
        }

    }

    /**
     * Replaces any earlier session, stopping it first so its worker does not keep going.
     */
    public final void createSession(Object obj, int sessionId) {
        Intrinsics.checkParameterIsNotNull(obj, "obj");
        stopSession();
        this.session = new MeasureSession(obj, sessionId);
    }


    public static final class Companion {
        static final KProperty[] properties;

        private Companion() {
        }

        /**
         * Reading the Lazy's value creates the instance through InstanceFactory on the first call
         * and returns that same object afterwards.
         */
        public final ScaleSdk getInstance() {
            Lazy lazyInstance = ScaleSdk.getInstanceLazy();
            Companion companion = ScaleSdk.Companion;
            KProperty instanceProperty = properties[0];
            return (ScaleSdk)lazyInstance.getValue();
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }

        // Kotlin property metadata for the lazily created instance
        static {
            // The one entry describes the instance property whose slot getInstance reads.
            KProperty[] propertyArray = new KProperty[1];
            PropertyReference1Impl instanceReference = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(Companion.class), "instance", "getInstance()Lkr/lorrolin/efilscalesdk/EfilScaleSDK;");
            Reflection.property1(instanceReference);
            propertyArray[0] = instanceReference;
            properties = propertyArray;
        }
    }
}
