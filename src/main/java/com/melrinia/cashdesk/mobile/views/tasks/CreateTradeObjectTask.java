/*
 * Creates a trade object through the API task and saves it in the local TradeObjectTable under the
 * returned id. It then links the object to the current user and returns the locally stored copy.
 */
package com.melrinia.cashdesk.mobile.views.tasks;

import com.melrinia.cashdesk.client.bean.TradeObjectDto;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.db.dao.TradeObjectTable;
import com.melrinia.cashdesk.mobile.db.dao.UserTradeObjectLinkDao;

public class CreateTradeObjectTask extends BackgroundTask {

    private TradeObjectDto tradeObject;

    public CreateTradeObjectTask(TradeObjectDto tradeObject) {
        super(true);
        this.tradeObject = tradeObject;
    }

    public TradeObjectResult createTradeObject() {
        // Written with its full package name because the API class shares the simple name
        // CreateTradeObjectTask with this class, so it cannot be imported.
        com.melrinia.cashdesk.mobile.api.tradeobject.CreateTradeObjectTask createTradeObject = new com.melrinia.cashdesk.mobile.api.tradeobject.CreateTradeObjectTask(tradeObject);
        String id = createTradeObject.execute();
        // The caller's object is updated in place before the insert, so the local row carries the
        // server id.
        tradeObject.setId(id);
        TradeObjectTable tradeObjectTable = new TradeObjectTable();
        tradeObjectTable.insert(tradeObject);
        UserTradeObjectLinkDao linkDao = new UserTradeObjectLinkDao();
        // The link always uses getCurrentUser's id, turned into a string.
        linkDao.insertLink(String.valueOf(App.getInstance().getCurrentUser().getId()), id);
        return new TradeObjectResult(tradeObjectTable.findById(id));
    }

    @Override
    public TradeObjectResult execute() {
        return createTradeObject();
    }

    public static class TradeObjectResult {
        private TradeObjectDto tradeObject;

        public TradeObjectResult(TradeObjectDto tradeObject) {
            this.tradeObject = tradeObject;
        }

        public TradeObjectDto getTradeObject() {
            return tradeObject;
        }
    }
}
