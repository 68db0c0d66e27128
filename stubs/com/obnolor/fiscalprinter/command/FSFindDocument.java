// Stand-in for one of the fiscal-register vendor's fiscal-storage commands (JavaPOS printer
// facade): the request values it is sent with and the reply fields the device fills in.
package com.obnolor.fiscalprinter.command;

public class FSFindDocument {

    private final int sysPassword;
    private final long docNumber;
    private final Document document = new Document();

    public FSFindDocument(int sysPassword, long docNumber) {
        this.sysPassword = sysPassword;
        this.docNumber = docNumber;
    }

    public Document getDocument() {
        return document;
    }

    public static class Document {

        private long docSign;
        private final DocumentDateTime dateTime = new DocumentDateTime();

        public long getDocSign() {
            return docSign;
        }

        public DocumentDateTime getDateTime() {
            return dateTime;
        }
    }

    public static class DocumentDateTime {

        private int year;
        private int month;
        private int day;
        private int hours;
        private int minutes;

        public int getYear() {
            return year;
        }

        public int getMonth() {
            return month;
        }

        public int getDay() {
            return day;
        }

        public int getHours() {
            return hours;
        }

        public int getMinutes() {
            return minutes;
        }
    }
}
