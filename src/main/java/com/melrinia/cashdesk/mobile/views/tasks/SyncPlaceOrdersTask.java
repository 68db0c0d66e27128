/*
 * Reconciles locally stored place orders for a trade object with the server's list. Each remote
 * order is matched to the open local order of the same place and compared by creation time: a new
 * or newer remote order is written locally, an older one is overwritten on the server from local
 * data. Local orders whose external id no longer appears remotely are then deleted.
 */
package com.melrinia.cashdesk.mobile.views.tasks;

import com.melrinia.cashdesk.client.bean.PlaceOrderDto;
import com.melrinia.cashdesk.mobile.db.dao.PlaceOrderDao;
import com.melrinia.cashdesk.mobile.models.PlaceOrder;
import com.melrinia.cashdesk.mobile.api.placeorder.GetPlaceOrdersRequest;
import com.melrinia.cashdesk.mobile.api.placeorder.UpdatePlaceOrderRequest;

import java.util.List;

public class SyncPlaceOrdersTask extends BackgroundTask {

    private PlaceOrderDao orders;
    private String placeKey;

    public SyncPlaceOrdersTask(boolean progressable, PlaceOrderDao orders, String placeKey) {
        super(progressable);
        this.orders = orders;
        this.placeKey = placeKey;
    }

    @Override
    public Object execute() {
        return syncPlaceOrders();
    }

    public SyncPlaceOrdersResult syncPlaceOrders() {
        List<PlaceOrderDto> remoteList = new GetPlaceOrdersRequest(false, placeKey, null, null).execute();
        for (PlaceOrderDto remote : remoteList) {
            PlaceOrder local = orders.findOpenOrder(remote.getPlaceId());
            // With no open local order for the place, the remote one is stored as a new local
            // order.
            if (local == null) {
                PlaceOrder placeOrder = new PlaceOrder();
                placeOrder.setPlacesId(remote.getPlaceId());
                placeOrder.setExternalId(String.valueOf(remote.getId()));
                placeOrder.setOpenTs(remote.getCreated());
                placeOrder.setContent(remote.getContent());
                orders.insert(placeOrder);
            } else if (remote.getCreated() > local.getOpenTs()) {
                local.setOpenTs(remote.getCreated());
                local.setExternalId(String.valueOf(remote.getId()));
                local.setContent(remote.getContent());
                orders.update(local);
            } else if (remote.getCreated() < local.getOpenTs()) {
                // Remote created 100, local opened at 200: the server copy is overwritten with the
                // local content and time.
                remote.setContent(local.getContent());
                remote.setCreated(local.getOpenTs());
                new UpdatePlaceOrderRequest(false, remote).execute();
            }
        }
        // Loaded after the loop, so orders updated above are checked with the external id they
        // now carry.
        List<PlaceOrder> locals = orders.findByTradeObjectId(placeKey);
        for (PlaceOrder order : locals) {
            // Local orders without an external id have no server order to compare with and are
            // kept.
            if (order.getExternalId() != null && !containsOrder(remoteList, order.getExternalId())) {
                try {
                    // Deletion errors are swallowed so one failing row does not stop the rest.
                    orders.deleteById(String.valueOf(order.getId()));
                } catch (Throwable ee) {
                }
            }
        }
        return new SyncPlaceOrdersResult();
    }

    public static class SyncPlaceOrdersResult {

    }

    private boolean containsOrder(List<PlaceOrderDto> list, String orderId) {
        for (PlaceOrderDto placeOrderDto : list) {
            // Compares numerically, so the stored external id must parse as a long.
            if (placeOrderDto.getId().equals(Long.parseLong(orderId)))
                return true;
        }
        return false;
    }
}
