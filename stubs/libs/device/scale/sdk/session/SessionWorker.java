/* Stand-in for the vendor body-fat scale SDK (package device.scale.sdk, not served by any registry): only the members the app calls. */
package device.scale.sdk.session;

import android.bluetooth.BluetoothAdapter;
import android.os.Handler;
import android.os.Looper;
import device.scale.sdk.listener.SessionCallback;

/** One BLE scan session that ends by stop() or after the session time (ms). */
public final class SessionWorker {
    private final Object lock;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable timeout = this::stop;
    private int sessionMillis;
    private SessionCallback callback;
    private boolean scanning;
    private final BluetoothAdapter.LeScanCallback scan = (device, rssi, record) -> handler.post(() -> {
        SessionCallback cb = callback;
        if (scanning && cb != null) cb.onDeviceFound(device, rssi, record);
    });

    public SessionWorker(Object lock) {
        this.lock = lock;
    }

    public void setSessionId(int sessionMillis) {
        this.sessionMillis = sessionMillis;
    }

    public void setCallback(SessionCallback callback) {
        this.callback = callback;
    }

    public void start() {
        synchronized (lock) {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (scanning || adapter == null || !adapter.startLeScan(scan)) return;
            scanning = true;
            handler.postDelayed(timeout, sessionMillis);
        }
        if (callback != null) callback.onStart();
    }

    public void stop() {
        synchronized (lock) {
            if (!scanning) return;
            scanning = false;
            handler.removeCallbacks(timeout);
            BluetoothAdapter.getDefaultAdapter().stopLeScan(scan);
        }
        if (callback != null) callback.onStop();
    }
}
