/*
 * Parses the diagnostic reply into device model, firmware version, serial number, OFD version and
 * a combined date and time. The date and time text fields are joined and parsed together, and
 * field 5 is skipped. Only the model and OFD version have getters.
 */
package com.melrinia.cashdesk.hardware.port.response;

import com.melrinia.cashdesk.hardware.port.common.Command;
import com.melrinia.cashdesk.hardware.port.exception.PortException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static com.melrinia.cashdesk.hardware.port.encoding.Codec.decodeCp866;

public class DiagnosticInfoResponse extends FrameResponse {
    private String deviceModel;
    private String firmwareVersion;
    private String dateDay;
    private String timeValue;
    private String serialNumber;
    private String ofdVersion;
    private Date dateTime;

    public DiagnosticInfoResponse() {
        super(Command.DIAGNOSTIC_INFO);
    }

    @Override
    protected void parseFields(List<byte[]> fields) {
        deviceModel = decodeCp866(fields.get(0));
        firmwareVersion = decodeCp866(fields.get(1));
        dateDay = decodeCp866(fields.get(2));
        timeValue = decodeCp866(fields.get(3));
        serialNumber = decodeCp866(fields.get(4));
        ofdVersion = decodeCp866(fields.get(6));

        try {
            // The day field supplies a two-digit day, a three-letter English month and a two-digit
            // year, and the time field supplies hours and minutes. A ParseException becomes a
            // PortException after the text fields are already set.
            dateTime = new SimpleDateFormat("ddMMMyyHHmm", Locale.US).parse(dateDay + timeValue);
        } catch (ParseException e) {
            throw new PortException(e);
        }
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getOfdVersion() {
        return ofdVersion;
    }
}
