/*
 * Here the terminal runs inside this process instead of being a device the service talks to, so
 * nothing in this class proves how the real service or terminal answers.
 */
package com.alnolix.pclservice;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;

import com.payneteasy.tlv.BerTag;
import com.payneteasy.tlv.BerTlv;
import com.payneteasy.tlv.BerTlvBuilder;
import com.payneteasy.tlv.BerTlvParser;
import com.payneteasy.tlv.BerTlvs;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the payment terminal service (outside SDK) together with the terminal it talks
 * to: it answers the ICMP TLV requests (FF01 holding DF01 request type ...) with an FF02 answer,
 * keeps a journal of approved operations for refunds, reversals and the reconciliation, and
 * prints the slip through the registered receipt callback. The card in the terminal's reader is
 * set with {@link #presentCard}; a payment above its balance or with a blocked card is declined.
 */
public class PclService extends Service {
    public static final String TERMINAL_ID = "00012345";

    private static String cardPan = "4276380012345678";
    private static long cardBalance = 1_000_000_00L;
    private static boolean cardBlocked;
    private static final Map<String, Long> journal = new LinkedHashMap<>();
    private static long rrnCounter = 100000000000L;

    private final IBinder binder = new LocalBinder();
    private final List<IPclServiceCallback> callbacks = new ArrayList<>();

    public class LocalBinder extends Binder {
        public PclService getService() {
            return PclService.this;
        }
    }

    /** Puts a card into the terminal's reader. */
    public static synchronized void presentCard(String pan, long balanceMinor, boolean blocked) {
        cardPan = pan;
        cardBalance = balanceMinor;
        cardBlocked = blocked;
    }

    public static synchronized long getCardBalance() {
        return cardBalance;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public void addDynamicBridgeLocal(int port, int flags) {
    }

    /** One status byte: 0x10 while a companion is activated. */
    public boolean serverStatus(byte[] status) {
        // The byte depends only on whether PclUtilities.ActivateCompanion has been called in this
        // process, not on any live link to a terminal.
        status[0] = (byte) (com.alnolix.pclutilities.PclUtilities.getActiveCompanion() != null ? 0x10 : 0);
        return true;
    }

    public void enableDebugLog(boolean enable) {
    }

    public void submitSignatureWithImage(Bitmap image) {
    }

    public synchronized void registerCallback(IPclServiceCallback callback) {
        callbacks.add(callback);
    }

    public synchronized void unregisterCallback(IPclServiceCallback callback) {
        callbacks.remove(callback);
    }

    /**
     * The serial and package numbers are fixed bytes here instead of values read from a terminal.
     */
    public boolean getTerminalInfo(byte[] serial, byte[] packageNumber) {
        byte[] sn = {0x12, 0x34, 0x56, 0x78};
        byte[] pn = {0x01, 0x02, 0x00, 0x00};
        System.arraycopy(sn, 0, serial, 0, Math.min(serial.length, sn.length));
        System.arraycopy(pn, 0, packageNumber, 0, Math.min(packageNumber.length, pn.length));
        return true;
    }

    /**
     * The request never leaves the process here: process plays the terminal. It draws on the card,
     * balance and journal that presentCard sets, which are static and so shared by every instance
     * of the service. The real service passes the request to the connected terminal and returns
     * that terminal's answer.
     */
    public boolean doTransactionEx(TransactionIn in, TransactionOut out, int application, byte[] inBuffer, int inLength, byte[] outBuffer, long[] outLength) {
        if (inBuffer == null) {
            throw new IllegalArgumentException("No request");
        }
        BerTlvs request = new BerTlvParser().parse(inBuffer, 0, inLength);
        BerTlv req = request.find(new BerTag(0xFF, 0x01));
        BerTlv type = req == null ? null : req.find(new BerTag(0xDF, 0x01));
        if (type == null) {
            out.setC3Error(TransactionOut.ErrorCode.FORMAT_ERROR.toString());
            return true;
        }
        BerTlv ref = req.find(new BerTag(0xDF, 0x04));
        long amount = in.getAmount() == null ? 0 : parseAmount(in.getAmount());
        BerTlvBuilder answer = new BerTlvBuilder(new BerTag(0xFF, 0x02));
        String status = process(type.getHexValue(), amount, ref == null ? null : ref.getTextValue(), answer);
        answer.addHex(new BerTag(0xDF, 0x05), status);
        answer.addText(new BerTag(0xDF, 0x0B), TERMINAL_ID);
        Date now = new Date();
        answer.addHex(new BerTag(0xDF, 0x11), new SimpleDateFormat("yyMMdd", Locale.US).format(now));
        answer.addHex(new BerTag(0xDF, 0x12), new SimpleDateFormat("HHmmss", Locale.US).format(now));
        byte[] data = answer.buildArray();
        System.arraycopy(data, 0, outBuffer, 0, data.length);
        outLength[0] = data.length;
        out.setC3Error(TransactionOut.ErrorCode.SUCCESS.toString());
        return true;
    }

    private static long parseAmount(String amount) {
        try {
            return Long.parseLong(amount);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private synchronized String process(String type, long amount, String reference, BerTlvBuilder answer) {
        String slip;
        switch (type) {
            case "01": // payment
            case "02": // refund
                if (amount <= 0) {
                    return "30";
                }
                answer.addHex(new BerTag(0xDF, 0x06), cardPan.substring(0, 6));
                answer.addText(new BerTag(0xDF, 0x07), cardPan.substring(0, 6) + "******" + cardPan.substring(cardPan.length() - 4));
                answer.addHex(new BerTag(0xDF, 0x08), "02");
                if (cardBlocked) {
                    return "62";
                }
                if (type.equals("01") && amount > cardBalance) {
                    return "51";
                }
                cardBalance += type.equals("01") ? -amount : amount;
                String rrn = String.valueOf(++rrnCounter);
                journal.put(rrn, type.equals("01") ? amount : -amount);
                answer.addText(new BerTag(0xDF, 0x04), rrn);
                answer.addText(new BerTag(0xDF, 0x0E), String.format(Locale.US, "%06d", rrnCounter % 1000000));
                answer.addText(new BerTag(0xDF, 0x10), String.valueOf(journal.size()));
                slip = (type.equals("01") ? "ОПЛАТА" : "ВОЗВРАТ") + "\nСУММА " + amount / 100 + "." + String.format(Locale.US, "%02d", amount % 100) + "\nRRN " + rrn + "\nОДОБРЕНО";
                break;
            case "03": // reversal of the given operation
            case "04": // reversal of the last one
                String target = reference;
                if (type.equals("04")) {
                    for (String key : journal.keySet()) {
                        target = key;
                    }
                }
                Long reversed = target == null ? null : journal.remove(target);
                if (reversed == null) {
                    return "12";
                }
                cardBalance += reversed;
                answer.addText(new BerTag(0xDF, 0x04), target);
                slip = "ОТМЕНА\nRRN " + target + "\nОДОБРЕНО";
                break;
            case "05": // reconciliation with closing the day
            case "06":
                long total = 0;
                for (Long sum : journal.values()) {
                    total += sum;
                }
                slip = "СВЕРКА ИТОГОВ\nОПЕРАЦИЙ " + journal.size() + "\nИТОГО " + total / 100 + "." + String.format(Locale.US, "%02d", Math.abs(total % 100));
                if (type.equals("05")) {
                    journal.clear();
                }
                break;
            case "09": // terminal id group
                answer.addText(new BerTag(0xDF, 0x13), TERMINAL_ID + TERMINAL_ID.replace('0', '1'));
                return "00";
            default:
                return "40";
        }
        printSlip(slip);
        return "00";
    }

    private void printSlip(String slip) {
        byte[] raw = slip.getBytes(StandardCharsets.UTF_8);
        for (IPclServiceCallback callback : new ArrayList<>(callbacks)) {
            callback.shouldStartReceipt((byte) 0);
            callback.shouldPrintRawText(raw, (byte) raw.length, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0);
            callback.shouldEndReceipt();
        }
    }
}
