package com.melrinia.cashdesk.mobile.views.tasks;

import com.melrinia.cashdesk.mobile.kkt.api.KktDriver;

import java.util.List;

public class SetKktIdsTask extends KkmTask {

    private List<String> kktIds;

    public SetKktIdsTask(List<String> kktIds) {
        this.kktIds = kktIds;
    }

    @Override
    public Object execute(KktDriver driver) {
        return applyKktIds(driver);
    }

    /**
     * A null list counts as success without touching the driver. Any exception from printFooter is
     * swallowed and reported as false rather than rethrown.
     */
    public BooleanResult applyKktIds(KktDriver driver) {
        if (kktIds != null) {
            try {
                driver.printFooter(kktIds);
            } catch (Exception e) {
                return new BooleanResult(false);
            }
        }
        return new BooleanResult(true);
    }

    public static class BooleanResult extends TaskResult<Boolean> {

        public BooleanResult(Boolean data) {
            super(data);
        }
    }
}
