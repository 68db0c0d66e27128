/*
 * Base for device commands: each subclass names its Command, builds its binary payload and creates
 * the response object that parses the device reply. A request carries a password, a random request
 * id fixed per instance and an optional timeout, all mapped by Gson under the given JSON names. A
 * reply comes either as a byte stream, handed by readResponse to a fresh response object, or as
 * JSON, which parseResponse unwraps from a ResultWrapper using getResponseType. Subclasses whose
 * response type differs from Response2 override getResponseType.
 */
package com.melrinia.cashdesk.hardware.starrys.command;

import com.melrinia.cashdesk.hardware.starrys.Command;
import com.melrinia.cashdesk.hardware.starrys.GsonHolder;
import com.melrinia.cashdesk.hardware.starrys.StarrysCodec;
import com.melrinia.cashdesk.hardware.starrys.response.Response2;
import com.melrinia.cashdesk.hardware.starrys.response.ResultWrapper;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Представляет собой команду устройства
 */
public abstract class AbstractRequest2<R extends Response2> {

    /**
     * Null until setPassword is called or getPassword first fills it from the command's own
     * password.
     */
    @SerializedName("Password")
    private Long password;
    /**
     * Generated once when the instance is created, so each new request object gets its own id.
     */
    @SerializedName("RequestId")
    private String requestId = UUID.randomUUID().toString();

    /**
     * Время ожидания ответа в секундах; задается транспортом, если не задано у команды.
     */
    @SerializedName("Timeout")
    private Long timeout;

    public byte[] encodePayload() throws IOException {
        // Commands with parameters override this; the empty array means no payload bytes.
        return new byte[0]; //для команд без параметров
    }

    /**
     * На вход поступает поток с ответом устройства. С каждой командой связан тип ответа.
     */
    public R readResponse(InputStream inputStream) throws IOException {
        // A new response object is made on each call, so parsed state is never shared between
        // reads.
        R response = newResponse();
        response.parse(this, inputStream);
        return response;
    }

    /**
     * Какой тип ожидается в ответе от устройства.
     * */
    public Type getResponseType() {
        return new TypeToken<ResultWrapper<Response2>>() {}.getType();
    }

    public R parseResponse(String response) {
        // The type token has to describe ResultWrapper of R; without an override in the subclass,
        // Gson builds the base Response2 type here.
        ResultWrapper<R> resultWrapper = GsonHolder.getGson().fromJson(response, getResponseType());
        return resultWrapper.getResponse();
    }

    public abstract R newResponse();

    public Long getPassword() {
        // An explicit setPassword value takes precedence; otherwise the first read copies the
        // command's password into the field and keeps it.
        if (password == null) {
            password = getCommand().getPassword();
        }
        return password;
    }

    public abstract Command getCommand();

    public void setPassword(Long password) {
        this.password = password;
    }

    public Long getTimeout() {
        return timeout;
    }

    public void setTimeout(Long timeout) {
        this.timeout = timeout;
    }

    public byte[] encodePassword() {
        // Goes through getPassword so that the command's password applies when none was set, then
        // packs it into 4 bytes.
        return StarrysCodec.longToBytes(getPassword(), 4);
    }

    /**
     * Перевести в список команд.
     * @return список, содержащий только текущую команду.
     */
    public List<AbstractRequest2> toList() {
        // A mutable one-element list, so callers can append further requests to it.
        List<AbstractRequest2> result = new ArrayList<>();
        result.add(this);
        return result;
    }

    @Override
    public String toString() {
        // The timeout is not included in this text.
        return "AbstractRequest{" + "password=" + password + ", requestId='" + requestId + '\'' + '}';
    }
}
