// Stand-in for the fiscal-register vendor's JavaPOS date (JavaPOS printer facade): the
// "ddMMyyyyHHmm" text the JavaPOS fiscal printer takes and gives for its date.
package com.obnolor.jpos.fiscalprinter;

public class JposFiscalPrinterDate {

    private final int day;
    private final int month;
    private final int year;
    private final int hour;
    private final int minute;

    public JposFiscalPrinterDate(int day, int month, int year, int hour, int minute) {
        this.day = day;
        this.month = month;
        this.year = year;
        this.hour = hour;
        this.minute = minute;
    }

    public static JposFiscalPrinterDate parseDate(String text) {
        return new JposFiscalPrinterDate(
                Integer.parseInt(text.substring(0, 2)),
                Integer.parseInt(text.substring(2, 4)),
                Integer.parseInt(text.substring(4, 8)),
                Integer.parseInt(text.substring(8, 10)),
                Integer.parseInt(text.substring(10, 12)));
    }

    @Override
    public String toString() {
        return String.format("%02d%02d%04d%02d%02d", day, month, year, hour, minute);
    }
}
