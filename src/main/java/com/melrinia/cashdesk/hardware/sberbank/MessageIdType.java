package com.melrinia.cashdesk.hardware.sberbank;

/**
 * Тип сообщения (значение блока MESSAGE_ID): имя константы и есть передаваемый текст.
 */
public enum MessageIdType {
    PUR,
    VOI,
    REF,
    SRV;

    String getMessageId() {
        return name();
    }
}
