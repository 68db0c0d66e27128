package com.melrinia.cashdesk.mobile.views.tasks;

import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.kkt.api.KktDriver;

public class KkmModeTask extends KkmTask {

    private int mode;


    @Override
    public Object execute(KktDriver driver) {
        return applyMode(driver);
    }

    public KkmModeTask(boolean showError, int mode) {
        super(showError);
        this.mode = mode;
    }


     /**
      * Runs under the shared KKM lock so no other KKT task uses the driver meanwhile. The mode
      * value goes to setPrintCopies unchanged, and success is reported whenever the call returns.
      */
     public ModeResult applyMode(KktDriver driver) {
        synchronized (App.getKkmLock()) {
            driver.setPrintCopies(mode);
            return new ModeResult(true);
        }
    }


    public static class ModeResult extends TaskResult<Boolean> {

        public ModeResult(Boolean result) {
            super(result);
        }

    }
}
