/*
 * Empty default hooks that TrackerS1's notification stream calls: setup done, step and battery
 * replies, batches of sports and sleep records with a device-type code, stream failure, and the
 * end of a saved-data sync.
 */
package kr.lorrolin.efil.efilble.tracker;

import java.util.List;

/**
 * @Class Name : TrackerNotificationCallback
 * 활동량 데이터를 전달받기 위한 콜백 클래스(들)
 */

public abstract class TrackerNotificationCallback {
    public void onStartNotification() {
    }

    public void onTimelyStepResponse(String response) {
    }

    public void onCurrentStepResponse(String response) {
    }

    public void onSportsDataResponse(int deviceType, List<TrackerSportsData> sportsData) {
    }

    public void onSleepDataResponse(int deviceType, List<TrackerSleepData> sleepData) {
    }

    public void onBatteryResponse(String response) {
    }

    public void onFailNotification() {
    }

    public void onSavedDataEnd() {
    }
}
