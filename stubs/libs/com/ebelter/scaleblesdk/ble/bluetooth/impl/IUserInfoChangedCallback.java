/* Stand-in for the ebelter body-fat scale SDK (com.ebelter.scaleblesdk, not served by any registry): only the members the app calls. */
package com.ebelter.scaleblesdk.ble.bluetooth.impl;

/** Receiver of user info changes; the app only passes it through. */
public interface IUserInfoChangedCallback {
}
