/*
 * Reconciles one place order between the server and the local PlaceOrderDao. syncPlaceOrder asks
 * the server for matching orders and takes the first one. The local order is the place's open
 * order, or, when an external id was given, the row with that id. When both exist, the newer open
 * timestamp decides whether local content is pushed up or server content is pulled down. A server
 * order with no local copy is inserted locally; when the server has none, a local order is found
 * or created and then created on the server.
 */
package com.melrinia.cashdesk.mobile.views.tasks;

import com.melrinia.cashdesk.client.bean.PlaceOrderDto;
import com.melrinia.cashdesk.mobile.db.dao.PlaceOrderDao;
import com.melrinia.cashdesk.mobile.api.placeorder.CreatePlaceOrderRequest;
import com.melrinia.cashdesk.mobile.api.placeorder.GetPlaceOrdersRequest;
import com.melrinia.cashdesk.mobile.api.placeorder.UpdatePlaceOrderRequest;
import com.melrinia.cashdesk.mobile.models.PlaceOrder;
import com.melrinia.cashdesk.mobile.models.PlaceReceipt;
import com.melrinia.cashdesk.mobile.models.Visitor;
import com.melrinia.cashdesk.mobile.json.JsonUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PlaceOrderSyncTask extends BackgroundTask {

    private String cashierId;
    private Long placeOrderId;
    private Long placeId;
    private Long externalId;
    /**
     * Set only by the five-argument constructor and returned as Result2's success flag, so success
     * is true exactly when the task was built with an external id, whatever path the sync takes.
     */
    private boolean externalOrder;

    @Override
    public Object execute() {
        return syncPlaceOrder();
    }

    public static class Result2 {
        boolean success;

        public Result2(boolean success) {
            this.success = success;
        }

        public boolean isSuccess() {
            return success;
        }

    }

    public PlaceOrderSyncTask(boolean loadDetails,
                              String cashierId, Long placeOrderId, Long placeId) {
        super(loadDetails);
        this.cashierId = cashierId;
        this.placeOrderId = placeOrderId;
        this.placeId = placeId;
    }

    public PlaceOrderSyncTask(boolean loadDetails,
                              String cashierId, Long placeOrderId, Long placeId, Long externalId) {
        super(loadDetails);
        this.cashierId = cashierId;
        this.placeOrderId = placeOrderId;
        this.placeId = placeId;
        this.externalId = externalId;
        this.externalOrder = true;
    }

    public Result2 syncPlaceOrder() {
        final PlaceOrderDao placeOrderDao = new PlaceOrderDao();
        PlaceOrderDto placeOrderDto;
        GetPlaceOrdersRequest getPlaceOrdersRequest =
                new GetPlaceOrdersRequest(false, cashierId, placeId, placeOrderId);
        List<PlaceOrderDto> receivedPlaceOrders = (List) getPlaceOrdersRequest.execute();
        // A null or empty server list takes the else branch, which uploads a local order instead.
        if (receivedPlaceOrders != null && receivedPlaceOrders.size() > 0) {
            placeOrderDto = receivedPlaceOrders.get(0);
            PlaceOrder placeOrder;
            if (externalId == null) {
                placeOrder = placeOrderDao.findOpenOrder(placeId);
            } else {
                placeOrder = (PlaceOrder) placeOrderDao.findById(String.valueOf(externalId));
            }
            if (placeOrder != null) {
                // Local wins only when strictly newer. Local openTs 2000 against server created
                // 1000 sends the local content and close time to the server. Equal timestamps take
                // the else branch and overwrite the local row with the server's data.
                if (placeOrder.getOpenTs() > placeOrderDto.getCreated()) {
                    placeOrderDto.setCreated(placeOrder.getOpenTs());
                    placeOrderDto.setContent(placeOrder.getContent());
                    placeOrderDto.setClosed(placeOrder.getCloseTs());
                    UpdatePlaceOrderRequest updatePlaceOrderRequest =
                            new UpdatePlaceOrderRequest(false, placeOrderDto);
                    updatePlaceOrderRequest.execute();
                } else {
                    placeOrder.setExternalId(String.valueOf(placeOrderDto.getId()));
                    placeOrder.setOpenTs(placeOrderDto.getCreated());
                    placeOrder.setContent(placeOrderDto.getContent());
                    placeOrderDao.update(placeOrder);
                }
            } else {
                // The new local row copies the id, open time, content and place from the server;
                // the close time is not copied.
                PlaceOrder placeOrderLocalEntity = new PlaceOrder();
                placeOrderLocalEntity.setExternalId(String.valueOf(placeOrderDto.getId()));
                placeOrderLocalEntity.setOpenTs(placeOrderDto.getCreated());
                placeOrderLocalEntity.setContent(placeOrderDto.getContent());
                placeOrderLocalEntity.setPlacesId(placeOrderDto.getPlaceId());
                placeOrderDao.insert(placeOrderLocalEntity);
            }
        } else {
            PlaceOrder placeOrder;
            if (externalId == null) {
                placeOrder = placeOrderDao.findOpenOrder(placeId);
            } else {
                placeOrder = (PlaceOrder) placeOrderDao.findById(String.valueOf(externalId));
            }
            // A missing local order is seeded with a receipt holding one empty Visitor and opened
            // at the current time in milliseconds. It is then reloaded by the id that insert
            // returns, so the update below works on the stored row.
            if (placeOrder == null) {
                PlaceReceipt placeReceipt = new PlaceReceipt();
                List<Visitor> visitors = new ArrayList<>();
                visitors.add(new Visitor());
                placeReceipt.setVisitors(visitors);
                PlaceOrder placeOrderLocalEntity = new PlaceOrder();
                placeOrderLocalEntity.setPlacesId(placeId);
                placeOrderLocalEntity.setOpenTs(Calendar.getInstance().getTimeInMillis());
                placeOrderLocalEntity.setContent(JsonUtils.toJson(placeReceipt));
                placeOrder = (PlaceOrder) placeOrderDao.findById(String.valueOf(placeOrderDao.insert(placeOrderLocalEntity)));
            }
            PlaceOrderDto placeOrderDtoNew = new PlaceOrderDto();
            placeOrderDtoNew.setCreated(placeOrder.getOpenTs());
            placeOrderDtoNew.setContent(placeOrder.getContent());
            placeOrderDtoNew.setPlaceId(placeOrder.getPlacesId());
            // The server assigns the id; storing it as externalId ties the local row to the newly
            // created server order.
            CreatePlaceOrderRequest createPlaceOrderRequest =
                    new CreatePlaceOrderRequest(false, placeOrderDtoNew);
            placeOrderDtoNew = createPlaceOrderRequest.execute();
            placeOrder.setExternalId(String.valueOf(placeOrderDtoNew.getId()));
            placeOrderDao.update(placeOrder);
        }
        return new Result2(externalOrder);
    }
}
