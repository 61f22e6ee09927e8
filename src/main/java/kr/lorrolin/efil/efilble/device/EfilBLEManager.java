/*
 * Holds the application Context and an RxBleClient in a shared manager from getInstance, and
 * builds one cached scale, thermometer and tracker helper each on first request. makeRxBleClient
 * must run before getEfilThermo or getTrackerS1, because both need the context and the client.
 * getEfilScale needs only the context, which setAppContext or makeRxBleClient supplies. Any getter
 * whose field is still unset throws Kotlin's UninitializedPropertyAccessException instead of
 * returning null. bluetoothEnabledCheck stands apart: it only queries the default adapter and
 * reports through its callback.
 */
package kr.lorrolin.efil.efilble.device;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import com.polidea.rxandroidble2.RxBleClient;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import kr.lorrolin.efil.efilble.common.BluetoothEnabledCheckCallback;
import kr.lorrolin.efil.efilble.scale.EfilScale;
import kr.lorrolin.efil.efilble.thermo.EfilThermo;
import kr.lorrolin.efil.efilble.tracker.TrackerS1;

public final class EfilBLEManager {

    public static final Companion Companion = new Companion(null);
    /**
     * Kotlin's lazy with the default mode is synchronized, so the first getInstance call creates
     * the manager once and every later call returns that object; code that calls the public
     * constructor directly gets a separate manager.
     */
    private static final Lazy instance$delegate = LazyKt.lazy(new Function0<EfilBLEManager>() {
        @Override
        public final EfilBLEManager invoke() {
            return new EfilBLEManager();
        }
    });
    /**
     * Lets Java callers write EfilBLEManager.getInstance() instead of going through Companion.
     */
    public static EfilBLEManager getInstance() {
        return Companion.getInstance();
    }

    /**
     * Public and null until set; read it through getAppContext to get the uninitialized error
     * rather than a null.
     */
    public Context appContext;
    public RxBleClient rxBleClient;
    /**
     * Each helper field is null until its getter first runs, or after its setter is given null, in
     * which case the next getter call builds a fresh one.
     */
    private EfilThermo efilThermo;
    private EfilScale efilScale;
    private TrackerS1 trackerS1;

    public EfilBLEManager() {
    }

    /**
     * 블루투스 사용가능한지 체크
     * 지원 여부와 켜져있는지를 확인하여 결과를 콜백으로 알려줌
     */
    public final void bluetoothEnabledCheck(BluetoothEnabledCheckCallback bluetoothEnabledCheckCallback) {
        // Throws at once if the callback is null.
        Intrinsics.checkParameterIsNotNull(bluetoothEnabledCheckCallback, "bluetoothEnabledCheckCallback");
        // getDefaultAdapter returns null on a device without Bluetooth, which the first branch
        // reports as not supported.
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) { // 블루투스 지원하지 않을때
            bluetoothEnabledCheckCallback.bluetoothNotSupported();
        } else if (!bluetoothAdapter.isEnabled()) { // 블루투스가 켜져있지 않을때
            bluetoothEnabledCheckCallback.bluetoothDisabled();
        } else { // 블루투스를 사용할 수 있을때 (지원 하고, 사용함)
            bluetoothEnabledCheckCallback.bluetoothEnabled();
        }
    }

    public final Context getAppContext() {
        Context context = this.appContext;
        if (context != null) {
            return context;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("appContext");
            throw null;
        }
    }

    /**
     * The EfilScale constructor calls ScaleBleManager.init, so the first call here also sets up
     * the scale SDK objects.
     */
    public final EfilScale getEfilScale() {
        if (this.efilScale == null) {
            Context context = this.appContext;
            if (context != null) {
                this.efilScale = new EfilScale(context);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("appContext");
                throw null;
            }
        }
        return this.efilScale;
    }

    public final EfilThermo getEfilThermo() {
        if (this.efilThermo == null) {
            Object companion = EfilThermo.Companion;
            Context context = this.appContext;
            if (context == null) {
                Intrinsics.throwUninitializedPropertyAccessException("appContext");
                throw null;
            }
            // appContext is checked first, so when both fields are unset the error names
            // appContext.
            RxBleClient client = this.rxBleClient;
            if (client != null) {
                this.efilThermo = new EfilThermo(context, client);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("rxBleClient");
                throw null;
            }
        }
        return this.efilThermo;
    }

    public final RxBleClient getRxBleClient() {
        RxBleClient client = this.rxBleClient;
        if (client != null) {
            return client;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("rxBleClient");
            throw null;
        }
    }

    public final TrackerS1 getTrackerS1() {
        if (this.trackerS1 == null) {
            long timeZoneOffset = TrackerS1.TimeZoneOffset;
            Context context = this.appContext;
            if (context == null) {
                Intrinsics.throwUninitializedPropertyAccessException("appContext");
                throw null;
            }
            RxBleClient client = this.rxBleClient;
            if (client != null) {
                this.trackerS1 = new TrackerS1(context, client);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("rxBleClient");
                throw null;
            }
        }
        return this.trackerS1;
    }

    /**
     * Calling this again replaces the client, but an already cached thermometer or tracker keeps
     * the client it was built with.
     */
    public final void makeRxBleClient(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.appContext = context;
        RxBleClient client = RxBleClient.create(context);
        Intrinsics.checkExpressionValueIsNotNull(client, "RxBleClient.create(context)");
        this.rxBleClient = client;
    }

    /**
     * Does not affect helpers already built, which keep the context they were given.
     */
    public final void setAppContext(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "<set-?>");
        this.appContext = context;
    }

    /**
     * Passing null makes the next getEfilScale call build a new EfilScale, which runs
     * ScaleBleManager.init again.
     */
    public final void setEfilScale(EfilScale efilScale) {
        this.efilScale = efilScale;
    }

    public final void setEfilThermo(EfilThermo efilThermo) {
        this.efilThermo = efilThermo;
    }

    /**
     * Throws if given null, so the client field cannot be cleared through this setter.
     */
    public final void setRxBleClient(RxBleClient rxBleClient) {
        Intrinsics.checkParameterIsNotNull(rxBleClient, "<set-?>");
        this.rxBleClient = rxBleClient;
    }

    /**
     * Null is accepted here and makes the next getTrackerS1 call rebuild from the current context
     * and client.
     */
    public final void setTrackerS1(TrackerS1 trackerS1) {
        this.trackerS1 = trackerS1;
    }

    public static final class Companion {
        static final KProperty[] $$delegatedProperties;

        private Companion() {
        }

        /**
         * Returns the value held by the lazy delegate, creating the manager on the first call.
         */
        public final EfilBLEManager getInstance() {
            Lazy delegate = EfilBLEManager.instance$delegate;
            KProperty property = $$delegatedProperties[0];
            return (EfilBLEManager) delegate.getValue();
        }

        /**
         * The marker argument is ignored; the static field initializer uses this constructor.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        static {
            // Builds a reflective reference to the instance property and stores it at index 0, the
            // slot getInstance reads.
            PropertyReference1Impl property = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(Companion.class), "instance", "getInstance()Lkr/lorrolin/efil/efilble/device/EfilBLEManager;");
            Reflection.property1(property);
            $$delegatedProperties = new KProperty[]{property};
        }
    }

}
