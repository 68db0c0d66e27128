/*
 * Parses the fiscal drive status and OFD connection reply: six integer fields followed by the date
 * of the last message. The integers are converted first, then the date text, which may be empty.
 */
package com.melrinia.cashdesk.hardware.port.response;

import com.melrinia.cashdesk.hardware.port.common.Command;
import com.melrinia.cashdesk.hardware.port.exception.PortException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import static com.melrinia.cashdesk.hardware.port.encoding.Codec.decodeCp866;
import static com.melrinia.cashdesk.hardware.port.encoding.Codec.toInteger;

public class FnStatusOfdConnectionResponse extends FrameResponse {
    private Integer fnState;
    private Integer shiftState;
    private Integer documentsCount;
    private Integer unsentCount;
    private Integer ofdConnectionStatus;
    private Integer ofdMessagesCount;
    private Date lastMessageDate;

    public FnStatusOfdConnectionResponse() {
        super(Command.FN_STATUS_OFD_CONNECTION);
    }

    @Override
    protected void parseFields(List<byte[]> fields) {
        fnState = toInteger(fields.get(0));
        shiftState = toInteger(fields.get(1));
        documentsCount = toInteger(fields.get(2));
        unsentCount = toInteger(fields.get(3));
        ofdConnectionStatus = toInteger(fields.get(4));
        ofdMessagesCount = toInteger(fields.get(5));

        try {
            String lastDate = decodeCp866(fields.get(6));
            // An empty date text leaves lastMessageDate null rather than failing the parse. Any
            // other text must match day-month-two-digit-year hours:minutes, or a PortException is
            // thrown.
            if (!lastDate.equals("")) {
                lastMessageDate = new SimpleDateFormat("dd-MM-yy HH:mm").parse(lastDate);
            }
        } catch (ParseException e) {
            throw new PortException(e);
        }
    }

    public Integer getOfdConnectionStatus() {
        // Treats a missing status as 0, so callers always get a number.
        return ofdConnectionStatus == null ? 0 : ofdConnectionStatus;
    }

    /**
     * Same null-to-zero rule as getOfdConnectionStatus.
     */
    public Integer getOfdMessagesCount() {
        return ofdMessagesCount == null ? 0 : ofdMessagesCount;
    }

    /**
     * May return null when the reply had an empty date.
     */
    public Date getLastMessageDate() {

        return lastMessageDate;
    }
}
