/*
 * Empty default hooks for a custom notification's start, human-mode reply, failure and
 * disconnection; subclasses override only the hooks they need.
 */
package kr.lorrolin.efil.efilble.thermo;

public abstract class CustomNotificationCallback {
    public void onStartCustomNotification() {
    }

    public void onResponseIsHumanMode(boolean response) {
    }

    public void onFailCustomNotification() {
    }

    public void onDisconnected(){}
}
