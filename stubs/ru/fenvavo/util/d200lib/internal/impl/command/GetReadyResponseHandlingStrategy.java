package ru.fenvavo.util.d200lib.internal.impl.command;

import java.nio.charset.StandardCharsets;

import ru.fenvavo.util.d200lib.dto.DeviceInformationData;
import ru.fenvavo.util.d200lib.internal.InternalD200CallbackReceiver;

/**
 * Stand-in for the D200 library's GET_INFO answer handling (outside SDK, not in the first
 * commit): code byte, then "serial\u001Fversion".
 */
public class GetReadyResponseHandlingStrategy implements CommandResponseHandlingStrategy {
    private final InternalD200CallbackReceiver callbackReceiver;

    public GetReadyResponseHandlingStrategy(InternalD200CallbackReceiver callbackReceiver) {
        this.callbackReceiver = callbackReceiver;
    }

    @Override
    public void handle(byte[] data) {
        String[] fields = new String(data, 1, data.length - 1, StandardCharsets.UTF_8).split("\u001F", -1);
        callbackReceiver.onDeviceInformationReceived(new DeviceInformationData(fields[0], fields.length > 1 ? fields[1] : null));
    }
}
