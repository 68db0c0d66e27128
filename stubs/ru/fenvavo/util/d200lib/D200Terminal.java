package ru.fenvavo.util.d200lib;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import ru.fenvavo.util.d200lib.enums.CommandType;
import ru.fenvavo.util.d200lib.enums.OperationType;

/**
 * Stand-in for the D200 pin pad itself (a device, not rebuilt). It reads the messages the D200
 * library sends (command code, length, number, body) and answers them: a transaction is approved
 * or declined against the card in its reader ({@link #presentCard}), a slip goes out as a
 * MASTERCALL message before the answer, and a reconciliation totals and clears the journal.
 * Answers: GET_INFO = code, "serial\u001Fversion"; TRANSACTION = code, result code (4 bytes, low
 * first), "rrn\u001Fauth\u001Fpan\u001Fterminal\u001FyyMMddHHmmss".
 */
public class D200Terminal {
    public static final String SEPARATOR = "\u001F";
    private static final Map<String, D200Terminal> terminals = new LinkedHashMap<>();

    private final String name;
    private String cardPan = "5469380012345678";
    private long cardBalance = 1_000_000_00L;
    private boolean cardBlocked;
    private final Map<String, Long> journal = new LinkedHashMap<>();
    private long rrnCounter = 200000000000L;

    private D200Terminal(String name) {
        this.name = name;
    }

    /** Switches on a terminal that a paired device of this name reaches. */
    public static synchronized D200Terminal switchOn(String name) {
        D200Terminal terminal = new D200Terminal(name);
        terminals.put(name, terminal);
        return terminal;
    }

    static synchronized D200Terminal find(String name) {
        return terminals.get(name);
    }

    public synchronized void presentCard(String pan, long balanceMinor, boolean blocked) {
        cardPan = pan;
        cardBalance = balanceMinor;
        cardBlocked = blocked;
    }

    public synchronized long getCardBalance() {
        return cardBalance;
    }

    synchronized List<byte[]> exchange(byte[] message) {
        List<byte[]> answers = new ArrayList<>();
        if (message[0] == CommandType.GET_INFO.getCode()) {
            answers.add(withCode(CommandType.GET_INFO.getCode(), ("D200-" + name + SEPARATOR + "1.0.0").getBytes(StandardCharsets.UTF_8)));
            return answers;
        }
        ByteBuffer body = ByteBuffer.wrap(message, 7, message.length - 7).order(ByteOrder.LITTLE_ENDIAN);
        long amount = body.getInt() & 0xffffffffL;
        body.position(body.position() + 2);
        byte code = body.get();
        body.position(body.position() + 40 + 4);
        String reference = null;
        if (body.remaining() >= 12) {
            byte[] rrn = new byte[12];
            body.get(rrn);
            reference = new String(rrn, StandardCharsets.US_ASCII);
        }
        OperationType type = OperationType.fromCode(code);
        String rrn = "";
        String auth = "";
        String slip = null;
        int result = 0;
        switch (type) {
            case PAYMENT:
            case REFUND:
                if (cardBlocked) {
                    result = 62;
                } else if (type == OperationType.PAYMENT && amount > cardBalance) {
                    result = 51;
                } else {
                    cardBalance += type == OperationType.PAYMENT ? -amount : amount;
                    rrn = String.valueOf(++rrnCounter);
                    auth = String.format(Locale.US, "%06d", rrnCounter % 1000000);
                    journal.put(rrn, type == OperationType.PAYMENT ? amount : -amount);
                    slip = (type == OperationType.PAYMENT ? "ОПЛАТА" : "ВОЗВРАТ") + "\nСУММА " + amount + "\nRRN " + rrn + "\nОДОБРЕНО";
                }
                break;
            case CANCEL:
                String target = reference;
                if (target == null) {
                    for (String key : journal.keySet()) {
                        target = key;
                    }
                }
                Long reversed = target == null ? null : journal.remove(target);
                if (reversed == null) {
                    result = 12;
                } else {
                    cardBalance += reversed;
                    rrn = target;
                    slip = "ОТМЕНА\nRRN " + target + "\nОДОБРЕНО";
                }
                break;
            case RECONCILIATION:
                long total = 0;
                for (Long sum : journal.values()) {
                    total += sum;
                }
                slip = "СВЕРКА ИТОГОВ\nОПЕРАЦИЙ " + journal.size() + "\nИТОГО " + total;
                journal.clear();
                break;
            default:
                result = 40;
                break;
        }
        if (slip != null) {
            answers.add(withCode(CommandType.MASTERCALL.getCode(), slip.getBytes(StandardCharsets.UTF_8)));
        }
        String pan = cardPan.substring(0, 6) + "******" + cardPan.substring(cardPan.length() - 4);
        String fields = rrn + SEPARATOR + auth + SEPARATOR + pan + SEPARATOR + name + SEPARATOR
                + new SimpleDateFormat("yyMMddHHmmss", Locale.US).format(new Date());
        byte[] text = fields.getBytes(StandardCharsets.UTF_8);
        ByteBuffer answer = ByteBuffer.allocate(5 + text.length).order(ByteOrder.LITTLE_ENDIAN);
        answer.put(CommandType.TRANSACTION.getCode()).putInt(result).put(text);
        answers.add(answer.array());
        return answers;
    }

    private static byte[] withCode(byte code, byte[] data) {
        byte[] answer = new byte[data.length + 1];
        answer[0] = code;
        System.arraycopy(data, 0, answer, 1, data.length);
        return answer;
    }
}
