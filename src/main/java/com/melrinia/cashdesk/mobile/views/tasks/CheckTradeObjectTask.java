/*
 * Checks whether a trade object can be used by opening a session for it through CreateSessionTask,
 * and reports the outcome as a CheckTradeObjectResult instead of throwing. execute delegates to
 * checkTradeObject, so both entry points behave the same.
 */
package com.melrinia.cashdesk.mobile.views.tasks;

import com.melrinia.cashdesk.client.bean.OrganizationDto;
import com.melrinia.cashdesk.client.bean.TradeObjectDto;
import com.melrinia.cashdesk.mobile.api.session.CreateSessionTask;

public class CheckTradeObjectTask extends BackgroundTask {

    private OrganizationDto organization;
    private TradeObjectDto tradeObject;

    public CheckTradeObjectTask(boolean silent, OrganizationDto organization, TradeObjectDto tradeObject) {
        super(silent);
        this.organization = organization;
        this.tradeObject = tradeObject;
    }

    @Override
    public Object execute() {
        return checkTradeObject();
    }

    public CheckTradeObjectResult checkTradeObject() {
        // Only RequestException becomes a result; any other exception from session creation still
        // reaches the caller.
        try {
            new CreateSessionTask(false, tradeObject.getId()).execute();
            // A null error message marks success, so callers tell the two outcomes apart by
            // checking getErrorMessage for null.
            return new CheckTradeObjectResult(organization, tradeObject, null);
        } catch (com.melrinia.cashdesk.mobile.rest.RequestException e) {
            return new CheckTradeObjectResult(organization, tradeObject, e.getMessage());
        }
    }

    public static class CheckTradeObjectResult {
        private OrganizationDto organization;
        private TradeObjectDto tradeObject;
        /**
         * Null on success, otherwise the message of the failed request.
         */
        private String errorMessage;

        public CheckTradeObjectResult(OrganizationDto organization, TradeObjectDto tradeObject, String errorMessage) {
            this.organization = organization;
            this.tradeObject = tradeObject;
            this.errorMessage = errorMessage;
        }

        public TradeObjectDto getTradeObject() {
            return tradeObject;
        }

        public String getErrorMessage() {
            return errorMessage;
        }
    }
}
