/*
 * Drives a scale measurement: connectDevice sends a command through the model and installs a scan
 * callback, the first device found is connected and listeners are bound, and each reading that
 * arrives is stored in the model and posted to the server for grading. The graded entity is saved
 * back into the model, after which the SDK singleton's callbacks are cleared and the view is put
 * into its loading state. The measuring flag and device field, shared by these callbacks, stop a
 * second device from being connected. loadAgreement must succeed before acceptAgreement, since it
 * stores the privacy object that acceptAgreement posts.
 */
package kr.lorrolin.efilcare.device.scale.connect;

import android.bluetooth.BluetoothDevice;

import java.util.Objects;

import app.scale.ScaleSdk;
import app.scale.callback.ConnectCallback2;
import app.scale.callback.MeasureCallback;
import app.scale.callback.ScaleListener;
import device.scale.sdk.ScaleDevice;
import vendor.scale.ble.model.data.MeasureData;
import vendor.scale.ble.callback.MeasureDataCallback;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import kotlin.Unit;

import kr.lorrolin.efilcare.data.local.UserRepository;
import kr.lorrolin.efilcare.data.local.model.user.User;
import kr.lorrolin.efilcare.data.remote.EfilCareAPI;
import kr.lorrolin.efilcare.data.remote.model.request.ScaleMeasureGradeRequest;
import kr.lorrolin.efilcare.data.remote.model.response.AgreementResponse;
import kr.lorrolin.efilcare.data.remote.model.response.ScaleMeasureGradeResponse;
import kr.lorrolin.efilcare.device.scale.ScaleModel;
import kr.lorrolin.efilcare.device.scale.measure.ScaleMeasureData;

public final class ScaleMeasurePresenterImpl implements ScaleMeasurePresenter {

    private ScaleMeasureView view;

    /**
     * Set by startMeasuring and cleared only by reset; while true, connect ignores any further
     * found devices.
     */
    private boolean measuring;

    /**
     * Set from the SDK's connected callback, not from connect; reset disconnects through the model
     * only when this is non-null.
     */
    private BluetoothDevice device;

    /**
     * Holds the subscription of every request this presenter starts; reset replaces it with a
     * fresh container.
     */
    private CompositeDisposable disposables;

    private ScaleModel model;

    /**
     * Filled by loadAgreement and read by acceptAgreement, which throws a NullPointerException if
     * it is still null.
     */
    private AgreementResponse.Privacy privacy;

    public ScaleMeasurePresenterImpl(ScaleMeasureView mView, ScaleModel model) {
        view = mView;
        this.model = model;
        disposables = new CompositeDisposable();
    }

    public final ScaleModel getModel() {

        return model;
    }

    public ScaleMeasureView getView() {
        return view;
    }

    @Override
    public void setView(ScaleMeasureView view) {
        this.view = view;
    }

    @Override
    public CompositeDisposable getDisposables() {
        return disposables;
    }

    public void setDisposables(CompositeDisposable disposables) {
        this.disposables = disposables;
    }

    public final void setPrivacy(AgreementResponse.Privacy privacy) {
        this.privacy = privacy;
    }

    @Override
    public void stopScan() {

        model.start();
    }

    public void startMeasuring() {

        // Set before binding so that later found devices are rejected by connect.
        measuring = true;
        bindListeners();
    }

    @Override
    public void stopListening() {

        model.startSdk();
    }

    @Override
    public void submitPendingData() {

        // Does nothing when no reading has been stored yet; otherwise sends the stored reading for
        // grading again.
        if (model.getData() != null) {

            requestGrade(Objects.requireNonNull(model.getData()));
        }
    }

    @Override
    public ScaleMeasureGradeRequest buildRequest() {

        // Throws a NullPointerException when the model holds no reading yet.
        ScaleMeasureGradeRequest request = model.toMeasureGradeRequest(Objects.requireNonNull(model.getData()));
        return request;
    }

    @Override
    public void bindListeners() {

        // Registered before the getters below are read; any callback object that is null makes its
        // hook be skipped.
        model.registerCallbacks();

        ConnectCallback2 connectionListener = model.getScaleData();
        if (connectionListener != null) {
            // Connection completes the handshake: setDevice records the device, sends the user
            // info and starts the SDK.
            connectionListener.setOnConnected((scale, device) -> {
                setDevice(device);
                return Unit.INSTANCE;
            });
        }
        ConnectCallback2 disconnectionListener = model.getScaleData();
        if (disconnectionListener != null) {
            disconnectionListener.setOnDisconnected((scale, device) -> {
                onDeviceDisconnected(device);
                return Unit.INSTANCE;
            });
        }
        MeasureCallback scanningListener = model.getUserData();
        if (scanningListener != null) {
            // When the scale starts measuring, the view switches to its scanning state.
            scanningListener.setOnMeasuring(() -> {
                notifyScanning();
                return Unit.INSTANCE;
            });
        }
        ConnectCallback2 measureDoneListener = model.getScaleData();
        if (measureDoneListener != null) {
            measureDoneListener.setOnMeasureDone(scale -> {
                onMeasureDone(scale);
                return Unit.INSTANCE;
            });
        }
        MeasureCallback dataListener = model.getUserData();
        if (dataListener != null) {
            // Each result reading is stored and sent for grading at once.
            dataListener.setOnResult(data -> {
                onDataReceived(data);
                return Unit.INSTANCE;
            });
        }
        MeasureCallback finishListener = model.getUserData();
        if (finishListener != null) {
            // A failed measurement starts the SDK, disconnects and shows the finished state.
            finishListener.setOnFail(() -> {
                stopAndFinish();
                return Unit.INSTANCE;
            });
        }
    }

    @Override
    public ScaleMeasureData getSession() {

        MeasureData data = model.getData();
        // Throws a NullPointerException when no reading has arrived yet.
        return model.toMeasureData(Objects.requireNonNull(data));
    }

    @Override
    public ScaleMeasureGradeResponse.Entity getEntity() {

        // Null until requestGrade has stored a grading response.
        return model.getMeasureResult();
    }

    @Override
    public void acceptAgreement() {

        User user = UserRepository.INSTANCE.getUser();
        // A missing user or record key, or a privacy object not yet loaded, throws a
        // NullPointerException before any request is sent.
        String recordkey = user != null ? user.getRecordkey() : null;

        // On success the main screen is shown; failures are swallowed by IgnorePostError, so the
        // view stays as it was.
        Disposable disposable = EfilCareAPI.INSTANCE.requestPostUserAgreement(Objects.requireNonNull(recordkey), Objects.requireNonNull(privacy), it -> {
            view.showMain();
            return Unit.INSTANCE;
        }, IgnorePostError.INSTANCE, true);
        getDisposables().add(disposable);
    }

    @Override
    public void loadAgreement() {

        User user = UserRepository.INSTANCE.getUser();
        String recordkey = user != null ? user.getRecordkey() : null;

        // Failures are swallowed by IgnoreAgreementError, so the view then shows neither the
        // agreement nor the main screen.
        Disposable disposable = EfilCareAPI.INSTANCE.requestUserAgreement(Objects.requireNonNull(recordkey), 0, it -> {
            // A response without privacy data leaves the screen unchanged and privacy unset.
            if (it.getPrivacy() != null) {
                AgreementResponse.Privacy privacy = it.getPrivacy();
                this.privacy = privacy;
                // The agreement is shown only while it has not been accepted yet
                if (privacy.getStatus() < 1) {
                    // Example: status 0 shows the agreement, which needs a non-null title and
                    // content; status 1 shows the main screen.
                    view.showAgreement(Objects.requireNonNull(privacy.getTitle()), Objects.requireNonNull(privacy.getContent()));
                } else {
                    view.showMain();
                }
            }
            return Unit.INSTANCE;
        }, IgnoreAgreementError.INSTANCE, true);
        getDisposables().add(disposable);
    }

    @Override
    public void reset() {

        disposables = new CompositeDisposable();
        // Clearing the flag lets connect accept a new device; only a device that completed
        // connection through setDevice is disconnected.
        measuring = false;
        if (device != null) {
            model.disconnect();
            device = null;
        }
    }

    public void requestGrade(MeasureData data) {

        // The request is built from the reading passed in, which need not be the one stored in the
        // model.
        ScaleMeasureGradeRequest request = model.toMeasureGradeRequest(data);

        User user = UserRepository.INSTANCE.getUser();
        String recordkey = user != null ? user.getRecordkey() : null;

        Disposable disposable = EfilCareAPI.INSTANCE.requestScaleMeasureGrade(Objects.requireNonNull(recordkey), request, it -> {
            model.setMeasureResult(it.getEntity());
            // The result just stored is read back, so a response without an entity throws a
            // NullPointerException here.
            completeMeasure(Objects.requireNonNull(model.getMeasureResult()));
            return Unit.INSTANCE;
        }, it -> {
            // A failed grading request only shows the error state; the stored reading stays for
            // submitPendingData.
            view.showError();
            return Unit.INSTANCE;
        });
        getDisposables().add(disposable);
    }

    public void notifyScanning() {

        view.showScanning();
    }

    @Override
    public void connectDevice(Object obj, int type) {

        // The scan callback is installed right after the command; each found device goes to
        // connect, which keeps only the first.
        model.sendCommand(obj, type);
        model.setCallback(new MeasureDataCallback() {

            @Override
            public void onDeviceFound(BluetoothDevice device, int rssi, byte[] scanRecord) {

                connect(device);
            }

            @Override
            public void onStart() {

                // Called when the scale session starts, before any reading arrives.
                view.showConnected();
            }

            @Override
            public void onStop() {
            }
        });
    }

    public void connect(BluetoothDevice device) {

        // Example: device A found while measuring is false and device is null is shown and
        // connected; a later device B is ignored because startMeasuring already set measuring to
        // true.
        if (!measuring && this.device == null) {
            view.showDevice(device);
            model.connectDevice(device);

            startMeasuring();
        }
    }

    public void setDevice(BluetoothDevice device) {

        this.device = device;
        // The user info is sent before the SDK is started.
        model.sendUserInfo();
        model.startSdk();
    }

    public void onDataReceived(MeasureData data) {

        // Stored first so getSession, buildRequest and submitPendingData can reuse this reading.
        model.setData(data);
        requestGrade(Objects.requireNonNull(model.getData()));
    }

    public void onDeviceDisconnected(BluetoothDevice device) {

        view.showDisconnected();
    }

    public void completeMeasure(ScaleMeasureGradeResponse.Entity data) {

        // Clears the connect, measure and general listeners held by the SDK singleton so no
        // further callbacks reach this presenter; each one may be null and is then skipped.
        ConnectCallback2 connectionListener = ScaleSdk.getInstance().getConnectCallback();
        if (connectionListener != null) {
            connectionListener.clear();
        }
        MeasureCallback measureListener = ScaleSdk.getInstance().getMeasureCallback();
        if (measureListener != null) {
            measureListener.clear();
        }
        ScaleListener sdkListener = ScaleSdk.getInstance().getListener();
        if (sdkListener != null) {
            sdkListener.clear();
        }
        // Loading is switched on here and is never switched off in this class.
        view.setLoading(true);
    }

    public final void stopAndFinish() {

        model.startSdk();
        model.disconnect();

        view.showFinished();
    }

    public void onMeasureDone(ScaleDevice scale) {
    }
}
