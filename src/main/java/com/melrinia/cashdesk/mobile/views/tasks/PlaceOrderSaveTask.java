package com.melrinia.cashdesk.mobile.views.tasks;

import com.melrinia.cashdesk.client.bean.PlaceOrderDto;
import com.melrinia.cashdesk.mobile.db.dao.PlaceOrderDao;
import com.melrinia.cashdesk.mobile.api.placeorder.CreatePlaceOrderRequest;
import com.melrinia.cashdesk.mobile.models.PlaceOrder;
import com.melrinia.cashdesk.mobile.json.JsonUtils;

public class PlaceOrderSaveTask extends BackgroundTask {

    private PlaceOrder placeOrder;

    public PlaceOrderSaveTask(PlaceOrder placeOrder) {
        this.placeOrder = placeOrder;
    }

    @Override
    public Object execute() {
        return savePlaceOrder();
    }

    public static class Result2 {

    }

    /**
     * Content is serialized to JSON before upload unless it is already a JSON string. The server id from the create response becomes
     * the local externalId, and the local row is then updated.
     */
    public Result2 savePlaceOrder() {
        PlaceOrderDto placeOrderDto = new PlaceOrderDto();
        placeOrderDto.setPlaceId(placeOrder.getPlacesId());
        Object content = placeOrder.getContent();
        placeOrderDto.setContent(content instanceof String ? (String) content : JsonUtils.toJson(content));
        placeOrderDto.setCreated(placeOrder.getOpenTs());
        CreatePlaceOrderRequest createRequest = new CreatePlaceOrderRequest(false, placeOrderDto);
        PlaceOrderDto createdDto = createRequest.execute();

        placeOrder.setExternalId(String.valueOf(createdDto.getId()));
        placeOrder.setOpenTs(placeOrderDto.getCreated());
        final PlaceOrderDao placeOrderDao = new PlaceOrderDao();
        placeOrderDao.update(placeOrder);

        return new Result2();
    }
}
