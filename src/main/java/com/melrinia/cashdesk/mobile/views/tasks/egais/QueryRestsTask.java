/*
 * Asks the UTM of the current trade object for two stock reports, general rests and shop rests,
 * and returns the URL from each send response. Both queries carry only an owner with the FSRAR id.
 */
package com.melrinia.cashdesk.mobile.views.tasks.egais;

import com.melrinia.cashdesk.egais.simplexml.Owner;
import com.melrinia.cashdesk.egais.simplexml.QueryRestsV2;
import com.melrinia.cashdesk.egais.simplexml.SendFileResponse;
import com.melrinia.cashdesk.egais.simplexml.replyrestsshop_v2.QueryRestsShopV2;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.db.dao.UtmDao;
import com.melrinia.cashdesk.mobile.models.Utm;
import com.melrinia.cashdesk.mobile.network.rest.utm.QueryRestsShopV2Request;
import com.melrinia.cashdesk.mobile.network.rest.utm.QueryRestsV2Request;
import com.melrinia.cashdesk.mobile.views.tasks.BackgroundTask;

import lombok.SneakyThrows;

public class QueryRestsTask extends BackgroundTask {

    private Utm utm;

    public QueryRestsTask() {
        // The UTM is looked up once, at construction, from App's current trade object, so a later
        // change of trade object does not affect this task.
        utm = new UtmDao().findByTradeObjectId(App.getInstance().getCurrentTradeObject().getId());
    }

    @Override
    public Object execute() {
        return load();
    }

    @SneakyThrows
    public QueryRestsResult load() {
        // One Owner instance is shared by both queries, and both query documents are left empty.
        Owner owner = new Owner();
        owner.setFsrar(utm.getFsrarId());

        QueryRestsV2 restsQuery = new QueryRestsV2();
        restsQuery.setOwner(owner);
        QueryRestsV2.Document restsDoc = new QueryRestsV2.Document();
        restsQuery.setDocument(restsDoc);

        QueryRestsShopV2 restsShopQuery = new QueryRestsShopV2();
        restsShopQuery.setOwner(owner);
        QueryRestsShopV2.Document restsShopDoc = new QueryRestsShopV2.Document();
        restsShopQuery.setDocument(restsShopDoc);

        SendFileResponse restsResponse = (SendFileResponse)
                new QueryRestsV2Request(utm, restsQuery)
                        .execute();


        // The calling thread blocks for one second between the two sends.
        Thread.sleep(1000);

        SendFileResponse restsShopResponse = (SendFileResponse)
                new QueryRestsShopV2Request(utm, restsShopQuery)
                        .execute();

        String url = null, shopUrl = null;

        // This is checked only after both sends, so the shop query is sent even when the first
        // response is null. A null response from either query raises the connection error.
        if (restsResponse == null || restsShopResponse == null) {
            // @SneakyThrows on load lets this checked Exception propagate unwrapped.
            throw new Exception("Ошибка связи с УТМ");
        } else {
            url = restsResponse.getUrl();
            shopUrl = restsShopResponse.getUrl();
        }
        return new QueryRestsResult(url, shopUrl);
    }

    /**
     * An inner, non-static class, so each instance keeps a reference to the task that created it.
     */
    public class QueryRestsResult {
        private String url;
        private String shopUrl;

        public QueryRestsResult(String url, String shopUrl) {
            this.url = url;
            this.shopUrl = shopUrl;
        }

        public String getUrl() {
            return url;
        }

        public String getShopUrl() {
            return shopUrl;
        }
    }

}
