// Stand-in for the terminal connector SDK's Utils (not shipped with the app): its log, kept in memory
// at the level PosExchange sets and written to logcat, a file or a mail, and the frame helpers
// (little-endian lengths, CRC-16/CCITT over a frame) that PosExchange calls.
package ru.galtatra.connector.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.io.FileWriter;
import java.io.IOException;

import ru.galtatra.connector.lib.PosExchange;
import ru.galtatra.connector.lib.SAParam;

public class Utils {

    private static final String TAG = "PosExchange";
    private static final StringBuilder log = new StringBuilder();
    private static PosExchange.LogMode mode = PosExchange.LogMode.ERROR;
    private static Activity activity;
    private static Context context;

    public static void LogSetMode(PosExchange.LogMode logMode) {
        mode = logMode;
    }

    public static void LogSetActivity(Activity callingActivity) {
        activity = callingActivity;
    }

    public static void LogSetContext(Context callingContext) {
        context = callingContext;
    }

    /** Errors. */
    public static void e(String message) {
        write(PosExchange.LogMode.ERROR, message);
    }

    /** Advanced: link events. */
    public static void a(String message) {
        write(PosExchange.LogMode.ADVANCED, message);
    }

    /** Advanced: the fields of a request or response. */
    public static void a(String message, SAParam param) {
        a(message + ": " + param);
    }

    /** Debug: bytes of the link in hex. */
    public static void d(String message, byte[] data) {
        StringBuilder hex = new StringBuilder(message).append(':');
        for (byte b : data) {
            hex.append(String.format(" %02X", b & 0xff));
        }
        d(hex.toString());
    }

    /** Debug. */
    public static void d(String message) {
        write(PosExchange.LogMode.DEBUG, message);
    }

    private static synchronized void write(PosExchange.LogMode level, String message) {
        if (mode.getValue() < level.getValue()) {
            return;
        }
        Log.println(level == PosExchange.LogMode.ERROR ? Log.ERROR : Log.DEBUG, TAG, message);
        log.append(message).append('\n');
    }

    public static synchronized void LogClear() {
        log.setLength(0);
    }

    public static synchronized void LogToFile(String name) throws IOException {
        try (FileWriter writer = new FileWriter(name)) {
            writer.write(log.toString());
        }
    }

    public static synchronized void LogToEmail(String[] emails) throws IOException {
        Context sender = activity != null ? activity : context;
        if (sender == null) {
            throw new IOException("No calling activity or context");
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_EMAIL, emails);
        intent.putExtra(Intent.EXTRA_SUBJECT, TAG + " log");
        intent.putExtra(Intent.EXTRA_TEXT, log.toString());
        if (activity == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        sender.startActivity(intent);
    }

    /** The little-endian number in count bytes from offset. */
    public static int BinToInt(byte[] data, int offset, int count) {
        int value = 0;
        for (int i = count - 1; i >= 0; i--) {
            value = (value << 8) | (data[offset + i] & 0xff);
        }
        return value;
    }

    /** Writes the CRC-16/CCITT (0x1021, start 0xFFFF) of length bytes from offset at crcOffset, low byte first. */
    public static void Crc16(byte[] data, int offset, int length, int crcOffset) {
        int crc = 0xFFFF;
        for (int i = offset; i < offset + length; i++) {
            crc ^= (data[i] & 0xff) << 8;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
        }
        data[crcOffset] = (byte) (crc & 0xff);
        data[crcOffset + 1] = (byte) ((crc >> 8) & 0xff);
    }
}
