/*
 * Static wrapper that forwards printing calls to static methods of c_2 and returns their results
 * unchanged. writeByte and printBarcode first copy the shared encoding field into c_2.a, so a
 * change to encoding affects the later calls of those two.
 */
package print;

import HPRTAndroidSDK.c_2;

import android.content.Context;

import java.io.UnsupportedEncodingException;

public class PrinterAdapter {
    private static c_2 printer;
    /**
     * Mutable and shared by all callers; only writeByte and printBarcode copy it into c_2.
     */
    public static String encoding = "gb2312";

    public static int writeByte(byte i) {
        c_2.a = encoding;
        return c_2.a(i);
    }

    public static int setAlignment(int arg) {
        return c_2.a(arg);
    }

    public static int printText(Context context, String str) {
        // the SDK instance is created once, on first use
        if (printer == null) {
            printer = new c_2(context, "TP801");
        }
        return c_2.a(str);
    }

    public static int printBarcode(String bcode, int type, int width, int height) throws UnsupportedEncodingException {
        c_2.a = encoding;
        return c_2.a(bcode, type, width, height);
    }

    public static boolean isReady() {
        return c_2.a();
    }

    public static int setPosition(int value, int y) {
        return c_2.a(value, y);
    }

    public static int printLine(String array) throws UnsupportedEncodingException {
        return c_2.b(array);
    }
}
