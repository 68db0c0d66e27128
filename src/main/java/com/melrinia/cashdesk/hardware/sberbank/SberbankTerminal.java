/*
 * Drives card operations on a payment terminal over one TerminalConnection: each public operation
 * builds a request TlvPacket, and a background thread starts the connection, waits until it is up
 * and sends the packet. Incoming packets come back through the connection's listeners; answers to
 * purchase, void, refund and report requests end the operation and go to the ResponseListener,
 * while any other packet's status text goes to the StatusListener. The transactionIds field marks
 * a pending operation and is cleared when an answer arrives. Both listeners are called without
 * null checks, so they must be set before any operation starts.
 */
package com.melrinia.cashdesk.hardware.sberbank;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.util.concurrent.TimeUnit;

public class SberbankTerminal {
    private TerminalConnection connection;
    private StatusListener statusListener;
    private ResponseListener responseListener;
    private TransactionIds transactionIds;

    public SberbankTerminal(String host, int port, LogSink logSink) {
        // The sink is stored statically in LogHolder, so constructing another terminal replaces
        // the logger for every instance.
        LogHolder.setLogger(logSink);
        connection = new TerminalConnection(host, port);
        connection.setErrorListener(new TerminalConnection.ErrorListener() {
            @Override
            public void onError(Exception e) {
                // Connection callbacks arrive on background threads, not on the thread that called
                // an operation.
                statusListener.onStatus(String.format("Ошибка: %s", e.getMessage()));
            }
        });
        connection.setConnectionListener(new TerminalConnection.ConnectionListener() {
            @Override
            public void onConnecting() {
                statusListener.onStatus("Подключение к терминалу ...");
            }

            @Override
            public void onConnected() {
                statusListener.onStatus("Терминал подключен");
            }

            @Override
            public void onConnectFailed() {
                // A non-null transactionIds means a request is waiting to be sent or answered, so
                // the failure is reported as that request's error; otherwise it is only a status
                // line.
                if(transactionIds != null) {
                    responseListener.onError("Ошибка подключения к терминалу");
                }
                else {
                    statusListener.onStatus("Ошибка подключения к терминалу");
                }
            }

            @Override
            public void onDisconnected() {
                statusListener.onStatus("Терминал отключен");
            }
        });

        connection.setPacketListener(new TerminalConnection.PacketListener() {
            @Override
            public void onPacket(TlvPacket packet) {
                if(packet == null) {
                    return;
                }

                // Answers to the four request types end the operation; any other packet is treated
                // as a progress message and only its status text, if present, is passed on.
                if(isTransactionResponse(packet)) {
                    handleResponse(packet);
                }
                else {
                    TlvEntry entry = packet.getEntry(ParamType.STATUS_TEXT);
                    if(entry != null) {
                        statusListener.onStatus(entry.getValueAsString());
                    }
                }
            }
        });
    }

    private void handleResponse(TlvPacket packet) {
        TlvEntry entry = packet.getEntry(ParamType.RESPONSE_CODE);
        // Cleared before the listeners run, so a later connect failure is reported as status
        // rather than as a second error for this operation.
        transactionIds = null;
        if(entry != null) {
            // Response code 00 means success; the ids string is built from the response packet in
            // the colon form that startRefund and startVoid accept.
            if("00".equals(entry.getValueAsString())) {
                responseListener.onSuccess(new TransactionIds(packet).toString(), extractReceipt(packet), packet.getMessageIdType());
                connection.stop();
            }
            else {
                String errorString;
                // The host's display text becomes the error message when the packet has it.
                entry = packet.getEntry(ParamType.VISUAL_HOST_RESPONSE);
                if(entry != null) {
                    errorString = entry.getValueAsString();
                }
                else {
                    errorString = "Неизвестная ошибка";
                }
                responseListener.onError(errorString);
                connection.stop();
            }
        }
        else {
            // Without a response code the error is reported but the connection is not stopped in
            // this branch.
            responseListener.onError("Неизвестная ошибка");
        }
    }

    private boolean isTransactionResponse(TlvPacket packet) {
        MessageIdType messageIdType = packet.getMessageIdType();
        return messageIdType == MessageIdType.PUR ||
                messageIdType == MessageIdType.VOI ||
                messageIdType == MessageIdType.REF ||
                messageIdType == MessageIdType.SRV;
    }

    private String extractReceipt(TlvPacket packet) {
        TlvEntry receiptEntry = packet.getEntry(ParamType.RECEIPT);
        if(receiptEntry == null) {
            return "";
        }
        byte[] data = receiptEntry.getValue();
        String receiptString;
        try {
            // Receipt bytes are decoded as cp866, while other values go through TlvEntry's cp1251
            // decoding, which is also the fallback here.
            receiptString = new String(data, "cp866");
        }
        catch(UnsupportedEncodingException e) {
            receiptString = receiptEntry.getValueAsString();
            LogHolder.getLogger().error(e);
        }

        // Only the text before the first run of five '=' is kept and any remaining '=' are
        // removed; for A=B=====C the result is AB.
        receiptString = receiptString.split("=====")[0];
        receiptString = receiptString.replaceAll("=", "");
        return receiptString;
    }



    public void setStatusListener(StatusListener statusListener) {
        this.statusListener = statusListener;
    }

    public void setResponseListener(ResponseListener responseListener) {
        this.responseListener = responseListener;
    }

    public interface StatusListener {
        void onStatus(String status);
    }

    public interface ResponseListener {
        void onError(String message);
        void onSuccess(String ids, String message, MessageIdType transationType);
    }

    /**
     * Начать процедуру продажи
     */
    public void startPurchase(long amount) {
        // Fresh random ERN and ECR number mark a purchase as pending; the amount goes into the
        // packet unchanged as decimal ASCII digits.
        transactionIds = new TransactionIds();
        TlvPacket packet = new TlvPacket(
                new TlvEntry(MessageIdType.PUR),
                new TlvEntry(ParamType.TRANSACTION_AMOUNT, (amount)),
                new TlvEntry(ParamType.ERN, transactionIds.getErn()),
                new TlvEntry(ParamType.ECR_NUMBER, transactionIds.getEcrNumber())
        );
        sendPacket(packet);
    }

    /**
     * Попытаться отменить текущую транзакцию
     */
    public void cancelTransaction() {
        // The field is read once so a response on another thread cannot clear it between the check
        // and the use.
        TransactionIds currentIds = transactionIds;
        if(currentIds == null) {
            // отменять нечего, сообщаем статус
            statusListener.onStatus("Нечего отменять");
        }
        else {
            // пытаемся отменить продажу
            startVoid(currentIds.toString());
        }
    }

    public void startRefund(String ids, BigDecimal amount) {
        // ids must hold four colon-separated parts in the order ECR number, ERN, authorization id,
        // invoice number, as written by TransactionIds.toString.
        transactionIds = new TransactionIds(ids);
        TlvPacket packet = new TlvPacket(
                new TlvEntry(MessageIdType.REF),
                new TlvEntry(ParamType.ERN, transactionIds.getErn()),
                new TlvEntry(ParamType.ECR_NUMBER, transactionIds.getEcrNumber()),
                new TlvEntry(ParamType.AUTHORIZATION_ID, transactionIds.getAuthorizationId()),
                new TlvEntry(ParamType.TRANSACTION_AMOUNT, amount.movePointRight(2).longValue()),
                new TlvEntry(ParamType.INVOICE_NUMBER, transactionIds.getInvoiceNumber())
        );
        sendPacket(packet);
    }

    public void startVoid(String ids) {
        // Unlike a refund, no amount is sent; the original transaction is named only by its ids.
        transactionIds = new TransactionIds(ids);
        TlvPacket packet = new TlvPacket(
                new TlvEntry(MessageIdType.VOI),
                new TlvEntry(ParamType.ERN, transactionIds.getErn()),
                new TlvEntry(ParamType.ECR_NUMBER, transactionIds.getEcrNumber()),
                new TlvEntry(ParamType.AUTHORIZATION_ID, transactionIds.getAuthorizationId()),
                new TlvEntry(ParamType.INVOICE_NUMBER, transactionIds.getInvoiceNumber())
        );
        sendPacket(packet);
    }

    /**
     * Проверить подключение к терминалу: ждать соединения до 30 секунд и сообщить результат.
     */
    public void awaitConnection(ResultCallback callback) {
        // The callback runs on this new thread, not the caller's.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // start only launches a session thread, so the connection state has to be polled.
                connection.start();
                // This counts polls: 30000 ms / 250 ms = 120 polls.
                int pollsTillTimeout = (int) (TimeUnit.SECONDS.toMillis(30) / 250L);
                while(!connection.isConnected()) {
                    try {
                        Thread.sleep(250);
                    }
                    catch(InterruptedException e) {
                        // An interrupt is logged and polling carries on, so it does not shorten
                        // the wait.
                        LogHolder.getLogger().error(e);
                    }
                    pollsTillTimeout--;
                    if(pollsTillTimeout == 0) {
                        break;
                    }
                }
                // The state is read afresh after the loop, and the connection is stopped whether
                // or not it came up.
                callback.onResult(connection.isConnected());
                connection.stop();
            }
        }).start();
    }

    public void startReport(ReportType reportType) {
        // Reports use fresh random ids like a purchase, plus the report code as subfunction.
        transactionIds = new TransactionIds();
        TlvPacket packet = new TlvPacket(
                new TlvEntry(MessageIdType.SRV),
                new TlvEntry(ParamType.ERN, transactionIds.getErn()),
                new TlvEntry(ParamType.ECR_NUMBER, transactionIds.getEcrNumber()),
                new TlvEntry(ParamType.SRV_SUBFUNCTION, reportType.getCode())
        );
        sendPacket(packet);
    }

    private void sendPacket(TlvPacket packet) {
        // Each call gets its own thread; start first stops any running session, and the wait below
        // has no time limit, so the packet goes out only once a new socket is open.
        new Thread(new Runnable() {
            @Override
            public void run() {
                connection.start();
                while(!connection.isConnected()) {
                    try {
                        Thread.sleep(250);
                    }
                    catch(InterruptedException e) {
                        LogHolder.getLogger().error(e);
                    }
                }
                connection.send(packet);
            }
        }).start();
    }

    public interface ResultCallback {
        void onResult(boolean value);
    }

}
