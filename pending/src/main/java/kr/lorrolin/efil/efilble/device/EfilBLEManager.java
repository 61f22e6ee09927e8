package kr.lorrolin.efil.efilble.device;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import f.f.a.c0;

import kotlin.e_2;
import kotlin.f_2;
import kotlin.u.c.a;
import kotlin.u.d.g_2;
import kotlin.u.d.l;
import kotlin.u.d.q;
import kotlin.u.d.v;
import kotlin.w.i_2;

import kr.lorrolin.efil.efilble.common.BluetoothEnabledCheckCallback;
import kr.lorrolin.efil.efilble.scale.EfilScale;
import kr.lorrolin.efil.efilble.thermo.EfilThermo;
import kr.lorrolin.efil.efilble.tracker.TrackerS1;

/**
 * Process-wide entry point that holds the shared context and BLE client and builds device objects
 * on first use.
 */
public final class EfilBLEManager {

    public static final Companion Companion = new Companion(null);
    /**
     * The singleton is created on the first getInstance call, not when the class loads.
     */
    private static final e_2 instance$delegate = f_2.a(new a<EfilBLEManager>() {
        @Override
        public final EfilBLEManager invoke() {
            return new EfilBLEManager();
        }
    });
    public Context appContext;
    public c0 rxBleClient;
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
        // Throws at once when the callback is null, before the adapter is looked up.
        l.b(bluetoothEnabledCheckCallback, "bluetoothEnabledCheckCallback");
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // A null default adapter means the device has no Bluetooth hardware.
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
            // This helper throws, so the following throw statement is never reached.
            l.d("appContext");
            throw null;
        }
    }

    /**
     * Built once and cached. Calling this before makeRxBleClient or setAppContext throws instead
     * of returning null.
     */
    public final EfilScale getEfilScale() {
        if (this.efilScale == null) {
            Context context = this.appContext;
            if (context != null) {
                this.efilScale = new EfilScale(context);
            } else {
                l.d("appContext");
                throw null;
            }
        }
        return this.efilScale;
    }

    /**
     * Needs both appContext and rxBleClient, so makeRxBleClient must run first. The result is
     * cached after the first call.
     */
    public final EfilThermo getEfilThermo() {
        if (this.efilThermo == null) {
            Object companion = EfilThermo.Companion;
            Context context = this.appContext;
            if (context == null) {
                l.d("appContext");
                throw null;
            }
            c0 client = this.rxBleClient;
            if (client != null) {
                this.efilThermo = new EfilThermo(context, client);
            } else {
                l.d("rxBleClient");
                throw null;
            }
        }
        return this.efilThermo;
    }

    public final c0 getRxBleClient() {
        c0 client = this.rxBleClient;
        if (client != null) {
            return client;
        } else {
            l.d("rxBleClient");
            throw null;
        }
    }

    /**
     * Same rule as getEfilThermo: makeRxBleClient must run first.
     */
    public final TrackerS1 getTrackerS1() {
        if (this.trackerS1 == null) {
            long timeZoneOffset = TrackerS1.TimeZoneOffset;
            Context context = this.appContext;
            if (context == null) {
                l.d("appContext");
                throw null;
            }
            c0 client = this.rxBleClient;
            if (client != null) {
                this.trackerS1 = new TrackerS1(context, client);
            } else {
                l.d("rxBleClient");
                throw null;
            }
        }
        return this.trackerS1;
    }

    /**
     * Sets both fields that the device getters need, so call this once before using any of them.
     */
    public final void makeRxBleClient(Context context) {
        l.b(context, "context");
        this.appContext = context;
        c0 client = c0.a(context);
        l.a(client, "RxBleClient.create(context)");
        this.rxBleClient = client;
    }

    public final void setAppContext(Context context) {
        l.b(context, "<set-?>");
        this.appContext = context;
    }

    public final void setEfilScale(EfilScale efilScale) {
        this.efilScale = efilScale;
    }

    public final void setEfilThermo(EfilThermo efilThermo) {
        this.efilThermo = efilThermo;
    }

    public final void setRxBleClient(c0 rxBleClient) {
        l.b(rxBleClient, "<set-?>");
        this.rxBleClient = rxBleClient;
    }

    public final void setTrackerS1(TrackerS1 trackerS1) {
        this.trackerS1 = trackerS1;
    }

    public static final class Companion {
        static final i_2[] $$delegatedProperties;

        private Companion() {
        }

        /**
         * Every call returns the same lazily created instance.
         */
        public final EfilBLEManager getInstance() {
            e_2 delegate = EfilBLEManager.instance$delegate;
            i_2 property = $$delegatedProperties[0];
            return (EfilBLEManager) delegate.getValue();
        }

        public Companion(g_2 marker) {
            this();
        }

        static {
            q property = new q(v.a(Companion.class), "instance", "getInstance()Lkr/lorrolin/efil/efilble/device/EfilBLEManager;");
            v.a(property);
            $$delegatedProperties = new i_2[]{property};
        }
    }

}
