/*
 * Prints the given footer lines on the register and reports the outcome as a BooleanResult. A null
 * list prints nothing and still counts as success. Any exception from printFooter is caught and
 * becomes false, so failures reach the caller as a value rather than an exception.
 */
package com.melrinia.cashdesk.mobile.views.tasks;

import com.melrinia.cashdesk.mobile.kkt.api.KktDriver;

import java.util.List;

public class SetKktIdsTask extends KkmTask {

    private List<String> footerLines;

    public SetKktIdsTask(List<String> footerLines) {
        this.footerLines = footerLines;
    }

    @Override
    public Object execute(KktDriver driver) {
        return printFooterLines(driver);
    }

    public BooleanResult printFooterLines(KktDriver driver) {
        if (footerLines != null) {
            try {
                driver.printFooter(footerLines);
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
