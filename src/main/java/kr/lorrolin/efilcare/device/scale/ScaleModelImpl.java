/*
 * Wraps the scale SDK singleton for the scale screen and stores the latest raw measurement and
 * grade response. sendCommand must run first, because it fetches the SDK instance and creates a
 * session, and every other SDK call goes through the scaleSdk field it fills. After that, callers
 * can register callbacks, send the user's body profile, start the session and later disconnect.
 * The two converters copy the same ten raw fields into a request object and a display object.
 */
package kr.lorrolin.efilcare.device.scale;

import android.bluetooth.BluetoothDevice;

import app.scale.MeasureSession;
import app.scale.ScaleClient;
import app.scale.ScaleSdk;
import app.scale.callback.ConnectCallback2;
import app.scale.callback.MeasureCallback;
import app.scale.callback.ScaleListener;
import vendor.scale.ble.callback.MeasureDataCallback;
import vendor.scale.ble.model.data.MeasureData;
import vendor.scale.ble.model.data.UserInfo;
import kr.lorrolin.efilcare.data.local.UserRepository;
import kr.lorrolin.efilcare.data.local.model.user.User;
import kr.lorrolin.efilcare.data.remote.model.request.ScaleMeasureGradeRequest;
import kr.lorrolin.efilcare.data.remote.model.response.ScaleMeasureGradeResponse;
import kr.lorrolin.efilcare.device.scale.measure.ScaleMeasureData;
import kr.lorrolin.efilcare.util.DateUtils;

public final class ScaleModelImpl implements ScaleModel {
    /**
     * Calls stopSession only; like every SDK method here, it needs scaleSdk to be set first.
     */
    @Override
    public void startSdk() {
        getScaleSdk().stopSession();
    }

    /**
     * Installs freshly built default listener and callback objects; getUserData and getScaleData
     * read callbacks back from the SDK.
     */
    @Override
    public void registerCallbacks() {
        getScaleSdk().setCallbacks(new ScaleListener(), new ConnectCallback2(), new MeasureCallback());
    }

    @Override
    public ScaleMeasureGradeResponse.Entity getMeasureResult() {
        return measureResult;
    }

    @Override
    public void setMeasureResult(ScaleMeasureGradeResponse.Entity data) {
        measureResult = data;
    }

    /**
     * Arguments are positional, so their order must match ScaleMeasureGradeRequest's parameters.
     * The order differs from toMeasureData's, so neither call can be copied into the other.
     */
    @Override
    public ScaleMeasureGradeRequest toMeasureGradeRequest(MeasureData data) {
        return new ScaleMeasureGradeRequest(data.weight,
                data.bodyScore, data.waterRate,
                data.temperature, data.bmi,
                data.bfm, data.muscle,
                data.fat, data.bodyAge,
                data.visceralFat);
    }

    /**
     * Same ten fields in ScaleMeasureData's own order; a null md throws a NullPointerException on
     * the first field read.
     */
    @Override
    public ScaleMeasureData toMeasureData(MeasureData md) {
        return new ScaleMeasureData(md.weight,
                md.bmi, md.fat,
                md.muscle, md.bfm,
                md.waterRate, md.temperature,
                md.visceralFat, md.bodyScore,
                md.bodyAge);
    }

    @Override
    public MeasureData getData() {
        return data;
    }

    @Override
    public void setData(MeasureData data) {
        this.data = data;
    }

    /**
     * Last grade response and raw measurement, held only in memory and null until set.
     */
    private ScaleMeasureGradeResponse.Entity measureResult;
    private MeasureData data;

    @Override
    public MeasureCallback getUserData() {
        return getScaleSdk().getMeasureCallback();
    }

    @Override
    public ConnectCallback2 getScaleData() {
        return getScaleSdk().getConnectCallback();
    }

    @Override
    public void sendUserInfo() {
        UserInfo userInfo = UserInfo.getInstance();
        User user;
        // The shared UserInfo singleton is filled only when a stored user exists; otherwise it is
        // sent with whatever values it already holds.
        if ((user = UserRepository.INSTANCE.getUser()) != null) {
            userInfo.setHeight((int) user.getHeight());
            userInfo.setWeight((float) user.getWeight());
            // Gender "F" maps to 1 and anything else, including null, maps to 0. The height cast
            // drops any fraction, so 170.9 becomes 170.
            userInfo.setGender("F".equals(user.getGender()) ? 1 : 0);
            userInfo.setMode(0);
            userInfo.setAge(DateUtils.getAgeFromBirthDate(user.getBirth()));
        }

        getScaleSdk().sendUserInfo(userInfo);
    }

    /**
     * Stops the session before dropping the client link; when there is no client, only the session
     * is stopped.
     */
    @Override
    public void disconnect() {
        getScaleSdk().stopSession();
        ScaleClient client = getScaleSdk().getClient();
        if (client != null) {
            client.disconnect();
        }
    }

    public ScaleSdk getScaleSdk() {
        return scaleSdk;
    }

    @Override
    public void start() {
        getScaleSdk().startSession();
    }

    /**
     * Without a session created by sendCommand, the callback is not attached and no error is
     * raised.
     */
    @Override
    public void setCallback(MeasureDataCallback callback) {
        MeasureSession session = getScaleSdk().getSession();
        if (session != null) {
            session.setCallback(callback);
        }
    }

    @Override
    public void connectDevice(BluetoothDevice bluetoothDevice) {
        // A null device fails here, before the SDK is reached.
        if (bluetoothDevice == null) {
            throw new NullPointerException();
        }
        getScaleSdk().connect(bluetoothDevice);
    }

    /**
     * Refreshes scaleSdk from the singleton on every call, then creates a session from the given
     * object and number.
     */
    @Override
    public void sendCommand(Object obj, int nid) {
        setScaleSdk(ScaleSdk.Companion.getInstance());
        getScaleSdk().createSession(obj, nid);
    }

    public void setScaleSdk(ScaleSdk scaleSdk) {
        this.scaleSdk = scaleSdk;
    }

    /**
     * Null until sendCommand or setScaleSdk assigns it.
     */
    public ScaleSdk scaleSdk;
}
