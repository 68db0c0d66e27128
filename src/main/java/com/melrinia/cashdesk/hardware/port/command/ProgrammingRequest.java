/*
 * Builds the device programming command from a login, a password and an optional new password, and
 * parses the reply into a Programming object. Values are encoded in CP866 in the order login,
 * password, new password. parseResponse delegates to createResponse, which parses into a fresh
 * object on each call.
 */
package com.melrinia.cashdesk.hardware.port.command;

import com.melrinia.cashdesk.hardware.port.common.Command;
import com.melrinia.cashdesk.hardware.port.response.FrameResponse;
import com.melrinia.cashdesk.hardware.port.response.Programming;
import com.melrinia.cashdesk.hardware.port.encoding.RequestBuilder;

import static com.melrinia.cashdesk.hardware.port.encoding.Codec.encodeCp866;

/**
 * Команда программирования ККТ
 */
public class ProgrammingRequest extends FrameCommand<Programming> {
    private String login;
    private String password;
    private String newPassword;

    @Override
    public Programming parseResponse(byte[] response) {
        return createResponse(response);
    }

    public ProgrammingRequest(String login, String password, String newPassword) {
        super(Command.PROGRAMMING);
        this.login = login;
        this.password = password;
        this.newPassword = newPassword;
    }

    /**
     * Sends no new password: newPassword stays null and is still passed to encodeCp866 as the
     * third value.
     */
    public ProgrammingRequest(String login, String password) {
        this(login, password, null);
    }

    @Override
    protected byte[] encodePayload() {
        // String.valueOf turns a null password into the four-character text "null", so that text
        // is sent instead of failing.
        return new RequestBuilder()
                .append(encodeCp866(login))
                .append(encodeCp866(String.valueOf(password)))
                .append(encodeCp866(newPassword))
                .toByteArray();
    }

    /**
     * @return ответ на команду программирования
     */
    public Programming createResponse(byte[] response) {
        Programming resp = new Programming();
        resp.parse(response);
        return resp;
    }
}
