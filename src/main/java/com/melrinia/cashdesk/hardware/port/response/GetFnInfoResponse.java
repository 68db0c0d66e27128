/*
 * Parses the fiscal drive information reply: number and version as text, seven integer fields, and
 * an expiration date in field 5. The date is parsed last, so a bad date cannot stop the other
 * fields from being set.
 */
package com.melrinia.cashdesk.hardware.port.response;

import com.melrinia.cashdesk.hardware.port.common.Command;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import static com.melrinia.cashdesk.hardware.port.encoding.Codec.decodeCp866;
import static com.melrinia.cashdesk.hardware.port.encoding.Codec.toInteger;

public class GetFnInfoResponse extends FrameResponse {
    private String fnNumber;
    private String fnVersion;
    private Integer fnLifeCount;
    private Integer fnDocumentCount;
    private Integer fnStatus;
    private Date fnExpirationDate;
    private Integer ofdPeriod;
    private Integer fnValidityDays;
    private Integer fnRemainingCount;
    private Integer fnDocumentsLimit;

    public GetFnInfoResponse() {
        super(Command.GET_FN_INFO);
    }

    @Override
    protected void parseFields(List<byte[]> fields) {
        fnNumber = decodeCp866(fields.get(0));
        fnVersion = decodeCp866(fields.get(1));
        // toInteger converts fields 2 to 4 and 6 to 9, and field 5 is left for the date.
        fnLifeCount = toInteger(fields.get(2));
        fnDocumentCount = toInteger(fields.get(3));
        fnStatus = toInteger(fields.get(4));
        ofdPeriod = toInteger(fields.get(6));
        fnValidityDays = toInteger(fields.get(7));
        fnRemainingCount = toInteger(fields.get(8));
        fnDocumentsLimit = toInteger(fields.get(9));
        // Any exception here is swallowed and fnExpirationDate stays null. SimpleDateFormat is
        // lenient by default, so an out-of-range day rolls into the next month rather than
        // failing.
        try {
            fnExpirationDate = new SimpleDateFormat("dd-MM-yyyy").parse(decodeCp866(fields.get(5)));
        } catch (Exception e) {
            // ignore
        }
    }

    public String getFnVersion() {
        return fnVersion;
    }

    public Integer getFnDocumentCount() {
        return fnDocumentCount;
    }

    public Integer getFnValidityDays() {
        return fnValidityDays;
    }

    public Integer getFnRemainingCount() {
        return fnRemainingCount;
    }
}
