/*
 * Builds a receipt's action history for display. It reads the receipt's stored history records,
 * resolves each device token to a user name, rewrites each non-blank description into readable
 * text and returns the entries ordered by action time. Instances are created only by readHistory
 * and are read-only afterwards.
 */
package com.melrinia.cashdesk.mobile.models;

import android.content.Context;

import com.melrinia.cashdesk.client.bean.CardPayAction;
import com.melrinia.cashdesk.client.bean.ReceiptActionType;
import com.melrinia.cashdesk.client.bean.ReceiptHistoryDto;
import com.melrinia.cashdesk.client.bean.UserInfoDto;
import com.melrinia.cashdesk.mobile.db.dao.ReceiptHistoryDao;
import com.melrinia.cashdesk.mobile.db.dao.UserTable;
import com.melrinia.cashdesk.mobile.json.JsonUtils;
import com.melrinia.cashdesk.mobile.horeca.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class History {

    private String description;
    private Long actionTime;
    private String userName;

    private History(String description, Long actionTime, String userName) {
        this.description = description;
        this.actionTime = actionTime;
        this.userName = userName;
    }

    public static List<History> readHistory(String receiptId, Context ctx) {
        String unknownUser = ctx.getString(R.string.unknown_user);
        String receiptItem = ctx.getString(R.string.receipt_item);
        List<History> result = new ArrayList<>();
        List<ReceiptHistoryDto> receiptHistoryDtos = new ReceiptHistoryDao().readAll(
                new ReceiptHistoryDao().queryByReceipt(receiptId));

        UserTable userTable = new UserTable();
        // Caches one lookup per distinct device token, so a repeated token queries UserTable only
        // once; a token with no matching user maps to the unknown_user string.
        Map<String, String> tokenToUserMap = new HashMap<>();
        for (ReceiptHistoryDto dto : receiptHistoryDtos) {
            if (!tokenToUserMap.containsKey(dto.getDeviceToken())) {
                UserInfoDto userInfoDto = userTable.findByDeviceToken(dto.getDeviceToken());
                String userInfo = userInfoDto == null ? unknownUser : userInfoDto.getFio();
                tokenToUserMap.put(dto.getDeviceToken(), userInfo);
            }
        }
        for (ReceiptHistoryDto receiptHistoryDto : receiptHistoryDtos) {
            // Records whose description is blank after trimming are dropped and never shown.
            if (!receiptHistoryDto.getActionDescription().trim().isEmpty()) {
                String description = receiptHistoryDto.getActionDescription();
                // Card actions store JSON in the description, so it is parsed and replaced by
                // Russian text that names a payment or refund and gives the transaction id.
                if (receiptHistoryDto.getActionType() == ReceiptActionType.CARD_ACTION) {
                    CardPayAction action = JsonUtils.fromJson(receiptHistoryDto.getActionDescription(), CardPayAction.class);
                    description = String.format("%s по карте, транзакция № %s",
                            action.isRefund() ? "возврат" : "оплата", action.getTransactionId());
                }
                // ERROR records keep their text unchanged, and every other type gets the
                // receipt_item prefix. Text equal to the CARD_ACTION description becomes "item:
                // text", and anything else becomes "item " followed by the description in lower
                // case.
                if (receiptHistoryDto.getActionType() != ReceiptActionType.ERROR) {
                    if (description.equals(ReceiptActionType.CARD_ACTION.getDescription())) {
                        description = String.format("%s: %s", receiptItem, description);
                    } else {
                        description = receiptItem + " " + description.toLowerCase();
                    }

                }
                // The user name comes from the cache built above, which holds an entry for every
                // token in this list.
                result.add(new History(description, receiptHistoryDto.getActionTime(),
                        tokenToUserMap.get(receiptHistoryDto.getDeviceToken())));
            }
        }
        // Sorts in ascending order of actionTime; Collections.sort is stable, so records with
        // equal times keep the order that readAll returned.
        Collections.sort(result, new Comparator<History>() {
            public int compare(History one, History other) {
                return Long.compare(one.actionTime, other.actionTime);
            }
        });
        return result;
    }

    public String getDescription() {
        return description;
    }

    public Long getActionTime() {
        return actionTime;
    }

    public String getUserName() {
        return userName;
    }
}
