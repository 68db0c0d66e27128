/*
 * Frames a customer-address command with the address as its single string field, and decodes the
 * reply into a CustomerAddressCommand.
 */
package com.melrinia.cashdesk.hardware.afp.request;

import com.melrinia.cashdesk.hardware.afp.command.CustomerAddressCommand;
import com.melrinia.cashdesk.hardware.afp.common.Command;
import com.melrinia.cashdesk.hardware.afp.exception.AfpException;
import com.melrinia.cashdesk.hardware.afp.util.AfpUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class CustomerAddressRequest extends AfpRequest<CustomerAddressCommand> {
    private String address;

    /**
     * Same as the base parseResponse: it hands the frame to decodeResponse.
     */
    @Override
    public CustomerAddressCommand parseResponse(byte[] bytes) {
        return decodeResponse(bytes);
    }

    public CustomerAddressRequest(String address) {
        super(Command.CUSTOMER_ADDRESS);
        this.address = address;
    }

    @Override
    protected byte[] buildBody() {
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // The whole address is one field closed by 0x1C; no length or content check is made
            // here.
            stream.write(AfpUtils.encodeString(address));
            stream.write(0x1C);
            return stream.toByteArray();
        } catch (IOException e) {
            throw new AfpException(e);
        }
    }

    /**
     * Builds a new command for each reply and lets it parse the whole frame.
     */
    public CustomerAddressCommand decodeResponse(byte[] bytes) {
        CustomerAddressCommand command = new CustomerAddressCommand();
        command.parseResponse(bytes);
        return command;
    }
}
