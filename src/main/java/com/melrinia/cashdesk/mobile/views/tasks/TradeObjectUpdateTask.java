/*
 * Pushes a trade object to the server through UpdateTradeObjectTask and returns the DTO it was
 * given in a TradeObjectUpdateResult.
 */
package com.melrinia.cashdesk.mobile.views.tasks;

import com.melrinia.cashdesk.client.bean.TradeObjectDto;
import com.melrinia.cashdesk.mobile.api.tradeobject.UpdateTradeObjectTask;

public class TradeObjectUpdateTask extends BackgroundTask {

    private TradeObjectDto tradeObject;

    @Override
    public Object execute() {
        return update();
    }

    public TradeObjectUpdateTask(TradeObjectDto tradeObject) {
        super(true);
        this.tradeObject = tradeObject;
    }

    public TradeObjectUpdateResult update() {
        new UpdateTradeObjectTask(tradeObject).execute();
        // The result holds the caller's own object, not anything the update returned, so it shows
        // only what was sent.
        return new TradeObjectUpdateResult(tradeObject);
    }

    public static class TradeObjectUpdateResult {
        private TradeObjectDto tradeObject;

        public TradeObjectUpdateResult(TradeObjectDto tradeObject) {
            this.tradeObject = tradeObject;
        }

        public TradeObjectDto getTradeObject() {
            return tradeObject;
        }
    }
}
