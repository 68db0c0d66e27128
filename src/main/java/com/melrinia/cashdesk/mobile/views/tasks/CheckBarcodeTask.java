/*
 * Checks a scanned code with CheckDataMatrixRequest, sets the check result as the event's handled
 * flag, and reposts that same BarcodeEvent object on the default EventBus so subscribers receive
 * it after the check.
 */
package com.melrinia.cashdesk.mobile.views.tasks;

import com.melrinia.cashdesk.mobile.barcode.BarcodeEvent;
import com.melrinia.cashdesk.mobile.rest.nomenclature.CheckDataMatrixRequest;

import org.greenrobot.eventbus.EventBus;

public class CheckBarcodeTask extends BackgroundTask {

    private String barcode;
    private String source;
    private BarcodeEvent event;

    public CheckBarcodeTask(String barcode, String source, BarcodeEvent event) {
        super(true);
        this.barcode = barcode;
        this.source = source;
        this.event = event;
    }

    public Void checkBarcode() {
        CheckDataMatrixRequest request = new CheckDataMatrixRequest(barcode, source);
        // An exception from the request propagates out of the task, and the event is then not
        // posted.
        Boolean result = request.execute();
        event.setHandled(result);
        EventBus.getDefault().post(event);
        return null;
    }

    @Override
    public Void execute() {
        return checkBarcode();
    }
}
