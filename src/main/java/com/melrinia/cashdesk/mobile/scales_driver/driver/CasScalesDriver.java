/*
 * Reads weight from a scales model over the shared USB connection. After the session starts, a
 * reply of exactly the byte 0x06 counts as success. Later packets starting with 0x06 carry the
 * weight as five ASCII characters. Each setWeightListener call sends the poll command to ask for a
 * reading.
 */
package com.melrinia.cashdesk.mobile.scales_driver.driver;

import android.content.Context;

import com.melrinia.cashdesk.mobile.scales_driver.ScalesResultListener;
import com.melrinia.cashdesk.mobile.scales_driver.ScalesSettings;
import com.melrinia.cashdesk.mobile.scales_driver.ScalesWeightListener;
import com.melrinia.cashdesk.mobile.util.Logger2;

import java.io.UnsupportedEncodingException;

public class CasScalesDriver extends AbstractScalesDriver {

    private final static byte[] pollCommand = new byte[] { (byte) 0x05, (byte) 0x11 };

    public CasScalesDriver(ScalesSettings settings) {
        super(settings);
    }

    @Override
    public void setWeightListener(ScalesWeightListener listener) {
        super.setWeightListener(listener);
        send(pollCommand);
    }

    @Override
    public void onData(byte[] data) {
        if (resultCallback != null) {
            // The first packet after start settles the result and clears the callback, so later
            // packets are parsed as weight.
            resultCallback.onResult((data != null && data.length == 1 && data[0] == (byte)0x06));
            resultCallback = null;
        }
        else if (data != null && data.length != 0 && data[0] == (byte)0x06) parseWeight(data);
    }

    private void parseWeight(byte[] data) {
        // Packets shorter than 11 bytes, or arriving with no listener, are ignored.
        if (weightListener == null || data.length < 11) return;

        // Bytes 6 to 10 hold the weight text, so the characters "01.25" give 1.25; text that does
        // not parse is logged and no weight is reported.
        byte[] weightData = new byte[] { data[6], data[7], data[8], data[9], data[10] };

        try {
            String weightString = new String(weightData, "US-ASCII");
            double weight = Double.parseDouble(weightString);
            weightListener.onWeight(weight);
        }
        catch (UnsupportedEncodingException | NumberFormatException e) {
            Logger2.logError(e);
        }
    }

    @Override
    protected void beginSession(Context context, ScalesResultListener callback) {
        super.beginSession(context, callback);
        // Sent after super has stored the callback, so its reply reaches onData as the session
        // result.
        send(new byte[] { (byte) 0x05 });
    }

}
