/*
 * Screen callbacks the measurement presenter drives: agreement or main content, loading and error
 * states, and each stage of finding, connecting, measuring and finishing with a scale device.
 */
package kr.lorrolin.efilcare.device.scale.connect;

import android.bluetooth.BluetoothDevice;

import kr.lorrolin.efilcare.base.BaseView;

public interface ScaleMeasureView extends BaseView {

    void showAgreement(String title, String content);

    void setLoading(boolean loading);

    void showError();

    void showMain();

    void showDevice(BluetoothDevice device);

    void showScanning();

    void showConnected();

    void showDisconnected();

    void showFinished();
}
