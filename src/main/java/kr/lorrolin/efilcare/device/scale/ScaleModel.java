/*
 * Contract for the measurement side of the scale. It keeps the latest raw MeasureData and server
 * grade response, controls the scale SDK session and its callbacks, and connects a Bluetooth
 * device. It also converts raw readings into a ScaleMeasureData and a ScaleMeasureGradeRequest.
 */
package kr.lorrolin.efilcare.device.scale;

import android.bluetooth.BluetoothDevice;

import app.scale.callback.ConnectCallback2;
import app.scale.callback.MeasureCallback;
import vendor.scale.ble.callback.MeasureDataCallback;
import vendor.scale.ble.model.data.MeasureData;
import kr.lorrolin.efilcare.data.remote.model.request.ScaleMeasureGradeRequest;
import kr.lorrolin.efilcare.data.remote.model.response.ScaleMeasureGradeResponse;
import kr.lorrolin.efilcare.device.scale.measure.ScaleMeasureData;

public interface ScaleModel {

    ScaleMeasureGradeResponse.Entity getMeasureResult();
    void setMeasureResult(ScaleMeasureGradeResponse.Entity measureResult);
    MeasureData getData();
    void setData(MeasureData data);

    /**
     *  ScaleSdk 연결 설정
     **/
    void startSdk();
    void sendUserInfo();
    void registerCallbacks();
    MeasureCallback getUserData();
    ConnectCallback2 getScaleData();
    void disconnect();
    void start(); // start SDK session
    void setCallback(MeasureDataCallback callback); // set callback

    /**
     *  BLE 기기 매칭 관련
     **/
    void sendCommand(Object uuid, int command);
    void connectDevice(BluetoothDevice device);

    /**
     * Both conversions read the same raw MeasureData; one yields the measure package's
     * ScaleMeasureData and the other a ScaleMeasureGradeRequest.
     */
    ScaleMeasureData toMeasureData(MeasureData map);
    ScaleMeasureGradeRequest toMeasureGradeRequest(MeasureData data);
}
