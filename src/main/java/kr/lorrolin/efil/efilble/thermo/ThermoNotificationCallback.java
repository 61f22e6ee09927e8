package kr.lorrolin.efil.efilble.thermo;

/**
 * @Class Name : ThermoNotificationCallback
 * 온도 데이터를 전달받기 위한 콜백 데이터
 */

public abstract class ThermoNotificationCallback {
    public void onStartTemperatureNotification() {

    }

    public void onResponseTemperature(float response) {
    }

    public void onFailTemperatureNotification() {


    }
}
