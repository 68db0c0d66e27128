/*
 * Turns an OFD connection status reply into readable lines. parseFields decodes a flag word and
 * three further fields into statusLines, which getStatusLines, getValue and toString each expose
 * in a different form.
 */
package com.melrinia.cashdesk.hardware.vikiprint.response;

import com.melrinia.cashdesk.hardware.vikiprint.codec.ProtocolCodec;
import com.melrinia.cashdesk.hardware.vikiprint.common.Command;

import java.util.ArrayList;
import java.util.List;

/**
 * Ответ СТАТУС СОЕДИНЕНИЯ С ОФД.
 */
public class ConnectionStatusResponse extends VikiprintResponse {
    /**
     * Lines are appended on each parseFields call and the list is never cleared, so parsing a
     * second frame into the same object adds a second set.
     */
    private List<String> statusLines = new ArrayList<>();

    public ConnectionStatusResponse() {
        super(Command.READ_FN);
    }

    @Override
    protected void parseFields(String[] fields) {
        // fields[0] is not read. fields[1] holds the flag word as decimal text, and each of bits 0
        // to 6 becomes one line through ProtocolCodec.bitFlagText.
        int statusFlags = Integer.parseInt(fields[1]);
        statusLines.add("Трансп. соед-е установлено: " + ProtocolCodec.bitFlagText(0, statusFlags));
        statusLines.add("Есть сообщение для передачи: " + ProtocolCodec.bitFlagText(1, statusFlags));
        statusLines.add("Ожидание ответного сообщения: " + ProtocolCodec.bitFlagText(2, statusFlags));
        statusLines.add("Есть команда от ОФД: " + ProtocolCodec.bitFlagText(3, statusFlags));
        statusLines.add("Изменились настройки соед-я: " + ProtocolCodec.bitFlagText(4, statusFlags));
        statusLines.add("Ожидание ответа на команду: " + ProtocolCodec.bitFlagText(5, statusFlags));
        statusLines.add("Начато чтение сообщения: " + ProtocolCodec.bitFlagText(6, statusFlags));

        statusLines.add("Кол-во док-ов для передачи: " + fields[2]);
        statusLines.add("Номер первого док-та для передачи: " + fields[3]);
        // fields[4] needs at least six characters, which are split into pairs; 150324 prints as
        // 15.03.24.
        statusLines.add("Дата первого док-та : " + fields[4].substring(0, 2) + "." + fields[4].substring(2, 4) + "." + fields[4].substring(4, 6));
    }

    public List<String> getStatusLines() {
        return statusLines;
    }

    /**
     * The status lines as one text, one line each.
     */
    public String getValue() {
        return String.join("\n", statusLines);
    }

    @Override
    public String toString() {
        return statusLines.toString();
    }
}
