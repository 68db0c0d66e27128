/*
 * Sends a receipt's marked items to the UTM configured for the current trade object, and can later
 * reverse such a submission. registerInUtm proceeds only when isUtmFullyEnabled finds a UTM record
 * with FULLY usage. It turns items that have a serial into Bottle entries, executes a
 * ChequeRequest and, on success, marks those items REGISTERED. cancelUtmRegistration resends an
 * existing Cheque with every bottle price negated and reports failures through a notification
 * instead of throwing.
 */
package com.melrinia.cashdesk.mobile.util;

import com.melrinia.cashdesk.client.bean.MarkCodeStatus;
import com.melrinia.cashdesk.client.bean.ReceiptDtoType;
import com.melrinia.cashdesk.client.bean.ReceiptItemDto;
import com.melrinia.cashdesk.egais.simplexml.Bottle;
import com.melrinia.cashdesk.egais.simplexml.Cheque;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.db.dao.UtmDao;
import com.melrinia.cashdesk.mobile.models.Utm;
import com.melrinia.cashdesk.mobile.models.UtmRegistration;
import com.melrinia.cashdesk.mobile.network.rest.utm.ChequeRequest;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class UtmRegistrar {

    public static boolean isUtmFullyEnabled() {
        UtmDao daoObject = new UtmDao();
        Utm utm = daoObject.findByTradeObjectId(App.getInstance().getCurrentTradeObject().getId());
        // Returns false when the trade object has no UTM record or its usage is anything other
        // than FULLY.
        return utm != null && utm.getUsage() == Utm.Usage.FULLY;
    }

    public static UtmRegistration registerInUtm(List<ReceiptItemDto> items, String kktSessionNumber,
                                                ReceiptDtoType receiptType, Long shiftNumber, Long docNumber) throws Exception {
        // Returns null without any request when the UTM is not fully enabled, or when no item has
        // a serial.
        if (!isUtmFullyEnabled())
            return null;
        List<Bottle> bottles = toBottles(items, receiptType == ReceiptDtoType.SALE_RETURN);
        if (bottles.isEmpty())
            return null;
        UtmDao daoObject = new UtmDao();
        Utm utm = daoObject.findByTradeObjectId(App.getInstance().getCurrentTradeObject().getId());
        ChequeRequest request = new ChequeRequest(utm, bottles, shiftNumber, docNumber, kktSessionNumber);
        UtmRegistration registration = request.execute();
        // A non-empty error text in the response becomes an exception, so no item is marked
        // REGISTERED on failure.
        if (CommonUtils.isPresent(registration.getChequeResponse().getError()))
            throw new Exception(registration.getChequeResponse().getError());
        // Only items with a serial, the same ones sent as bottles, are marked REGISTERED, and this
        // changes the caller's item objects.
        for (ReceiptItemDto item : items)
            if (CommonUtils.isPresent(item.getSerial()))
                item.setMarkCodeStatus(MarkCodeStatus.REGISTERED);
        return registration;
    }

    private static List<Bottle> toBottles(List<ReceiptItemDto> items, boolean isReturn) {
        List<Bottle> result = new ArrayList<>();
        for (ReceiptItemDto item : items) {
            if (CommonUtils.isPresent(item.getSerial())) {
                Bottle bottle = new Bottle();
                bottle.setBarcode(item.getSerial());
                bottle.setEan(item.getGtin());
                // For a SALE_RETURN the price is sent negated, so 150.00 is sent as "-150.00";
                // other receipt types send it unchanged.
                BigDecimal positiveValue = item.getPrice();
                if (isReturn)
                    positiveValue = positiveValue.negate();
                bottle.setPrice(positiveValue.toString());
                result.add(bottle);
            }
        }
        return result;
    }

    public static void cancelUtmRegistration(Cheque cheque) {
        try {
            UtmDao daoObject = new UtmDao();
            Utm utm = daoObject.findByTradeObjectId(App.getInstance().getCurrentTradeObject().getId());
            // Prices are negated in place on the given cheque, which modifies the caller's object.
            // A bottle sent at 150.00 is resent at -150.00.
            for (Bottle bottle : cheque.getBottle())
                bottle.setPrice(MoneyUtils.parseDecimal(bottle.getPrice()).negate().toString());
            ChequeRequest request = new ChequeRequest(utm, cheque);
            UtmRegistration registration = request.execute();
            if (CommonUtils.isPresent(registration.getChequeResponse().getError()))
                AppUtils.showNotification("Не удалось отменить регистрация в УТМ", registration.getChequeResponse().getError());
        } catch (Exception e) {
            // Any exception, including a failed lookup or request, is caught and shown as a
            // notification, so cancellation never throws to its caller.
            AppUtils.showNotification("Не удалось отменить регистрация в УТМ", e.getMessage());
        }
    }
}
