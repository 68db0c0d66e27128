package ru.elsatra.PMCore.Devices.Readers.Welbera.generic_SDK.util;

import com.welbera.keypos.ApduCommand;

/**
 * Stand-in for the Welbera reader SDK sample's shared state (outside SDK, not in the first commit):
 * the command chosen to be sent next and the data of the chip transaction's first two steps.
 */
public class demoUtil {
    public static byte[] icTransStep1Data;
    public static byte[] icTransStep2Data;
    private static ApduCommand command;

    public static void updateCmd(ApduCommand cmd) {
        command = cmd;
    }
}
