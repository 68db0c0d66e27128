/*
 * Static helpers for the online order screens. They build display text and colours for an order,
 * convert an order and its items into a receipt and receipt items, and send the status change
 * request. toReceiptItem copies the description and VAT that fillNomenclatureData fills in from
 * the local nomenclature table, so running fillNomenclatureData first gives receipt items those
 * values. toOrderStatus maps a finished receipt's type to the status that changeOrderStatus sends
 * to the server. The colour and text helpers read resources through the Context they are given.
 */
package com.melrinia.cashdesk.mobile.views.online_orders.online_order;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.melrinia.cashdesk.client.bean.ClientDto;
import com.melrinia.cashdesk.client.bean.DeliveryTypeDto;
import com.melrinia.cashdesk.client.bean.DiscountType;
import com.melrinia.cashdesk.client.bean.MarkTypeDto;
import com.melrinia.cashdesk.client.bean.NomenclatureDto;
import com.melrinia.cashdesk.client.bean.OnlineOrderDto;
import com.melrinia.cashdesk.client.bean.OnlineOrderItemDto;
import com.melrinia.cashdesk.client.bean.OnlineOrderStatusTypeDto;
import com.melrinia.cashdesk.client.bean.ReceiptDto;
import com.melrinia.cashdesk.client.bean.ReceiptDtoType;
import com.melrinia.cashdesk.client.bean.ReceiptItemDto;
import com.melrinia.cashdesk.client.bean.ReceiptItemDtoStatus;
import com.melrinia.cashdesk.client.bean.ResponsiblePersonDto;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.db.dao.NomenclatureDao;
import com.melrinia.cashdesk.mobile.rest.ClientRequest;
import com.melrinia.cashdesk.mobile.network.rest.onlineorder.CloseOrderRequest;
import com.melrinia.cashdesk.mobile.network.rest.onlineorder.RefundOrderCommand;
import com.melrinia.cashdesk.mobile.util.CommonUtils;
import com.melrinia.cashdesk.mobile.util.Logger2;
import com.selderix.i9000s.api.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class OnlineOrderHelper {

    private static Calendar calendar = Calendar.getInstance();

    /**
     * Returns "-" when there is no person. It returns the current member's getFio value when the
     * person is the logged-in user, and otherwise only the person's first name.
     */
    public static String formatResponsiblePerson(ResponsiblePersonDto responsiblePerson) {
        if (responsiblePerson == null) {
            return "-";
        }
        // the responsible person is the logged-in user when the login matches the phone number
        boolean isThis = CommonUtils.isEqualSafe(App.getInstance().getCurrentUser().getLogin(), responsiblePerson.getPhoneNumber());
        if (isThis) {
            return App.getInstance().getCurrentMember().getFio();
        } else {
            return responsiblePerson.getFirstName();
        }
    }

    /**
     * Updates each item in place from the nomenclature found by its id. The description is set
     * only when it is empty, while the VAT value is always replaced. Items with no id, or with no
     * stored nomenclature, are skipped unchanged.
     */
    public static void fillNomenclatureData(List<OnlineOrderItemDto> items) {
        for (OnlineOrderItemDto item : items) {

            if (item.getNomenclatureId() == null) {
                continue;
            }

            // Creates a new DAO for each item and looks up the numeric id by its string form.
            NomenclatureDto nomenclature =
                    new NomenclatureDao().findById(String.valueOf(item.getNomenclatureId()));

            if (nomenclature == null) {
                continue;
            }

            if (CommonUtils.isEmpty((Object) item.getDescription())) {
                item.setDescription(nomenclature.getName());
            }

            BigDecimal vat = null;
            if (nomenclature.getVatValue() != null) {
                vat = nomenclature.getVatValue();
            }

            // Overwrites any VAT the item already had, and sets it to null when the nomenclature
            // has none.
            item.setVatValue(vat);
        }
    }

    /**
     * Joins last name, first name and patronymic, in that order and separated by single spaces,
     * skipping absent parts. For example, last name "A", no first name and patronymic "C" give "A
     * C". A null client gives an empty string.
     */
    public static String formatClientName(ClientDto client) {
        StringBuilder stringBuilder = new StringBuilder();
        if (client != null) {
            if (CommonUtils.isPresent((Object) client.getLastName())) {
                stringBuilder.append(client.getLastName());
                stringBuilder.append(" ");
            }
            if (CommonUtils.isPresent((Object) client.getFirstName())) {
                stringBuilder.append(client.getFirstName());
                stringBuilder.append(" ");
            }
            if (CommonUtils.isPresent((Object) client.getPatronymic())) {
                stringBuilder.append(client.getPatronymic());
                stringBuilder.append(" ");
            }
        }
        // trim removes the trailing space left after the last appended part.
        return stringBuilder.toString().trim();
    }

    /**
     * Builds a new receipt without items from the order. The order id links the receipt to the
     * order, and the order's external id becomes the receipt number. The client supplies the phone
     * and email used for notifications. Either argument may be null, which leaves its fields
     * unset.
     */
    public static ReceiptDto toReceipt(OnlineOrderDto onlineOrder, ClientDto client) {
        ReceiptDto receipt = new ReceiptDto();
        if (onlineOrder != null) {
            receipt.setOnlineOrderId(onlineOrder.getId());
            receipt.setTradeObjectId(onlineOrder.getTradeObjectId());
            receipt.setCustomerAddress(onlineOrder.getAddress());
            receipt.setDiscount(onlineOrder.getDiscount());
            // The discount type is converted from its code only when a code is present; otherwise
            // it stays null.
            receipt.setDiscountType(onlineOrder.getDiscountType() != null ? DiscountType.fromCode(onlineOrder.getDiscountType()) : null);
            receipt.setTotalAmount(onlineOrder.getTotalAmount());
            receipt.setCustomerAddress(onlineOrder.getAddress());
            receipt.setCustomerNote(onlineOrder.getComment());
            receipt.setReceiptNumber(onlineOrder.getExternalId());
        }
        if (client != null) {
            receipt.setPhoneNotificationAddress(client.getPhone());
            receipt.setEmailNotificationAddress(client.getEmail());
        }
        return receipt;
    }

    /**
     * A null item gives an empty receipt item, not null, so toReceiptItems never adds null
     * entries.
     */
    public static ReceiptItemDto toReceiptItem(OnlineOrderItemDto onlineOrderItem) {
        ReceiptItemDto receiptItem = new ReceiptItemDto();
        if (onlineOrderItem != null) {
            receiptItem.setNomenclatureId(onlineOrderItem.getNomenclatureId());
            receiptItem.setDescription(onlineOrderItem.getDescription());
            receiptItem.setPrice(onlineOrderItem.getPrice());
            receiptItem.setVatValue(onlineOrderItem.getVatValue());
            receiptItem.setQuantity(onlineOrderItem.getQuantity());
            receiptItem.setDiscount(onlineOrderItem.getDiscount());
            // Every converted item starts open with an unknown mark type, whatever the order item
            // holds.
            receiptItem.setStatus(ReceiptItemDtoStatus.OPEN);
            receiptItem.setPaymentSubject(onlineOrderItem.getPaymentSubject());
            receiptItem.setMarkType(MarkTypeDto.UNKNOWN);
            receiptItem.setContractorAddress(onlineOrderItem.getContractorAddress());
            receiptItem.setContractorInn(onlineOrderItem.getContractorInn());
            receiptItem.setContractorName(onlineOrderItem.getContractorName());
            receiptItem.setContractorPhone(onlineOrderItem.getContractorPhone());
            receiptItem.setOrganizationPhone(onlineOrderItem.getOrganizationPhone());
            receiptItem.setContractorActivityType(onlineOrderItem.getContractorActivityType());
        }
        return receiptItem;
    }

    /**
     * Gives one receipt item per order item, in the same order; a null list gives an empty list.
     */
    public static List<ReceiptItemDto> toReceiptItems(List<OnlineOrderItemDto> onlineOrderItems) {
        List<ReceiptItemDto> receiptItems = new ArrayList<>();
        if (onlineOrderItems != null) {
            for (OnlineOrderItemDto onlineOrderItem : onlineOrderItems) {
                receiptItems.add(toReceiptItem(onlineOrderItem));
            }
        }
        return receiptItems;
    }

    /**
     * SALE maps to ISSUED and SALE_RETURN maps to REFUND. Any other type, or null, gives null,
     * which changeOrderStatus rejects.
     */
    public static OnlineOrderStatusTypeDto toOrderStatus(ReceiptDtoType receiptType) {
        OnlineOrderStatusTypeDto result = null;
        if (receiptType == ReceiptDtoType.SALE) {
            result = OnlineOrderStatusTypeDto.ISSUED;
        } else if (receiptType == ReceiptDtoType.SALE_RETURN) {
            result = OnlineOrderStatusTypeDto.REFUND;
        }
        return result;
    }

    /**
     * Both arguments are checked before any request is sent. A status other than ISSUED or REFUND,
     * or a null id, throws IllegalArgumentException.
     */
    public static void changeOrderStatus(String orderId, OnlineOrderStatusTypeDto newStatus) {

        if ((newStatus != OnlineOrderStatusTypeDto.ISSUED) && (newStatus != OnlineOrderStatusTypeDto.REFUND)) {
            throw new IllegalArgumentException("status != ISSUED || REFUND");
        }

        if (orderId == null) {
            throw new IllegalArgumentException("orderId == null");
        }

        // ISSUED closes the order on the server; REFUND sends a refund command for it.
        ClientRequest orderCommand = (newStatus == OnlineOrderStatusTypeDto.ISSUED)
                ? new CloseOrderRequest(orderId)
                : new RefundOrderCommand(orderId);

        // Request failures are logged and passed on, so the caller learns the status did not
        // change.
        try {
            orderCommand.execute();
            Logger2.logDebug("Статус чека изменен на: " + newStatus.toString());
        } catch (Exception e) {
            Logger2.logError(e);
            throw e;
        }
    }

    /**
     * DISTRIBUTED orders get the primary colour; every other status, including null, gets the dark
     * primary colour.
     */
    public static int getStatusColor(Context context, OnlineOrderStatusTypeDto status) {
        return ContextCompat.getColor(context, status == OnlineOrderStatusTypeDto.DISTRIBUTED
                ? R.color.colorPrimary
                : R.color.colorPrimaryDark);
    }

    /**
     * The deadline is in epoch milliseconds and is compared with the current time. Null gives
     * black. A deadline strictly in the past gives the horeca button colour, and a deadline now or
     * later gives the primary colour.
     */
    public static int getDeadlineColor(Context context, Long deadline) {
        int colorId;
        if (deadline == null) {
            colorId = R.color.black;
        } else if (deadline < Calendar.getInstance().getTimeInMillis()) {
            colorId = com.melrinia.cashdesk.mobile.horeca.R.color.colorButton;
        } else {
            colorId = R.color.colorPrimary;
        }
        return ContextCompat.getColor(context, colorId);
    }

    /**
     * Uses the horeca button colour when the two ids are equal by isEqualSafe, and black
     * otherwise.
     */
    public static int getMatchColor(Context context, String externalId, String appId) {
        boolean match = CommonUtils.isEqualSafe(externalId, appId);
        return ContextCompat.getColor(context, match ? com.melrinia.cashdesk.mobile.horeca.R.color.colorButton : R.color.black);
    }

    public static int getPaidColor(Context context, OnlineOrderDto order) {
        // A null paid flag counts as unpaid; only an explicit true gives green.
        int colorId = (order.getPaid() != null && order.getPaid())
                ? R.color.green
                : R.color.red;
        return context.getResources().getColor(colorId);
    }

    public static String getPaidText(Context context, OnlineOrderDto order) {
        // Uses the same null-as-unpaid rule as getPaidColor, so the text and the colour always
        // agree.
        return (order.getPaid() != null && order.getPaid())
                ? context.getString(com.melrinia.cashdesk.mobile.horeca.R.string.online_order_paid_true)
                : context.getString(com.melrinia.cashdesk.mobile.horeca.R.string.online_order_paid_false);
    }

    /**
     * COURIER and SELF have their own strings; any other delivery type, including null, falls back
     * to the service string.
     */
    public static String getDeliveryTypeText(Context context, OnlineOrderDto order) {
        if (order.getDeliveryType() == DeliveryTypeDto.COURIER) {
            return context.getString(com.melrinia.cashdesk.mobile.horeca.R.string.online_order_delivery_type_delilvery);
        } else if (order.getDeliveryType() == DeliveryTypeDto.SELF) {
            return context.getString(com.melrinia.cashdesk.mobile.horeca.R.string.online_order_delivery_type_self);
        } else {
            return context.getString(com.melrinia.cashdesk.mobile.horeca.R.string.online_order_delivery_type_service);
        }
    }
}
