/*
 * Waits for the UTM to produce the two replies named by the given keys, then downloads the general
 * rests reply and the shop rests reply. Each poll reads the UTM's outgoing request map. Once both
 * keys map to URLs, each URL is fetched and the two responses are returned together.
 */
package com.melrinia.cashdesk.mobile.views.tasks.egais;

import com.melrinia.cashdesk.egais.simplexml.RequestsOutResponse;
import com.melrinia.cashdesk.egais.simplexml.replyrests_v2.ReplyRestsResponseV2;
import com.melrinia.cashdesk.egais.simplexml.replyrestsshop_v2.ReplyRestsShopResponseV2;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.db.dao.UtmDao;
import com.melrinia.cashdesk.mobile.models.Utm;
import com.melrinia.cashdesk.mobile.network.rest.utm.ReplyRestsShopV2Request;
import com.melrinia.cashdesk.mobile.network.rest.utm.ReplyRestsV2Request;
import com.melrinia.cashdesk.mobile.network.rest.utm.RequestsOutRequest;
import com.melrinia.cashdesk.mobile.views.tasks.BackgroundTask;

import lombok.SneakyThrows;

public class RestsTask extends BackgroundTask {

    private String restsKey;
    private String shopRestsKey;
    private Utm utm;

    public RestsTask(String restsKey, String shopRestsKey) {
        super(false);

        // Resolved at construction from the current trade object, so App must have one selected
        // when the task is created.
        utm = new UtmDao().findByTradeObjectId(App.getInstance().getCurrentTradeObject().getId());
        this.restsKey = restsKey;
        this.shopRestsKey = shopRestsKey;
    }

    @Override
    public Object execute() {
        return load();
    }

    @SneakyThrows
    public  RestsResult load() {
        String url = null;
        String shopUrl = null;

        // Poll the UTM until both replies are available
        for (int i = 0; i < 120; i++) {
            // At most 120 polls with a 5-second sleep after each miss, about 600 seconds in all;
            // each poll overwrites both URLs, so both must appear in the same response.
            RequestsOutResponse resp = (RequestsOutResponse) new RequestsOutRequest(utm).execute();
            url = resp.getMap().get(restsKey);
            shopUrl = resp.getMap().get(shopRestsKey);
            if (url != null && shopUrl != null) {
                break;
            }
            Thread.sleep(5000);
        }

        // The timeout error is raised when either URL never appeared.
        if (url == null || shopUrl == null) {
            throw new Exception("Превышена длительность запроса");
        }
        ReplyRestsResponseV2 restsResp = (ReplyRestsResponseV2) new ReplyRestsV2Request(utm, url).execute();
        // A half-second pause separates the two reply downloads.
        Thread.sleep(500);
        ReplyRestsShopResponseV2 replyRestsResponseV2 = (ReplyRestsShopResponseV2) new ReplyRestsShopV2Request(utm, shopUrl).execute();

        return new RestsResult(restsResp, replyRestsResponseV2);
    }

    public class RestsResult {
        private ReplyRestsResponseV2 restsResponse;
        private ReplyRestsShopResponseV2 shopRestsResponse;

        public RestsResult(ReplyRestsResponseV2 restsResp, ReplyRestsShopResponseV2 replyRestsResponseV2) {
            this.restsResponse = restsResp;
            this.shopRestsResponse = replyRestsResponseV2;
        }
    }

}
