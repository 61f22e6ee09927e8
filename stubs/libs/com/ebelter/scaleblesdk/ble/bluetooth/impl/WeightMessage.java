/* Stand-in for the ebelter body-fat scale SDK (com.ebelter.scaleblesdk, not served by any registry): only the members the app calls. */
package com.ebelter.scaleblesdk.ble.bluetooth.impl;

import com.ebelter.scaleblesdk.ble.model.UserCommand;

/** Holds the listeners and callbacks of one scale link. */
public class WeightMessage {
    public interface OnWriteDataListener {
        void onWriteData(byte[] data);
    }

    public interface OnDeleteAllUserListener {
        void onDeleteAllUser();
    }

    public interface OnReceiveMeasureResultListener {
        void onReceiveMeasureResult();
    }

    OnWriteDataListener writeDataListener;
    OnDeleteAllUserListener deleteAllUserListener;
    OnReceiveMeasureResultListener receiveMeasureResultListener;
    IMeasureResultCallback measureResultCallback;
    IUserInfoChangedCallback userInfoChangedCallback;
    IDeviceConnectCallback deviceConnectCallback;
    UserCommand userCommand;

    public void setOnWriteDataListener(OnWriteDataListener l) {
        writeDataListener = l;
    }

    public void setOnDeleteAllUserListener(OnDeleteAllUserListener l) {
        deleteAllUserListener = l;
    }

    public void setOnReceiveMeasureResultListener(OnReceiveMeasureResultListener l) {
        receiveMeasureResultListener = l;
    }

    public void setMeasureResultCallback(IMeasureResultCallback c) {
        measureResultCallback = c;
    }

    public void setUserInfoChangedCallback(IUserInfoChangedCallback c) {
        userInfoChangedCallback = c;
    }

    public void setDeviceConnectCallback(IDeviceConnectCallback c) {
        deviceConnectCallback = c;
    }

    public IDeviceConnectCallback getDeviceConnectCallback() {
        return deviceConnectCallback;
    }

    public void setUserCommand(UserCommand command) {
        userCommand = command;
    }

    /** Sends bytes to the scale through the write listener. */
    public void write(byte[] data) {
        if (writeDataListener != null) writeDataListener.onWriteData(data);
    }

    public void release() {
        writeDataListener = null;
        deleteAllUserListener = null;
        receiveMeasureResultListener = null;
        measureResultCallback = null;
        userInfoChangedCallback = null;
        deviceConnectCallback = null;
        userCommand = null;
    }
}
