/* Stand-in for the ebelter body-fat scale SDK (com.ebelter.scaleblesdk, not served by any registry): only the members the app calls. */
package com.ebelter.scaleblesdk.ble.upgrade;

/** Firmware upgrades of the scale. */
public final class FirmwareUpgrader {
    private FirmwareUpgrader() {
    }

    /** This stand-in never starts an upgrade, so no upgrade is left to stop. */
    public static void release() {
    }
}
