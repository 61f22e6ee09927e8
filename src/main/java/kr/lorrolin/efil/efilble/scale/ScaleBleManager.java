/*
 * Connects the app to the scale SDK's BlueToothMessageListener, WeightMessage and
 * WeightDataHandle. init must run with a non-null context before getInstance returns anything but
 * null. It builds those objects once and wires their listeners: outgoing data is written through
 * btMsgListener, the connected device is remembered, a delete-all-users event reconnects, and each
 * received measurement sends the user info again. Link events pass through the private
 * scanResultCallback, which updates mConnectStatus and forwards to the single registered
 * ConnectCallback and ScanResultCallback. releaseEfilScale clears the context and callbacks and
 * releases the SDK objects.
 */
package kr.lorrolin.efil.efilble.scale;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.ebelter.scaleblesdk.ble.bluetooth.BlueToothMessageListener;
import com.ebelter.scaleblesdk.ble.bluetooth.OnDeviceConnectedListener;
import com.ebelter.scaleblesdk.ble.bluetooth.callback.ConnectCallback;
import com.ebelter.scaleblesdk.ble.bluetooth.callback.ScanResultCallback;
import com.ebelter.scaleblesdk.ble.bluetooth.device.WeightDataHandle;
import com.ebelter.scaleblesdk.ble.bluetooth.impl.IDeviceConnectCallback;
import com.ebelter.scaleblesdk.ble.bluetooth.impl.IMeasureResultCallback;
import com.ebelter.scaleblesdk.ble.bluetooth.impl.IUserInfoChangedCallback;
import com.ebelter.scaleblesdk.ble.bluetooth.impl.WeightMessage;
import com.ebelter.scaleblesdk.ble.model.UserCommand;
import com.ebelter.scaleblesdk.ble.upgrade.FirmwareUpgrader;
import com.ebelter.scaleblesdk.model.ScaleUser;
import com.ebelter.scaleblesdk.util.SystemTool;
import com.ebelter.scaleblesdk.util.ULog;

public class ScaleBleManager {
    /**
     * Replaced by every init call with a non-null context, and set to null by releaseEfilScale.
     */
    private static Context mContext;
    private ScaleUser curUser;
    /**
     * Set by the OnDeviceConnectedListener installed in init.
     */
    private BluetoothDevice curDevice;
    private static WeightMessage mWeightMessage;
    private static BlueToothMessageListener btMsgListener;
    public ConnectCallback mConnectCallback;
    public ScanResultCallback mScanResultCallback;
    /**
     * Starts as DISCONNECTED; only scanResultCallback changes it.
     */
    public ConnectStatus mConnectStatus = ConnectStatus.DISCONNECTED;
    private static ScaleBleManager instance;
    private static WeightDataHandle weightDataHandler;

    private ScaleBleManager() {
    }

    /**
     * Returns null until init has run with a non-null context.
     */
    public static synchronized ScaleBleManager getInstance() {
        return instance;
    }

    /**
     * A null context is ignored; a later call only updates mContext, and btMsgListener keeps the
     * context from the first call.
     */
    public static void init(Context context) {
        if (context != null) {
            mContext = context;
            if (instance == null) {
                instance = new ScaleBleManager();
                ScaleUser.getUser().setMac(SystemTool.genertMac(context));
                mWeightMessage = new WeightMessage();
                // Links made with or without a scan report to scanResultCallback.
                mWeightMessage.setDeviceConnectCallback(instance.scanResultCallback);
                // The handler wraps the WeightMessage and the listener takes the handler, so these
                // three must be built in this order.
                weightDataHandler = new WeightDataHandle(mWeightMessage);
                btMsgListener = BlueToothMessageListener.getInstance(mContext, weightDataHandler);
                // Any bytes the WeightMessage wants sent go out through btMsgListener's
                // writeLlsAlertLevel.
                mWeightMessage.setOnWriteDataListener(new WeightMessage.OnWriteDataListener() {
                    public void onWriteData(byte[] data) {
                        btMsgListener.writeLlsAlertLevel(data);
                    }
                });
                btMsgListener.setOnDeviceConnectedListener(new OnDeviceConnectedListener() {
                    public void onDeviceConnected(BluetoothDevice bluetoothDevice) {
                        // Remembers the device so the reconnect after deleting all users and
                        // onDeviceConnected, which tells the caller, can refer to it.
                        instance.curDevice = bluetoothDevice;
                    }
                });
                mWeightMessage.setOnDeleteAllUserListener(new WeightMessage.OnDeleteAllUserListener() {
                    // Reconnects to the last device the connected listener recorded.
                    public void onDeleteAllUser() {
                        btMsgListener.disConnectDevice();
                        btMsgListener.startConnectDevice(instance.curDevice);
                    }
                });
                mWeightMessage.setOnReceiveMeasureResultListener(new WeightMessage.OnReceiveMeasureResultListener() {
                    public void onReceiveMeasureResult() {
                        // Each received measurement sends ScaleUser.getUser() through
                        // sendUserInfo, which sets SEND_USER_INFO again.
                        instance.sendUserInfo(ScaleUser.getUser());
                    }
                });
            }
        }
    }

    /**
     * Does nothing if init never ran.
     */
    public void disConnectDevice() {
        if (btMsgListener != null) {
            btMsgListener.disConnectDevice();
        }
    }

    /**
     * Only onDeviceConnected in scanResultCallback sets CONNECTED, and onDisConnected clears it.
     * init installs that callback, so a connect without a scan counts too.
     */
    public boolean isConnected() {
        return mConnectStatus == ConnectStatus.CONNECTED;
    }

    /**
     * Holds one callback; the last registration wins, and scanResultCallback reads it on every
     * link event.
     */
    public void registerConnectCallback(ConnectCallback connectCallback) {
        this.mConnectCallback = connectCallback;
    }

    /**
     * Ignored before init, when mWeightMessage is still null.
     */
    public void registerMeasureResultCallback(IMeasureResultCallback iMeasureResultCallback) {
        if (mWeightMessage != null) {
            mWeightMessage.setMeasureResultCallback(iMeasureResultCallback);
        }
    }

    public void registerUserInfoChangedCallback(IUserInfoChangedCallback iUserInfoChangedCallback) {
        mWeightMessage.setUserInfoChangedCallback(iUserInfoChangedCallback);
    }

    /**
     * The link is dropped before the SDK objects it goes through are released.
     */
    public void releaseEfilScale() {
        if (mContext != null) {
            mContext = null;
        }
        disConnectDevice();
        this.mConnectCallback = null;
        this.mScanResultCallback = null;
        mWeightMessage.release();
        weightDataHandler.release();
        btMsgListener.release();
        FirmwareUpgrader.release();
    }

    /**
     * Runs from startScale and from init's measurement listener, and does nothing if init never
     * ran.
     */
    public void sendUserInfo(ScaleUser scaleUser) {
        if (weightDataHandler != null) {
            this.curUser = scaleUser;
            mWeightMessage.setUserCommand(UserCommand.SEND_USER_INFO);
            weightDataHandler.sendUserInfo(scaleUser);
        }
    }

    public void startConnect(BluetoothDevice bluetoothDevice) {
        if (btMsgListener != null) {
            btMsgListener.startConnectDevice(bluetoothDevice);
        }
    }

    public void startScale(ScaleUser scaleUser) {
        this.curUser = scaleUser;
        sendUserInfo(this.curUser);
    }

    /**
     * Stores the callback that scanResultCallback.onDiscovered forwards to, and then starts the
     * SDK scan.
     */
    public void startScan(ScanResultCallback scanResultCallback) {
        if (mWeightMessage != null) {
            this.mScanResultCallback = scanResultCallback;
            mWeightMessage.setDeviceConnectCallback(this.scanResultCallback);
            btMsgListener.startScanDevice();
        }
    }

    public void stopScan() {
        if (btMsgListener != null) {
            btMsgListener.stopScanDevice();
        }
    }

    public enum ConnectStatus {
        CONNECTED,
        CONNECTING,
        DISCONNECTED
    }

    /**
     * Receives every link event from the WeightMessage, from init onward, whether or not a scan
     * was started.
     */
    private IDeviceConnectCallback scanResultCallback = new IDeviceConnectCallback() {
        public void onBindSuccess() {
            ULog.i(ScaleBleManager.class.getSimpleName(), "-----onBindSuccess------");
        }

        public void onDeviceConnected() {
            ULog.i(ScaleBleManager.class.getSimpleName(), "-----onDeviceConnected------");
            if (btMsgListener != null) {
                // Once a scale connects, the scan is no longer needed.
                btMsgListener.stopScanDevice();
            }
            mConnectStatus = ConnectStatus.CONNECTED;
            if (mConnectCallback != null) {
                // Passes the device the OnDeviceConnectedListener recorded.
                mConnectCallback.onConnected(ScaleBleManager.this.curDevice);
            }
        }

        public void onDisConnected() {
            ULog.i(ScaleBleManager.class.getSimpleName(), "-----onDisConnected------");
            mConnectStatus = ConnectStatus.DISCONNECTED;
            if (mConnectCallback != null) {
                mConnectCallback.onDisConnected();
            }
        }

        public void onDiscovered(BluetoothDevice bluetoothDevice) {
            ULog.i(ScaleBleManager.class.getSimpleName(), "-----onDiscovered------name = " + bluetoothDevice.getName() + ", Addr = " + bluetoothDevice.getAddress());
            // Forwards only when startScan(ScanResultCallback) has stored a callback.
            if (mScanResultCallback != null) {
                mScanResultCallback.onDiscovered(bluetoothDevice);
            }
        }

        // Sleep and wake events are forwarded but leave mConnectStatus unchanged, so a sleeping
        // scale still counts as connected.
        public void onScaleSleep() {
            ULog.i(ScaleBleManager.class.getSimpleName(), "-----onScaleSleep------");
            if (mConnectCallback != null) {
                mConnectCallback.onScaleSleep();
            }
        }

        public void onScaleWake() {
            ULog.i(ScaleBleManager.class.getSimpleName(), "-----onScaleWake------");
            if (mConnectCallback != null) {
                mConnectCallback.onScaleWake();
            }
        }
    };

    /**
     * Leaves mScanResultCallback as it was, so a callback stored by an earlier startScan still
     * receives discoveries.
     */
    public void startScan() {
        if (mWeightMessage != null) {
            mWeightMessage.setDeviceConnectCallback(this.scanResultCallback);
            btMsgListener.startScanDevice();
        }
    }

    /**
     * Does nothing if init never ran.
     */
    public void unbindDevice() {
        if (btMsgListener != null) {
            btMsgListener.unbindDevice();
        }
    }
}
