package com.melrinia.cashdesk.mobile.views.tasks;

import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.kkt.api.KktDriver;

public class KkmModeTask extends KkmTask {

    private int documentNumber;


    @Override
    public Object execute(KktDriver driver) {
        return printDocumentCopy(driver);
    }

    public KkmModeTask(boolean showError, int documentNumber) {
        super(showError);
        this.documentNumber = documentNumber;
    }


     /**
      * Runs under the shared KKM lock so no other KKT task uses the driver meanwhile. The document
      * number goes to printDocumentCopy unchanged, and success is reported whenever the call returns.
      */
     public ModeResult printDocumentCopy(KktDriver driver) {
        synchronized (App.getKkmLock()) {
            driver.printDocumentCopy(documentNumber);
            return new ModeResult(true);
        }
    }


    public static class ModeResult extends TaskResult<Boolean> {

        public ModeResult(Boolean result) {
            super(result);
        }

    }
}
