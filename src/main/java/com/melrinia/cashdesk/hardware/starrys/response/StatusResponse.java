/*
 * Decodes the status block that follows the common header into a DeviceInfo2 object, or lets Gson
 * fill the same object from the JSON Status member. The binary fields are read strictly in stream
 * order, so each read depends on the exact widths of all earlier ones. Adding, removing or
 * reordering one call shifts every field after it.
 */
package com.melrinia.cashdesk.hardware.starrys.response;

import com.melrinia.cashdesk.hardware.starrys.StarrysCodec;
import com.melrinia.cashdesk.hardware.starrys.command.AbstractRequest2;
import com.melrinia.cashdesk.hardware.starrys.model.DeviceInfo2;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.io.InputStream;

public class StatusResponse extends Response2 {

    @SerializedName("Status")
    private DeviceInfo2 status;

    @Override
    public void parse(AbstractRequest2 request, InputStream in) throws IOException {
        super.parse(request, in);

        // After an error no DeviceInfo2 is created, so getStatus returns null.
        if (isSuccess()) {
            status = new DeviceInfo2();

            status.setVersion(StarrysCodec.readLongArray(2, 1, in));
            status.setBuild(StarrysCodec.readLong(2, in));
            status.setSoftwareDate(StarrysCodec.readDate(in));
            status.setLeasedTo(StarrysCodec.readDate(in));
            // два байта пропускаются
            StarrysCodec.readLong(2, in);
            status.setMode(StarrysCodec.readLong(1, in));
            status.setFnStatus(StarrysCodec.readLong(1, in));
            status.setLastPrinterStatus(StarrysCodec.readLong(1, in));
            status.setFnExpirationDate(StarrysCodec.readDate(in));
            status.setFnFlags(StarrysCodec.readLong(1, in));
            status.setCurrentPrinterStatus(StarrysCodec.readLong(1, in));
            // два байта пропускаются
            StarrysCodec.readLong(2, in);
            status.setCurrentDate(StarrysCodec.readDate(in));
            status.setCurrentTime(StarrysCodec.readTime(in));
            status.setLeaseMode(StarrysCodec.readLong(1, in));
            status.setFnSerialNumber(StarrysCodec.readLongArray(16, 1, in));
            status.setFnLastFiscalDocumentNumber(StarrysCodec.readLong(4, in));
            status.setLeaseExpiredSoon(StarrysCodec.readLong(1, in));
            // This is the final field, and any bytes after it remain unread in the stream.
            status.setFnLastFiscalDocumentDate(StarrysCodec.readDateTime(in));
        }
    }

    public DeviceInfo2 getStatus() {
        return status;
    }

}
