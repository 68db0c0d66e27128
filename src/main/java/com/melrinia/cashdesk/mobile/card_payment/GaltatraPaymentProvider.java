/*
 * Drives a card terminal through the PosExchange connector library. Each public operation builds
 * an SAParam request with the terminal id and an operation code and hands it to sendRequest.
 * sendRequest stores that code in lastOperation, sets the library parameters and starts a
 * PosExchange over Wi-Fi, Bluetooth or USB, depending on the settings. The library reports back
 * through OnProgress and OnDone. On DONE, the response's own operation code decides the outcome: a
 * connection notice, a report slip, a finish notice, or a published CardPayAction. On any failure
 * result, lastOperation decides which listener gets the negative answer.
 */
package com.melrinia.cashdesk.mobile.card_payment;

import com.melrinia.cashdesk.client.bean.CardPayAction;
import com.melrinia.cashdesk.client.bean.CardProviderDtoType;
import com.melrinia.cashdesk.client.bean.Slip;
import com.melrinia.cashdesk.mobile.logging.ServerLog;
import com.melrinia.cashdesk.mobile.models.CardPaySystem;
import com.melrinia.cashdesk.mobile.models.GaltatraSettings;
import com.melrinia.cashdesk.mobile.util.CommonUtils;
import com.melrinia.cashdesk.mobile.util.MoneyUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.galtatra.connector.lib.PosExchange;
import ru.galtatra.connector.lib.SAParam;

public class GaltatraPaymentProvider extends CardPaymentBase implements PosExchange.IAsynHandler {

    /**
     * Parsed once in the constructor from the pay system's JSON settings, then read by every
     * request for the terminal id and the connection parameters.
     */
    private GaltatraSettings settings;

    public GaltatraPaymentProvider(CardPaySystem paySystem) {
        settings = GaltatraSettings.fromJson(paySystem.getSettings());
    }

    /**
     * Set by sendRequest before each exchange starts; the failure branches of OnDone pass this
     * value to onOperationFailed instead of reading a response.
     */
    private int lastOperation;

    @Override
    public void pay(BigDecimal amount, String receiptId) {
        SAParam req = new SAParam();

        req.putString(SAParam.ID.SAF_TERMINAL_ID, settings.getTerminalId());
        req.putString(SAParam.ID.SAF_TRX_CURRENCY_CODE, "643");
        // receiptId is not sent to the terminal. buildSlip divides the response amount by 100, so
        // the minor-unit amount sent here is expected to use the same scale.
        req.putString(SAParam.ID.SAF_TRX_AMOUNT, String.valueOf(MoneyUtils.toMinorUnits(amount)));

        req.putInteger(SAParam.ID.SAF_OPER_ID, GaltatraSettings.Operation.PAYMENT.getCode());

        sendRequest(req);
    }

    @Override
    public void reverse(CardPayAction action) {
        SAParam req = new SAParam();

        req.putString(SAParam.ID.SAF_TERMINAL_ID, settings.getTerminalId());
        req.putString(SAParam.ID.SAF_TRX_CURRENCY_CODE, "643");
        // Going through String.valueOf gives the BigDecimal the short printed form of the slip
        // amount, e.g. 12.5, rather than the exact binary expansion of a float.
        BigDecimal amount = new BigDecimal(String.valueOf(action.getSlip().getAmount()));
        req.putString(SAParam.ID.SAF_TRX_AMOUNT, String.valueOf(MoneyUtils.toMinorUnits(amount)));
        req.putInteger(SAParam.ID.SAF_OPER_ID, GaltatraSettings.Operation.CANCEL.getCode());
        // Transaction id has the form "authCode:rrn"
        req.putString(SAParam.ID.SAF_AUTH_CODE, action.getTransactionId().split(":")[0]);
        // The id must contain a colon with text after it. "123:" splits to a single element,
        // because split drops trailing empty strings, so index 1 throws
        // ArrayIndexOutOfBoundsException.
        req.putString(SAParam.ID.SAF_RRN, action.getTransactionId().split(":")[1]);

        sendRequest(req);
    }

    private void sendRequest(SAParam req) {
        // Recorded before the exchange exists so that a failure callback can still tell which kind
        // of request failed.
        lastOperation = req.getInteger(SAParam.ID.SAF_OPER_ID);

        // These are static library parameters, so they are set again before every exchange; the
        // calling context is the current activity from activityRef.
        PosExchange.SetParameter(PosExchange.ParameterId.CALLING_CONTEXT, activityRef.get());
        PosExchange.SetParameter(PosExchange.ParameterId.LOG_MODE, PosExchange.LogMode.DEBUG);
        PosExchange.SetParameter(PosExchange.ParameterId.CONNECT_TIMEOUT, 10);
        PosExchange.SetParameter(PosExchange.ParameterId.ACK_COUNT, 3);

        // The new PosExchange replaces the field so that cancel and OnDone reach the exchange now
        // running. The Wi-Fi port is parsed with Integer.parseInt, which throws
        // NumberFormatException for a non-numeric port. A connection type matching no case leaves
        // exchange unchanged and starts nothing.
        switch (settings.getConnectionType()) {
            case WI_FI:
                exchange = new PosExchange(settings.getIp(), Integer.parseInt(settings.getPort()), req, this);
                break;
            case BLUETOOTH:
                exchange = new PosExchange(settings.getBluetoothName(), req, this);
                break;
            case USB:
                exchange = new PosExchange(activityRef.get(), req, this);
                break;
        }
    }

    @Override
    public void emergencyReverse(CardPayAction action) {
        SAParam req = new SAParam();

        req.putString(SAParam.ID.SAF_TERMINAL_ID, settings.getTerminalId());
        req.putString(SAParam.ID.SAF_TRX_CURRENCY_CODE, "643");
        // Unlike reverse, no amount, auth code or RRN is sent, only the terminal id, the currency
        // code and the operation code.
        req.putInteger(SAParam.ID.SAF_OPER_ID, GaltatraSettings.Operation.EMERGENCY_CANCELLATION.getCode());

        sendRequest(req);
    }

    @Override
    public void resume() {
        SAParam req = new SAParam();

        req.putString(SAParam.ID.SAF_TERMINAL_ID, settings.getTerminalId());
        // Sent as a custom operation whose SAF_CMD_MODE2 sub-mode is the SHORT_REPORT code; on
        // success OnDone shows the receipt lines through showSlip.
        req.putInteger(SAParam.ID.SAF_OPER_ID, GaltatraSettings.Operation.CUSTOM_OPERATION.getCode());
        req.putInteger(SAParam.ID.SAF_CMD_MODE2, GaltatraSettings.Operation.SHORT_REPORT.getCode());

        sendRequest(req);
    }

    @Override
    public void pause() {
        SAParam req = new SAParam();

        req.putString(SAParam.ID.SAF_TERMINAL_ID, settings.getTerminalId());
        req.putInteger(SAParam.ID.SAF_OPER_ID, GaltatraSettings.Operation.CUSTOM_OPERATION.getCode());
        // Same custom operation as resume but with the LONG_REPORT sub-mode, handled by the same
        // OnDone branch.
        req.putInteger(SAParam.ID.SAF_CMD_MODE2, GaltatraSettings.Operation.LONG_REPORT.getCode());

        sendRequest(req);
    }

    @Override
    public void reconcile() {
        SAParam req = new SAParam();

        req.putString(SAParam.ID.SAF_TERMINAL_ID, settings.getTerminalId());
        // On success OnDone passes the trimmed receipt lines to showSlip; on a failure result
        // onOperationFailed calls showSlip(null).
        req.putInteger(SAParam.ID.SAF_OPER_ID, GaltatraSettings.Operation.Z_REPORT.getCode());

        sendRequest(req);
    }

    @Override
    public void disconnect() {
        SAParam req = new SAParam();

        req.putString(SAParam.ID.SAF_TERMINAL_ID, settings.getTerminalId());
        // Sends a connection check, not a disconnect; the result reaches notifyConnection as true
        // or false.
        req.putInteger(SAParam.ID.SAF_OPER_ID, GaltatraSettings.Operation.CHECK_CONNECTION.getCode());

        sendRequest(req);
    }

    @Override
    public String formatSlip(Slip slip) {
        // A null slip gives an empty string. The date line is added only when a date is present,
        // while the other fields are appended even when null and print as "null".
        StringBuilder builder = new StringBuilder();

        if (slip != null){
            builder.append("Операция: ").append(slip.getActionName()).append("\n");
            if (slip.getDate() != null){
                builder.append("Дата операции: ").append(slip.getDate()).append("\n");
            }
            builder.append("Терминал: ").append(slip.getTerminal()).append("\n");
            builder.append("Карта: ").append(slip.getCard()).append("\n");
            builder.append("Сумма: ").append(slip.getAmount()).append("\n");
        }

        return builder.toString();
    }

    public CardProviderDtoType getProvider() {
        return CardProviderDtoType.GALTATRA;
    }

    @Override
    public void cancel() {
        // Before the first sendRequest exchange is still null, so cancel then does nothing.
        if (exchange != null) {
            exchange.cancel(true);
        }
    }

    /**
     * The exchange started last; OnDone reads its response, so a newer request makes the response
     * of an older one unreachable.
     */
    private PosExchange exchange;



    @Override
    public void OnProgress(PosExchange.Progress progress) {
        // The string lookup below needs the activity, so progress is dropped once activityRef is
        // empty.
        if (activityRef.get() == null) {
            return;
        }

        // Every Progress value needs a string resource named after it, e.g. DISCONNECTED looks up
        // "galtatra.progress.disconnected". If no resource matches, the id is 0 and getString throws.
        int id = activityRef.get().getResources().getIdentifier(String.format("galtatra.progress.%s", progress.name().toLowerCase()), "string", activityRef.get().getPackageName());
        String message = activityRef.get().getString(id);

        // DISCONNECTING and DISCONNECTED still need a matching string resource for the lookup
        // above, but their text is not shown.
        if (progress != PosExchange.Progress.DISCONNECTING && progress != PosExchange.Progress.DISCONNECTED) {
            showMessage(message);
        }
    }

    @Override
    public void OnDone(PosExchange.Result result) {
        if (activityRef.get() == null) {
            return;
        }

        switch (result) {
            case PROCESSING:
                showMessage("Обработка");
                break;
            case DONE:
                SAParam response = exchange.GetResponse();
                // The code comes from the response rather than from lastOperation.
                int operationCode = response.getInteger(SAParam.ID.SAF_OPER_ID);

                Integer transactionStatus = response.getInteger(SAParam.ID.SAF_TRX_STATUS);
                // Only a status of exactly 1 counts as success; a missing status is a failure.
                boolean operationSuccess = transactionStatus != null && transactionStatus == 1;

                // These are separate checks, not an else-if chain. A connection check reports
                // either outcome, while a failed Z report or custom report reaches no listener on
                // this path.
                if (operationCode == GaltatraSettings.Operation.CHECK_CONNECTION.getCode()) {
                    notifyConnection(operationSuccess);
                }

                if (operationCode == GaltatraSettings.Operation.Z_REPORT.getCode() && operationSuccess) {
                    showSlip(parseReceiptLines(response));
                }

                if (operationCode == GaltatraSettings.Operation.CUSTOM_OPERATION.getCode() && operationSuccess) {
                    // Only the two report sub-modes sent by resume and pause produce a slip; any
                    // other sub-mode is ignored.
                    int subOperationCode = response.getInteger(SAParam.ID.SAF_CMD_MODE2);
                    if (subOperationCode == GaltatraSettings.Operation.SHORT_REPORT.getCode() || subOperationCode == GaltatraSettings.Operation.LONG_REPORT.getCode()) {
                        showSlip(parseReceiptLines(response));
                    }
                }

                // An emergency cancel reports its outcome either way, since onOperationFailed also
                // answers it with notifyFinished(false).
                if (operationCode == GaltatraSettings.Operation.EMERGENCY_CANCELLATION.getCode()) {
                    notifyFinished(operationSuccess);
                }

                if (operationCode == GaltatraSettings.Operation.PAYMENT.getCode() || operationCode == GaltatraSettings.Operation.CANCEL.getCode()) {
                    if (operationSuccess) {
                        CardPayAction action = new CardPayAction();
                        // buildSlip builds the id as "approval:rrn", which is the form reverse
                        // splits apart again.
                        Slip slip = buildSlip(exchange.GetResponse());
                        action.setSlip(slip);
                        action.setTransactionId(slip.getId());
                        action.setProvider(getProvider());
                        // True when buildSlip kept no receipt text, i.e. the response had blank
                        // receipt data.
                        action.setSlipPrintedOnPinPad(CommonUtils.isNullOrBlank(slip.getReceiptContent()));
                        publishAction(action);
                    } else {
                        publishAction(null);
                    }
                }

                break;
            case ERROR:
                // Every failure result shows its own message and routes a negative answer by
                // lastOperation.
                onOperationFailed(lastOperation, "Процесс обмена данными с терминалом завершён с ошибкой");
                break;
            case BT_ADAPTER_NOT_FOUND:
                onOperationFailed(lastOperation, "Адаптер bluetooth отсутствует");
                break;
            case BT_ADAPTER_DISABLED:
                onOperationFailed(lastOperation, "Адаптер bluetooth не включен");
                break;
            case BT_NOT_PAIRED_DEVICES:
                onOperationFailed(lastOperation, "Нет сопряжённых bluetooth устройств");
                break;
            case BT_DEVICE_NOT_FOUND:
                onOperationFailed(lastOperation, "Не найден bluetooth терминал");
                break;
            case DEVICE_CONNECT_ERROR:
                onOperationFailed(lastOperation, "Не удалось установить соединение с терминалом");
                break;
            case SEND_ERROR:
                onOperationFailed(lastOperation, "Ошибка передачи данных");
                break;
            case READ_ERROR:
                onOperationFailed(lastOperation, "Ошибка чтения данных");
                break;
            case NAK_ERROR:
                onOperationFailed(lastOperation, "При передачи данных превышено максимальное количество негативных подтверждений");
                break;
            case CRC_ERROR:
                onOperationFailed(lastOperation, "Bluetooth не поддерживается");
                break;
            case PACKET_ERROR:
                onOperationFailed(lastOperation, "При разборе пакета возникли ошибки");
                break;
            case USB_DEVICE_NOT_FOUND:
                onOperationFailed(lastOperation, "Отсутствует подключение по USB");
                break;
            case USB_DEVICE_ERROR:
                onOperationFailed(lastOperation, "Ошибка USB устройства");
                break;
        }
    }

    /**
     * Gives whichever listener waits for this operation a negative answer: finish, published null
     * action, connection false or null slip. An unmatched code only shows the message.
     */
    private void onOperationFailed(int operationCode, String message) {
        if (operationCode == GaltatraSettings.Operation.EMERGENCY_CANCELLATION.getCode()) {
            notifyFinished(false);
        } else if (operationCode == GaltatraSettings.Operation.CANCEL.getCode()) {
            publishAction(null);
        } else if (operationCode == GaltatraSettings.Operation.PAYMENT.getCode()) {
            publishAction(null);
        } else if (operationCode == GaltatraSettings.Operation.CHECK_CONNECTION.getCode()) {
            notifyConnection(false);
        } else if (operationCode == GaltatraSettings.Operation.Z_REPORT.getCode()) {
            showSlip(null);
        } else if (operationCode == GaltatraSettings.Operation.CUSTOM_OPERATION.getCode()){
            showSlip(null);
        }

        showMessage(message);
    }

    /**
     * Returns null when the response has no receipt data. "A\nB\nC\nD" becomes [B, C]. A receipt
     * of one or two lines is kept whole, and "A\nB\n" counts as two lines because split drops the
     * trailing empty string.
     */
    private List<String> parseReceiptLines(SAParam param) {
        String data = param.getString(SAParam.ID.SAF_RECEIPT_DATA);

        List<String> lines = null;
        if (data != null) {
            lines = new ArrayList<>(Arrays.asList(data.split("\n")));
        }
        // Drop the first and the last line of the receipt
        if (lines != null && lines.size() > 2) {
            lines.remove(0);
            lines.remove(lines.size() - 1);
        }
        return lines;
    }

    private Slip buildSlip(SAParam data) {
        Slip slip = new Slip();

        slip.setDate(data.getString(SAParam.ID.SAF_TRX_ORG_DATE_TIME));
        int operation = data.getInteger(SAParam.ID.SAF_OPER_ID);
        // findByCode returns an operation whose name is a string resource id resolved through the
        // activity.
        slip.setActionName(activityRef.get().getString(GaltatraSettings.Operation.findByCode(operation).getName()));
        slip.setTerminal(data.getString(SAParam.ID.SAF_TERMINAL_ID));
        String pan = data.getString(SAParam.ID.SAF_PAN);
        // Keeps the last four characters of the PAN, so the PAN must be at least four characters
        // long.
        slip.setCard(pan.substring(pan.length() - 4, pan.length()));
        // The amount comes back in minor units: "150050" divides to 1500.50 and is stored as
        // 1500.5f. Dividing by 100 always ends in a finite decimal, so divide needs no rounding
        // mode.
        slip.setAmount(new BigDecimal(data.getString(SAParam.ID.SAF_TRX_AMOUNT)).divide(new BigDecimal("100")).floatValue());
        slip.setApprovalNumber(data.getString(SAParam.ID.SAF_AUTH_CODE));
        slip.setRrn(data.getString(SAParam.ID.SAF_RRN));
        // A missing approval number or RRN appears as "null" in the id.
        slip.setId(String.format("%s:%s", slip.getApprovalNumber(), slip.getRrn()));

        if (!CommonUtils.isNullOrBlank(data.getString(SAParam.ID.SAF_RECEIPT_DATA))) {
            String publicSlip = data.getString(SAParam.ID.SAF_RECEIPT_DATA);
            // The raw receipt text is logged before any trimming.
            ServerLog.INSTANCE.writeLine(publicSlip);
            // Keep only the text between the 0xDF^^ and 0xDA^^ markers
            if (publicSlip.contains("0xDF\\^\\^") && publicSlip.contains("0xDA\\^\\^") ||
                    (publicSlip.contains("0xDF^^") && publicSlip.contains("0xDA^^"))) {
                // split takes a regex that matches each marker with or without backslashes. Only
                // the text after the first start marker and before the next end marker is kept.
                publicSlip = publicSlip.split("0xDF\\\\?\\^\\\\?\\^")[1].split("0xDA\\\\?\\^\\\\?\\^")[0];
                // "КЛИЕНТА" has seven letters and is replaced by seven spaces, so the line width
                // of the receipt is kept.
                publicSlip = publicSlip.replace("~", "").replace("КЛИЕНТА", "       ");
                slip.setReceiptContent(publicSlip);
            } else {
                // Without both markers the whole receipt text is kept.
                slip.setReceiptContent(publicSlip);
            }
        }

        return slip;
    }
}
