/* Stand-in for the ebelter body-fat scale SDK (com.ebelter.scaleblesdk, not served by any registry): only the members the app calls. */
package com.ebelter.scaleblesdk.ble.bluetooth.device;

import com.ebelter.scaleblesdk.ble.bluetooth.impl.WeightMessage;
import com.ebelter.scaleblesdk.model.ScaleUser;

/** Turns app requests into frames written through the WeightMessage. */
public class WeightDataHandle {
    private WeightMessage message;

    public WeightDataHandle(WeightMessage message) {
        this.message = message;
    }

    public WeightMessage getMessage() {
        return message;
    }

    /** Frame of this stand-in: btId (2 bytes), sex, age, height, role. */
    public void sendUserInfo(ScaleUser user) {
        if (message == null || user == null) return;
        message.write(new byte[]{(byte) (user.getBtId() >> 8), (byte) user.getBtId(), (byte) user.getSex(),
                (byte) user.getAge(), (byte) user.getHeight(), (byte) user.getRoleType()});
    }

    public void release() {
        message = null;
    }
}
