/*
 * Requests one category of device information, chosen by a KktInfoRequestType, and parses the
 * reply into a KktInfoCommand that is given the same category.
 */
package com.melrinia.cashdesk.hardware.vikiprint.command;

import com.melrinia.cashdesk.hardware.vikiprint.codec.ProtocolCodec;
import com.melrinia.cashdesk.hardware.vikiprint.common.Command;
import com.melrinia.cashdesk.hardware.vikiprint.common.KktInfoRequestType;
import com.melrinia.cashdesk.hardware.vikiprint.response.KktInfoCommand;
import com.melrinia.cashdesk.hardware.vikiprint.response.VikiprintResponse;

public class KktInfoRequest extends FiscalRequest<KktInfoCommand> {
    /**
     * The chosen category is read twice: once to encode the body and once to build the reply
     * object. A null value fails with NullPointerException when the body is built.
     */
    KktInfoRequestType requestType;

    @Override
    public KktInfoCommand createResponse(byte[] response) {
        return parseResponse(response);
    }

    public KktInfoRequest(KktInfoRequestType requestType) {
        super(Command.KKT_INFO);
        this.requestType = requestType;
    }

    @Override
    protected byte[] buildBody() {
        return ProtocolCodec.encodeInteger(requestType.getRequestNumber());
    }

    /**
     * createResponse forwards here. A fresh reply object is built on each call.
     */
    public KktInfoCommand parseResponse(byte[] response) {
        KktInfoCommand kktInfo = new KktInfoCommand(requestType);
        kktInfo.parseFrame(response);
        return kktInfo;
    }
}
