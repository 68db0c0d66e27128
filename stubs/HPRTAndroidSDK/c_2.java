package HPRTAndroidSDK;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

/**
 * Stand-in for the receipt-printer SDK's printer helper (shortened name HPRTAndroidSDK.c_2); the
 * printer itself can't be had, so what would be sent to it is kept in {@link #sent}.
 */
public class c_2 {
    /** Text encoding used for the following text and barcode writes. */
    public static String a = "gb2312";

    static final ByteArrayOutputStream sent = new ByteArrayOutputStream();
    static String port;

    public c_2() {
    }

    public c_2(Context context, String model) {
        port = model;
    }

    /** Opens the port named by the connection string, e.g. "WiFi,host,port". */
    public static int a(Context context, String portSetting) throws Exception {
        port = portSetting;
        return 0;
    }

    /** Closes the port when called as a statement; reports the printer as ready. */
    public static boolean a() {
        return port != null;
    }

    public static int a(byte command) {
        sent.write(command);
        return 0;
    }

    /** Alignment (0 left, 1 centre, 2 right) or a paper cut: a two-byte command. */
    public static int a(int value) {
        sent.write(0x1B);
        sent.write(value);
        return 0;
    }

    public static int a(int x, int y) {
        sent.write(x);
        sent.write(y);
        return 0;
    }

    public static int a(String text) {
        try {
            byte[] bytes = text.getBytes(a);
            sent.write(bytes, 0, bytes.length);
            return 0;
        } catch (UnsupportedEncodingException e) {
            return -1;
        }
    }

    /** Text with alignment, attribute and size. */
    public static int a(String text, int alignment, int attribute, int size) throws UnsupportedEncodingException {
        a(alignment);
        return a(text + "\n");
    }

    public static int b(String line) throws UnsupportedEncodingException {
        return a(line + "\n");
    }

    /** The connection string of the port opened last, e.g. "WiFi,host,port". */
    public static String openedPort() {
        return port;
    }

    /** What has been sent to the printer so far, as text in the current encoding. */
    public static String printed() throws UnsupportedEncodingException {
        return sent.toString(a);
    }
}
