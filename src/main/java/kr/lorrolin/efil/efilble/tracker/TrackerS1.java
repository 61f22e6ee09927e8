/*
 * Drives one BLE step tracker through RxAndroidBle. It scans by advertised name, connects and
 * discovers services, writes AT-style text commands in 20-character pieces to one characteristic,
 * and reads replies from a notify characteristic. connectDevice must run first, because it stores
 * the device and connection that writes, notifications and state observation use; replies reach a
 * TrackerNotificationCallback only while startNotification is active. Replies are parsed as
 * "OP:value" text, except during a sync started by getSavedData, when bytes are gathered into
 * packages, analysed and the next package requested until the header's total is reached. Collected
 * sports and sleep records sit in static lists that every instance shares and that are emptied
 * when handed over.
 */
package kr.lorrolin.efil.efilble.tracker;

import android.bluetooth.BluetoothGattService;
import android.content.Context;

import com.orhanobut.logger.Logger;
import com.polidea.rxandroidble2.exceptions.BleAlreadyConnectedException;
import com.polidea.rxandroidble2.exceptions.BleScanException;

import com.polidea.rxandroidble2.RxBleClient;
import com.polidea.rxandroidble2.RxBleConnection;
import com.polidea.rxandroidble2.RxBleDevice;
import com.polidea.rxandroidble2.scan.ScanSettings;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

import kr.lorrolin.efil.efilble.R;
import kr.lorrolin.efil.efilble.common.DeviceConnectCallback;
import kr.lorrolin.efil.efilble.common.DeviceConnectStateCallback;
import kr.lorrolin.efil.efilble.common.DeviceScanCallback;
import kr.lorrolin.efil.efilble.device.EfilBLEManager;

/**
 * 计步仪S1的相关操作
 */

public class TrackerS1 {

    /**
     * The exact advertised name that scanDevice can be given as targetServiceName; the match there
     * is case-sensitive equality.
     */
    public static final String TRACKER_S1_DEVICE_NAME = "efil_t S1";
    public DeviceConnectCallback mDeviceConnectCallback;
    /**
     * Prefix of unsolicited timely-step reports; startNotification passes a line to
     * onTimelyStepResponse when its part before the first colon equals this.
     */
    public static final String TRACKER_S1_TIMELY_STEP_NT = "NT+TOPACE";
    /**
     * addCommand cuts by characters, not bytes; the two counts agree for the ASCII commands built
     * here.
     */
    private final int DATA_LENGTH = 20;                              //发送的命令字符串字节不可超过20个字节
    private final int UNICODE_LINE_FEED = 0x0A;                      //换行的ASCII码
    private final int UNICODE_CARRAGE_RETURN = 0x0D;                 //回车的ASCII码
    private final UUID TRACKER_S1_UUID_SERVER = UUID.fromString("0000190a-0000-1000-8000-00805f9b34fb");
    private final UUID TRACKER_S1_UUID_REQUEST = UUID.fromString("00000001-0000-1000-8000-00805f9b34fb");          //APP向硬件发送数据
    private final UUID TRACKER_S1_UUID_NOTIFY = UUID.fromString("00000002-0000-1000-8000-00805f9b34fb");           //硬件向APP发送数据
    private final UUID TRACKER_S1_UUID_DESCRIPTOR = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /**
     * Sent with =1 or =0 by setTimelyStep; a reply carrying this prefix is recognised but passed
     * to no callback.
     */
    private final String TRACKER_S1_TIMELY_STEP_AT = "AT+TOPACE";
    private final String TRACKER_S1_CURRENT_STEP_AT = "AT+PACE";
    /**
     * A reply with this prefix is recognised and then ignored, like AT+TOPACE.
     */
    private final String TRACKER_S1_SET_DATE_AT = "AT+DT";
    private final String TRACKER_S1_USER_HEIGHT_AT = "AT+HEIGHT";
    private final String TRACKER_S1_USER_WEIGHT_AT = "AT+WEIGHT";
    /**
     * With =n it asks for saved-data package n; getSavedData, the sync loop in startNotification
     * and deleteTrackerSavedData all build on it.
     */
    private final String TRACKER_S1_DATA_AT = "AT+DATA";
    private final String TRACKER_S1_BATTERY = "AT+BATT";
    /**
     * The default zone's raw offset in seconds, fixed when the class loads; getRawOffset leaves
     * out daylight saving, so UTC+9 gives 32400.
     */
    public static long TimeZoneOffset = TimeZone.getDefault().getRawOffset() / 1000;
    /**
     * Gives 14 digits in the default time zone, so AT+DT= plus the stamp is 20 characters before
     * the line ending is added.
     */
    private SimpleDateFormat formatter = new SimpleDateFormat(
            "yyyyMMddHHmmss", Locale.KOREA);

    private Context appContext;
    private RxBleClient rxBleClient;
    private RxBleDevice device;
    /**
     * Set by connectDevice once the link is up and never cleared; writeCommand and
     * startNotification need it to be non-null.
     */
    private RxBleConnection rxBleConnection;
    private Disposable scanSubscription;
    private Disposable connectionStateSubscription;
    private Disposable notificationSubscription;
    /**
     * Owns the link: disposing it closes the connection, which disconnectDevice and the error
     * handlers of writeCommand and the notification stream do.
     */
    private Disposable connectSubscription;
    private Disposable batterySubscription;
    private List<BluetoothGattService> bluetoothGattServices;
    /**
     * Buffer for the saved-data package being received; replaced when notifications start, after
     * each full package and when a sync ends.
     */
    private TrackerDataAnalyst.MonitorData monitorData;

    /**
     * Only stores the context and client; connectDevice must run before any command, notification
     * or connection-state method.
     */
    public TrackerS1(Context context, RxBleClient client) {
        appContext = context;
        rxBleClient = client;
        monitorData = new TrackerDataAnalyst.MonitorData();
    }

    /**
     * Appends CRLF and writes the text in successive 20-character pieces, each as its own
     * characteristic write. AT+WEIGHT=70 becomes 14 characters and one write; setDate's AT+DT=
     * plus 14 digits becomes 22 characters, written as 20 and then 2.
     */
    private void addCommand(String msg) {
        System.out.println("writeCommand : " + msg);
        msg = msg + "\r\n";
        int length = msg.length();
        for (int i = 0; i < length; i += DATA_LENGTH) {
            int end = i + DATA_LENGTH;
            if (end > length) {
                end = length;
            }
            byte[] data = msg.substring(i, end).getBytes();
            writeCommand(data);
        }
    }

    /**
     * Turns a notification into text by dropping every CR and LF byte and casting each remaining
     * byte to one char; the bytes A, T, :, 1, CR, LF give "AT:1".
     */
    private String dataPorting(byte[] data) {
        StringBuilder builder = new StringBuilder(data.length);
        for (int i = 0; i < data.length; i++) {
            byte temp = data[i];
            if (temp != UNICODE_CARRAGE_RETURN && temp != UNICODE_LINE_FEED) {
                builder.append((char) temp);
            }
        }
        return builder.toString();
    }

    /**
     * 根据步数和身高来计算针对S1型号手环
     */
    public static int getDistanceByStep(long step, double height) {
        // Steps times height divided by 300, truncated: height 180 and 1000 steps give 180 / 3 /
        // 100 * 1000 = 600.
        return (int) (float) (height / 3.0 / 100.0 * step);
    }

    /**
     * 根据步数和体重进行计算卡路里
     */
    public static int getCalorie(double weight, double step) {
        // Weight 60 and 1000 steps give 60 * 2.21 * 0.708 * 1.0 = 93.88, truncated to 93; step is
        // a double, so 500 steps keep the half and give 46.
        return (int) (float) (weight * 2.21 * 0.708 * (step / 1000));
    }

    /**
     * Static, so every TrackerS1 instance adds to and drains the same two lists; records stay
     * until getSleepData or getSportsData empties them.
     */
    private static List<TrackerSleepData> sleepDataList = new ArrayList<>();
    private static List<TrackerSportsData> sportsDataList = new ArrayList<>();

    public void addSportsData(TrackerSportsData sportsData) {
        // Keeps a record only when its start time and length are not negative and its step count
        // is non-zero; any other record is dropped without notice.
        if (sportsData.startTime.getTime() >= 0 && sportsData.sportsLong >= 0 && sportsData.steps != 0) {
            sportsDataList.add(sportsData);
        }
    }

    public void addSleepData(TrackerSleepData sleepData) {
        // Only the start time is checked for sleep records; a negative epoch value drops the
        // entry.
        if (sleepData.Start_Time.getTime() >= 0) {
            sleepDataList.add(sleepData);
        }
    }

    /**
     * Returns a copy of the collected records and empties the shared list, so each record is
     * handed over once; removeAll with the list itself clears it.
     */
    public List<TrackerSleepData> getSleepData() {
        List<TrackerSleepData> data = new ArrayList<>();
        data.addAll(sleepDataList);
        sleepDataList.removeAll(sleepDataList);
        return data;
    }

    /**
     * The same copy-then-clear handover as getSleepData, for sports records.
     */
    public List<TrackerSportsData> getSportsData() {
        List<TrackerSportsData> data = new ArrayList<>();
        data.addAll(sportsDataList);
        sportsDataList.removeAll(sportsDataList);
        return data;
    }

    /**
     * Writes one piece to the request characteristic and needs rxBleConnection from connectDevice.
     * A failed write closes the link through connectSubscription and reports
     * onBluetoothDeviceWriteError on the main thread.
     */
    private void writeCommand(byte[] data) {
        rxBleConnection.writeCharacteristic(TRACKER_S1_UUID_REQUEST, data).observeOn(AndroidSchedulers.mainThread()).subscribe(new DisposableSingleObserver<byte[]>() {
            @Override
            public void onError(Throwable e) {
                connectSubscription.dispose();
                mDeviceConnectCallback.onBluetoothDeviceWriteError();
                e.printStackTrace();
            }

            @Override
            public void onSuccess(byte[] bytes) {
            }
        });
    }

    /**
     * The AT+BATT:value reply comes back through startNotification as onBatteryResponse, not from
     * this method.
     */
    public void getBatteryLevel() {
        addCommand(TRACKER_S1_BATTERY);
    }

    /**
     * The AT+PACE:value reply comes back through startNotification as onCurrentStepResponse.
     */
    public void getCurrentStep() {
        addCommand(TRACKER_S1_CURRENT_STEP_AT);
    }


    /**
     * on is unboxed, so a null Boolean throws NullPointerException; true sends AT+TOPACE=1 and
     * false sends AT+TOPACE=0.
     */
    public void setTimelyStep(Boolean on) {
        if (on) {
            addCommand(TRACKER_S1_TIMELY_STEP_AT + "=1");
        } else {
            addCommand(TRACKER_S1_TIMELY_STEP_AT + "=0");
        }

    }

    /**
     * Static, so a single tick subscription exists across all instances.
     */
    private static Disposable trackingTicks;

    /**
     * After timely tracking is toggled, each tick asks the shared tracker for its current steps; a
     * new setup replaces the previous one.
     */
    static void setupAfterToggleTracking(Observable<Long> ticks) {
        if (trackingTicks != null) trackingTicks.dispose();
        // Each tick sends AT+PACE through the singleton's tracker; the reply reaches
        // onCurrentStepResponse only while that tracker's notifications are running.
        trackingTicks = ticks.subscribe(tick -> EfilBLEManager.getInstance().getTrackerS1().getCurrentStep());
    }

    public void setDate() {
        // Stamps the phone's current time; the formatter fixes the digit layout and zone.
        Date date = new Date(System.currentTimeMillis());
        addCommand(TRACKER_S1_SET_DATE_AT + "=" + formatter.format(date));
    }

    public void setUserHeight(int height) {
        addCommand(TRACKER_S1_USER_HEIGHT_AT + "=" + height);

    }

    /**
     * 设置使用者的体重
     */
    public void setUserWeight(int weight) {//AT指令最大长度为20
        addCommand(TRACKER_S1_USER_WEIGHT_AT + "=" + weight);

    }

    /**
     * Index of the next package to request, which is also the number of packages of the current
     * sync received in full.
     */
    private int SYN_PACKAGE_NUMBER = 0;
    /**
     * Package total from the last analysed header; deleteTrackerSavedData sends it, and it stays 0
     * until some package has been analysed.
     */
    private int tmpTotal;
    /**
     * When true, startNotification treats incoming bytes as package data rather than as OP:value
     * text.
     */
    private boolean synDataStart = false;

    /**
     * 获取保存在手环上的数据
     */
    public void getSavedData() {
        // Set before the request goes out so the first reply bytes enter the package branch of
        // startNotification; replies arrive only while that stream is active.
        synDataStart = true;
        addCommand(TRACKER_S1_DATA_AT + "=" + 0);
        SYN_PACKAGE_NUMBER = 0;
    }

    public void deleteTrackerSavedData() {
        // Sends AT+DATA=<tmpTotal>; before any package has been analysed that is AT+DATA=0, the
        // same text getSavedData sends.
        addCommand(TRACKER_S1_DATA_AT + "=" + tmpTotal);
    }

    /**
     * Connects with autoConnect off, keeps the connection before discovering services, then keeps
     * the services. The link lasts while connectSubscription is not disposed.
     */
    public void connectDevice(String macAddress, DeviceConnectCallback callback) {
        // When this device is already connected, the open link stays the one disconnectDevice closes.
        Disposable previousSubscription = connectSubscription;
        device = rxBleClient.getBleDevice(macAddress);
        mDeviceConnectCallback = callback;
        // The connection is stored before discovery so that writes can use it as soon as
        // responseServices is called.
        connectSubscription = device.establishConnection(false)
                .flatMapSingle(connection -> {
                        rxBleConnection = connection;
                        return connection.discoverServices();
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        services -> {
                                bluetoothGattServices = services.getBluetoothGattServices();
                                callback.responseServices(macAddress, bluetoothGattServices);
                        },
                        throwable -> {
                                throwable.printStackTrace();
                                if (throwable instanceof BleAlreadyConnectedException) {
                                    connectSubscription = previousSubscription;
                                    callback.onBluetoothAlreadyConnected();
                                } else {
                                    callback.onBluetoothConnectCancel();
                                }
                        }
                );
    }

    /**
     * Disposing the connection subscription closes the link; the notification and state
     * subscriptions are not disposed here.
     */
    public void disconnectDevice() {
        if (connectSubscription != null && !connectSubscription.isDisposed()) {
            connectSubscription.dispose();
        }
    }

    /**
     * Needs rxBleConnection from connectDevice. Resets the sync state so bytes from an interrupted
     * sync do not mix into the next one. setupNotification first emits an inner stream once
     * notifications are enabled, which triggers onStartNotification, and flatMap then passes on
     * the bytes of each notification.
     */
    public void startNotification(TrackerNotificationCallback callback) {
        ///////通知特徴 설정//////////////////
        synDataStart = false;
        SYN_PACKAGE_NUMBER = 0;
        monitorData = new TrackerDataAnalyst.MonitorData();
        notificationSubscription = rxBleConnection.setupNotification(TRACKER_S1_UUID_NOTIFY)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(notificationObservable -> callback.onStartNotification())
                .flatMap(notificationObservable -> notificationObservable)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {

                        // Sync mode: bytes are appended to monitorData until it reports full; what
                        // counts as full is decided by MonitorData.
                        if (synDataStart) {
                            if (response != null && !monitorData.isFull()) {
                                monitorData.addData(response);
                            }

                            // A full package is analysed, and a failing analysis is only printed:
                            // the package still counts and the sync moves on.
                            if (monitorData.isFull()) {
                                try {
                                    TrackerDataAnalyst.analystData(monitorData);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                SYN_PACKAGE_NUMBER++;
                                System.out.println("monitorData.isFull() = " + monitorData.isFull() + ",SYN_PACKAGE_NUMBER = " + SYN_PACKAGE_NUMBER);
                                // The header's total sets how many packages to fetch: with total
                                // 3, packages 0, 1 and 2 are requested, and the sync ends once
                                // SYN_PACKAGE_NUMBER reaches 3.
                                tmpTotal = monitorData.header.total;
                                if (SYN_PACKAGE_NUMBER < tmpTotal) {
                                    String str = TRACKER_S1_DATA_AT + "=" + SYN_PACKAGE_NUMBER;
                                    // A fresh buffer is in place before the next request, so its
                                    // reply does not join the finished package.
                                    monitorData = new TrackerDataAnalyst.MonitorData();
                                    addCommand(str);
                                } else {
                                    // Last package: hands over what addSportsData and addSleepData
                                    // collected, tagging sports with 1002 and sleep with 1000 and
                                    // skipping empty lists, then always signals onSavedDataEnd and
                                    // goes back to text mode.
                                    List<TrackerSportsData> sportsDatas = getSportsData();
                                    if (sportsDatas.size() > 0) {
                                        callback.onSportsDataResponse(1002, sportsDatas);
                                    }
                                    List<TrackerSleepData> sleepDatas = getSleepData();
                                    if (sleepDatas.size() > 0) {
                                        callback.onSleepDataResponse(1000, sleepDatas);
                                    }
                                    callback.onSavedDataEnd();
                                    monitorData = new TrackerDataAnalyst.MonitorData();
                                    synDataStart = false;
                                }
                            }

                        } else {
                            // Text mode: CR and LF are stripped and the line is split on colons,
                            // and only the first two fields are used, so "AT+BATT:85" calls
                            // onBatteryResponse("85") and any third field is lost.
                            if (response != null && response.length > 0) {
                                String command = dataPorting(response);
                                if (command.length() > 0) {
                                    String[] cmd = command.split(":");
                                    if (cmd.length < 2) {
                                        // Returns from this one notification only; the
                                        // subscription keeps running.
                                        return;
                                    }
                                    String operation = cmd[0];

                                    String data = cmd[1];
                                    int tag = -1;
                                    // An unknown prefix leaves tag at -1, which matches no case
                                    // below, so the line is ignored.
                                    switch (operation) {
                                        case TRACKER_S1_TIMELY_STEP_NT:
                                            tag = 2;
                                            break;
                                        case TRACKER_S1_TIMELY_STEP_AT:
                                            tag = 1;
                                            break;
                                        case TRACKER_S1_CURRENT_STEP_AT:
                                            tag = 4;
                                            break;
                                        case TRACKER_S1_SET_DATE_AT:
                                            tag = 0;
                                            break;
                                        case TRACKER_S1_BATTERY:
                                            tag = 3;
                                            break;
                                    }

                                    // Only tags 2, 3 and 4 reach the callback; AT+TOPACE and AT+DT
                                    // replies are recognised but dropped.
                                    switch (tag) {
                                        case 0:
                                            //Not used
                                            break;
                                        case 1:
                                            //Not used
                                            break;
                                        case 2:
                                            callback.onTimelyStepResponse(data);
                                            break;
                                        case 3:
                                            callback.onBatteryResponse(data);
                                            break;
                                        case 4:
                                            callback.onCurrentStepResponse(data);
                                            break;
                                    }
                                }
                            }

                        }
                }, e -> {
                        // A notification error closes the whole link through connectSubscription,
                        // which connectDevice must have set.
                        connectSubscription.dispose();
                        callback.onFailNotification();
                        e.printStackTrace();
                });

    }

    /**
     * Stops only the notification stream; the connection stays open.
     */
    public void stopNotification() {
        if (notificationSubscription != null && !notificationSubscription.isDisposed()) {
            notificationSubscription.dispose();
        }


    }

    public boolean isScanning() {
        if (scanSubscription != null && !scanSubscription.isDisposed()) {
            return true;
        } else {
            return false;
        }
    }

    public void stopScanning() {
        if (scanSubscription != null && !scanSubscription.isDisposed()) {
            scanSubscription.dispose();
        }
    }

    /**
     * Scan ble device
     * Return the scanned device and services by callback(DeviceScanCallback)
     */
    public void scanDevice(final DeviceScanCallback callback, final String targetServiceName) {
        // A new scan replaces any running one, and each scan starts with an empty list of reported
        // addresses.
        if (isScanning()) {
            stopScanning();
        }
        final ArrayList<String> savedDeviceMacs = new ArrayList<>();
        scanSubscription = rxBleClient
                .scanBleDevices(new ScanSettings.Builder().build())
                .subscribe(
                        scanResult -> {
                                // Reports a device only when its advertised name equals
                                // targetServiceName exactly and its MAC has not yet been reported
                                // in this scan; advertisements without a name are skipped.
                                if (scanResult.getBleDevice().getName() != null) {
                                    if (scanResult.getBleDevice().getName().equals(targetServiceName)) {
                                        if (!savedDeviceMacs.contains(scanResult.getBleDevice().getMacAddress())) {
                                            Logger.i(scanResult.getBleDevice().getName() + " : " + scanResult.getBleDevice().getMacAddress());
                                            savedDeviceMacs.add(scanResult.getBleDevice().getMacAddress());
                                            callback.responseServices(scanResult.getBleDevice());
                                        }
                                    }
                                }

                        },
                        throwable -> {
                                // Reason 1 goes to bluetoothDisabled and reason 4 to
                                // locationDisabled; every other reason and every non-scan error go
                                // to anotherError. Any error ends the scan, so scanDevice must be
                                // called again.
                                if (throwable instanceof BleScanException) {
                                    switch (((BleScanException) throwable).getReason()) {
                                        case 1:
                                            callback.bluetoothDisabled();
                                            break;
                                        case 3:
                                            // Logged and reported to the caller as another error.
                                            Logger.i(appContext.getString(R.string.bluetooth_permission_error));
                                            callback.anotherError();
                                            break;
                                        case 4:
                                            callback.locationDisabled();
                                            break;
                                        default:
                                            callback.anotherError();
                                            throwable.printStackTrace();
                                            break;

                                    }
                                } else {
                                    throwable.printStackTrace();
                                    callback.anotherError();
                                }
                        }
                );
    }

    /**
     * Needs device from connectDevice. Replaces any earlier observer; states other than CONNECTED
     * and DISCONNECTED are ignored.
     */
    public void setConnectionStateCallback(final DeviceConnectStateCallback callback) {
        if (connectionStateSubscription != null && !connectionStateSubscription.isDisposed()) {
            connectionStateSubscription.dispose();
        }
        connectionStateSubscription = device.observeConnectionStateChanges()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        connectionState -> {
                                switch (connectionState) {
                                    case CONNECTED:
                                        callback.bluetoothConnected();
                                        break;
                                    case DISCONNECTED:
                                        // Observation stops at the first disconnect, so after
                                        // reconnecting this method must be called again to hear
                                        // state changes.
                                        if (connectionStateSubscription != null && !connectionStateSubscription.isDisposed()) {
                                            connectionStateSubscription.dispose();
                                        }
                                        callback.bluetoothDisconnected();
                                        break;
                                }
                        },
                        throwable -> {
                                // An error also ends observation before bluetoothConnectStateError
                                // is reported.
                                throwable.printStackTrace();
                                if (connectionStateSubscription != null && !connectionStateSubscription.isDisposed()) {
                                    connectionStateSubscription.dispose();
                                }
                                callback.bluetoothConnectStateError();
                        }
                );


    }

    /**
     * True only while connectDevice's subscription is live and a connection has been stored.
     * rxBleConnection is never cleared, so after the link drops the answer rests on
     * connectSubscription, which counts as disposed once it has ended with an error.
     */
    public boolean isConnectedDevice() {
        if (connectSubscription != null && rxBleConnection != null)
            return !connectSubscription.isDisposed();
        return false;
    }

}
