package com.melrinia.cashdesk.mobile.card_payment;

import android.widget.TextView;

import com.melrinia.cashdesk.client.bean.HallDto;
import com.melrinia.cashdesk.client.bean.KkmInfoDto;
import com.melrinia.cashdesk.client.bean.NomenclatureDto;
import com.melrinia.cashdesk.client.bean.PlaceDto;
import com.melrinia.cashdesk.client.bean.ReceiptDto;
import com.melrinia.cashdesk.client.bean.ReceiptDtoType;
import com.melrinia.cashdesk.mobile.db.dao.HallDao;
import com.melrinia.cashdesk.mobile.db.dao.KkmInfoDao;
import com.melrinia.cashdesk.mobile.db.dao.PlaceDao;
import com.melrinia.cashdesk.mobile.db.dao.PlaceOrderDao;
import com.melrinia.cashdesk.mobile.db.dao.ReceiptItemDao;
import com.melrinia.cashdesk.mobile.db.dao.ReceiptTable;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.json.JsonUtils;
import com.melrinia.cashdesk.mobile.kkt.bean.KktProfile;
import com.melrinia.cashdesk.mobile.kkt.bean.KktType;
import com.melrinia.cashdesk.mobile.kkt.bean.meschera.MescheraConnectionSettings;
import com.melrinia.cashdesk.mobile.models.PlaceOrder;
import com.melrinia.cashdesk.mobile.models.PlaceReceipt;
import com.melrinia.cashdesk.mobile.models.Visitor;
import com.melrinia.cashdesk.mobile.views.PlaceActivity;
import com.melrinia.cashdesk.stub.device.MescheraCore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.math.BigDecimal;
import java.util.concurrent.TimeUnit;

/**
 * A table with a guest's open order and a receipt of 300.00 to pay by card, and the register on the
 * network. The receipt has no tax system, so the register prints the card slips but the receipt
 * cannot be registered, and the payment screen then offers to cancel the payment. pay() opens the
 * table's screen and starts the card payment as the payment dialog does.
 */
final class CardPaymentTable {

    final MescheraCore register;
    final String receiptId;
    PlaceActivity screen;

    CardPaymentTable() throws Exception {
        register = new MescheraCore("99", "99").start();
        MescheraConnectionSettings connection = new MescheraConnectionSettings();
        connection.setHost("127.0.0.1");
        connection.setPort(register.getPort());
        connection.setLogin("99");
        connection.setPassword("99");
        connection.setPrint(true);
        KkmInfoDto kkm = new KkmInfoDto();
        kkm.setId("kkm-1");
        kkm.setModel("Meschera");
        kkm.setProfile(JsonUtils.toJson(new KktProfile(KktType.MESCHERA, JsonUtils.toJson(connection))));
        kkm.setDefault(true);
        new KkmInfoDao().insertKkmInfo(kkm);
        HallDto hall = new HallDto();
        hall.setId(1L);
        hall.setName("Main");
        hall.setVisible(true);
        new HallDao().insert(hall);
        PlaceDto place = new PlaceDto();
        place.setId(5L);
        place.setHallId(1L);
        place.setName("5");
        place.setVisible(true);
        new PlaceDao().insert(place);
        Visitor visitor = new Visitor();
        visitor.setPosition(0);
        PlaceReceipt content = new PlaceReceipt();
        content.getVisitors().add(visitor);
        PlaceOrder order = new PlaceOrder();
        order.setPlacesId(5L);
        order.setContent(JsonUtils.toJson(content));
        order.setOpenTs(System.currentTimeMillis());
        new PlaceOrderDao().insert(order);
        NomenclatureDto soup = new NomenclatureDto();
        soup.setId(21L);
        soup.setName("Soup");
        ReceiptDto receipt = new ReceiptTable().createReceipt(ReceiptDtoType.SALE, "Ivan", null);
        receiptId = String.valueOf(receipt.getId());
        new ReceiptItemDao().addItem(receiptId, soup, BigDecimal.ONE, new BigDecimal("300.00"), null);
        receipt = new ReceiptTable().findById(receiptId);
        receipt.setCardAmount(new BigDecimal("300.00"));
        new ReceiptTable().updateReceipt(receipt);
    }

    /** The table's screen pays the receipt with the card payment system; the status text of its payment screen. */
    TextView pay(int cardPaySystemId) {
        screen = Robolectric.buildActivity(PlaceActivity.class,
                PlaceActivity.createIntent(RuntimeEnvironment.getApplication(), 1L, 5L, "Main")).setup().get();
        screen.startCardPayment(receiptId, 5L, 0, cardPaySystemId);
        ShadowLooper.idleMainLooper();
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS); // some payment screens start a moment after they show
        return screen.findViewById(R.id.text_status);
    }

    ReceiptDto receipt() {
        return new ReceiptTable().findById(receiptId);
    }

    void stop() {
        register.stop();
    }
}
