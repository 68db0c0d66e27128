/*
 * Passes trailing information to the KKT driver and returns a shared empty result, since the call
 * yields no data.
 */
package com.melrinia.cashdesk.mobile.views.tasks;

import com.melrinia.cashdesk.mobile.kkt.api.KktDriver;
import com.melrinia.cashdesk.mobile.kkt.bean.TrailingInfo;

public class PrintTrailingTask extends KkmTask {

    private TrailingInfo trailing;

    public PrintTrailingTask(String kktType, TrailingInfo trailing) {
        super(kktType);
        this.trailing = trailing;
    }

    @Override
    public Object execute(KktDriver kktDriver) {
        return printTrailing(kktDriver);
    }

    public PrintTrailingResult printTrailing(KktDriver kktDriver) {
        kktDriver.setTrailingInfo(trailing);
        return PrintTrailingResult.INSTANCE;
    }

    public static class PrintTrailingResult {
        /**
         * One instance serves every call because the result carries no state.
         */
        public static final PrintTrailingResult INSTANCE = new PrintTrailingResult();

        private PrintTrailingResult() {
        }
    }
}
