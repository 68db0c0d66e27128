// Stand-in for the fiscal-core host program of the Mercurius Smart POS register (the program that
// answers ICashboxAidlInterface on the device; the SDK's CashboxCoreService binds to it by the action
// CashboxCoreService.ACTION_AIDL). It keeps the register in memory: the session (open, close), the
// document counter and the last document's fiscal data, receipts (items and payments from the SDK's
// JSON; payments short of the total are refused), printed text. Answers are the SDK's JSON: an empty
// answer for done, {"code","message"} for a refusal. paperOut() makes the next receipt fail until
// continuePrinting() reprints the last document.
package com.melrinia.cashdesk.stub.device;

import android.os.Binder;
import android.os.IBinder;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import ru.telrotor.cashbox.core.fiscal.aidl.service.ICashboxAidlInterface;

public class FiscalCoreHost extends Binder implements ICashboxAidlInterface {

    public static final String PAPER_OUT = "Необходимо вставить рулон бумаги и распечатать последний документ, сформированный ККТ";

    private boolean initialized;
    private boolean sessionOpen;
    private long session;
    private long documents;
    private long receipts;
    private long fiscalSign = 1000000000L;
    private String lastDateTime = "";
    private boolean paperOut;
    /** The text of every document printed, in order. */
    public final List<String> printed = new ArrayList<>();

    public FiscalCoreHost() {
        attachInterface(this, ICashboxAidlInterface.class.getName());
    }

    public synchronized void paperOut() {
        paperOut = true;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public synchronized void init() {
        initialized = true;
    }

    @Override
    public String processRegister(String registerData) {
        return error(1, "Регистрация не поддерживается");
    }

    @Override
    public synchronized String processOpenSession(String operatorName, String operatorInn) {
        if (!initialized) return error(1, "Ядро не инициализировано");
        if (sessionOpen) return error(2, "Смена уже открыта");
        sessionOpen = true;
        session++;
        document("ОТЧЕТ ОБ ОТКРЫТИИ СМЕНЫ " + session + "\n" + operatorName);
        return "";
    }

    @Override
    public synchronized String processCloseSession(String operatorName, String operatorInn) {
        if (!sessionOpen) return error(3, "Смена не открыта");
        sessionOpen = false;
        document("ОТЧЕТ О ЗАКРЫТИИ СМЕНЫ " + session + "\n" + operatorName);
        return "";
    }

    @Override
    public synchronized String processPrintCheck(String checkData, String checkItems) {
        if (!sessionOpen) return error(3, "Смена не открыта");
        if (paperOut) return error(5, PAPER_OUT);
        JsonObject check = JsonParser.parseString(checkData).getAsJsonObject();
        JsonArray items = JsonParser.parseString(checkItems).getAsJsonArray();
        StringBuilder text = new StringBuilder("КАССОВЫЙ ЧЕК " + (receipts + 1));
        long total = 0;
        for (JsonElement element : items) {
            JsonObject item = element.getAsJsonObject();
            long sum = Math.round(item.get("price").getAsDouble() * item.get("quantity").getAsDouble() * 100);
            total += sum;
            text.append('\n').append(item.get("productName").getAsString()).append(' ').append(money(sum));
        }
        long paid = 0;
        for (String payment : new String[]{"payCash", "payElectron", "payDeposit", "payCredit", "payBarter"}) {
            if (check.has(payment) && !check.get(payment).isJsonNull()) paid += check.get(payment).getAsLong();
        }
        if (paid < total) return error(4, "Сумма оплаты меньше суммы чека");
        receipts++;
        document(text.append("\nИТОГ ").append(money(total)).toString());
        return "";
    }

    @Override
    public String processCalculationReport() {
        return "";
    }

    @Override
    public String processPrintCheckCorrection(String checkData, String checkItems, String correctionInfo) {
        return error(1, "Операция не поддерживается");
    }

    @Override
    public String processCorrection(String date, String number, int documentNumber, int taxModel, String correctionInfo,
                                    String correctionMoney) {
        return error(1, "Операция не поддерживается");
    }

    @Override
    public synchronized String getDeviceInfo() {
        JsonObject fiscalData = new JsonObject();
        fiscalData.addProperty("receipt", receipts);
        fiscalData.addProperty("session", session);
        fiscalData.addProperty("fd", documents);
        fiscalData.addProperty("fpd", fiscalSign);
        fiscalData.addProperty("datetime", lastDateTime);
        JsonObject info = new JsonObject();
        info.addProperty("deviceSerial", "0000000011");
        info.addProperty("fiscalSerial", "9287440300000001");
        info.addProperty("lastDocumentNumber", documents);
        info.addProperty("sessionNumber", session);
        info.addProperty("sessionIsOpen", sessionOpen);
        info.addProperty("versionRegistered", 4);
        info.add("lastDocumentFiscalData", fiscalData);
        return info.toString();
    }

    @Override
    public String getRegisterData() {
        JsonObject data = new JsonObject();
        data.addProperty("rnm", "0000000001012345");
        data.addProperty("orgInn", "7701234567");
        return data.toString();
    }

    @Override
    public String processCloseFiscalDocument(String date, String number) {
        return error(1, "Операция не поддерживается");
    }

    @Override
    public String processOfdTicketFiscalDocument(Long number) {
        return error(1, "Операция не поддерживается");
    }

    @Override
    public String processAnyReportFiscalDocument(Long number, boolean isSent) {
        return error(1, "Операция не поддерживается");
    }

    @Override
    public String readSettings() {
        return "{}";
    }

    @Override
    public String saveSettings(String settings) {
        return "";
    }

    @Override
    public String processClearFiscal() {
        return error(1, "Операция не поддерживается");
    }

    @Override
    public String diagnosticReport() {
        return "";
    }

    @Override
    public synchronized String continuePrinting() {
        if (paperOut && !printed.isEmpty()) {
            printed.add(printed.get(printed.size() - 1));
        }
        paperOut = false;
        return "";
    }

    @Override
    public synchronized String printFragments(String printFrags) {
        StringBuilder text = new StringBuilder();
        for (JsonElement fragment : JsonParser.parseString(printFrags).getAsJsonArray()) {
            if (text.length() > 0) text.append('\n');
            text.append(fragment.getAsJsonObject().get("text").getAsString());
        }
        printed.add(text.toString());
        return "";
    }

    private void document(String text) {
        documents++;
        // The fiscal sign here grows by a fixed step per document, whereas on a real register the
        // fiscal drive computes each document's fiscal sign from that document's data.
        fiscalSign += 7919;
        lastDateTime = new SimpleDateFormat("dd.MM.yy HH:mm", Locale.US).format(new Date());
        printed.add(text);
    }

    private static String money(long kopecks) {
        return String.format(Locale.US, "%d.%02d", kopecks / 100, kopecks % 100);
    }

    private static String error(int code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        return error.toString();
    }
}
