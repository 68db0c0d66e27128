/*
 * Fetches every waybill the UTM lists for the current trade object. After the outgoing-requests
 * query is executed, each returned string that contains a WayBill_v2 or WayBill_v3 path is cut to
 * start at that path and downloaded with the matching request. Other strings are ignored.
 */
package com.melrinia.cashdesk.mobile.views.tasks.egais;

import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.db.dao.UtmDao;
import com.melrinia.cashdesk.mobile.models.Utm;
import com.melrinia.cashdesk.mobile.network.rest.utm.RequestsOutRequest;
import com.melrinia.cashdesk.mobile.network.rest.utm.TtnV2Request;
import com.melrinia.cashdesk.mobile.network.rest.utm.TtnV3Request;
import com.melrinia.cashdesk.mobile.views.tasks.BackgroundTask;

import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;

public class WayBillListTask extends BackgroundTask {

    private Utm utm;
    private List<Object> waybills;

    public WayBillListTask() {
        utm = new UtmDao().findByTradeObjectId(App.getInstance().getCurrentTradeObject().getId());
    }

    @Override
    public Object execute() {
        return load();
    }

    @SneakyThrows
    public List<Object> load() {
        // A new list is made on each call, so repeated loads do not accumulate results.
        waybills = new ArrayList<>();
        RequestsOutRequest request = new RequestsOutRequest(utm);
        request.execute();
        for (String s: request.buildRequest()){
            // Every string, matched or not, waits half a second first, so 10 entries take at least
            // 5 seconds.
            Thread.sleep(500);
            if (s.contains("opt/out/WayBill_v2/")){
                String url = s.substring(s.indexOf("opt/out/WayBill_v2/"));
                Object waybill = new TtnV2Request(utm, url).execute();
                waybills.add(waybill);
            }else if (s.contains("opt/out/WayBill_v3/")){
                String url = s.substring(s.indexOf("opt/out/WayBill_v3/"));
                Object waybill = new TtnV3Request(utm, url).execute();
                waybills.add(waybill);
            }
        }
        return waybills;
    }



}
