/*
 * Reads weight from the two slim scales types by sending a fixed query frame and decoding the
 * four-byte weight field of the reply, scaled by the type's dot position.
 */
package com.melrinia.cashdesk.mobile.scales_driver.driver;

import android.content.Context;

import com.melrinia.cashdesk.mobile.scales_driver.ScalesResultListener;
import com.melrinia.cashdesk.mobile.scales_driver.ScalesSettings;
import com.melrinia.cashdesk.mobile.scales_driver.ScalesWeightListener;

import java.math.BigDecimal;
import java.math.BigInteger;

public class ObnolorScalesDriver extends AbstractScalesDriver {

    private final static byte[] queryCommand = new byte[] { 0x02, 0x05, 0x3A, 0x00, 0x00, 0x03, 0x00, 0x3C };

    public ObnolorScalesDriver(ScalesSettings settings) {
        super(settings);
    }

    @Override
    public void setWeightListener(ScalesWeightListener listener) {
        super.setWeightListener(listener);
        send(queryCommand);
    }

    @Override
    public void onData(byte[] data) {
        if (resultCallback != null)
        {
            // A first reply starting with 0x06 or 0x02 counts as a successful session start; later
            // packets must start with 0x02 and have 0x3A as their third byte to be parsed.
            boolean successful = data != null && data.length != 0 && (data[0] == 0x06 || data[0] == 0x02);
            resultCallback.onResult(successful);
            resultCallback = null;
        }
        else if (data != null && data.length >= 3 && data[0] == 0x02 && data[2] == 0x3A) parseWeight(data);
    }

    private void parseWeight(byte[] data) {
        if (weightListener == null || data.length < 10) return;

        // Bytes 6 to 9 are reversed into the big-endian order BigInteger expects, so the packet
        // holds a signed little-endian value: 0x39 0x30 0x00 0x00 gives 12345, or 12.345 with dot
        // position 3.
        byte[] weightData = new byte[] { data[9], data[8], data[7], data[6] };

        BigDecimal weight = new BigDecimal(new BigInteger(weightData).longValue())
                .movePointLeft(settings.getType().getDotPosition());
        weightListener.onWeight(weight.doubleValue());
    }

    @Override
    protected void beginSession(Context context, ScalesResultListener callback) {
        super.beginSession(context, callback);
        // Sends the query so that its reply becomes the session result; the null listener also
        // clears any listener set earlier.
        setWeightListener(null);
    }

}
