/*
 * Wraps a fiscal register driver in typed commands. Each public method builds a protobuf request
 * and logs it through the driver's trace. It then sends the request bytes under a fixed command
 * code, parses the reply into the matching answer message and logs that too. An error code above
 * zero becomes a KkmException whose text is the code plus the cp1251-decoded message. All requests
 * share two pieces of state: a counter that gives each outgoing message a fresh id, and the
 * session id that openSession stores and closeSession clears. Every other command puts that
 * session id into its request, so a session has to be opened first; strings go out as cp1251
 * bytes, and money and quantities go out as scaled integers.
 */
package com.melrinia.cashdesk.hardware.mercurius_proto.driver;

import com.melrinia.cashdesk.hardware.mercurius_proto.PrAgentDataOuterClass.PrAgentData;
import com.melrinia.cashdesk.hardware.mercurius_proto.PrAnswCashInOutcomeOuterClass.PrAnswCashInOutcome;
import com.melrinia.cashdesk.hardware.mercurius_proto.PrAnswCommonOuterClass.PrAnswCommon;
import com.melrinia.cashdesk.hardware.mercurius_proto.PrAnswGetLineLengthOuterClass.PrAnswGetLineLength;
import com.melrinia.cashdesk.hardware.mercurius_proto.PrAnswGetStatusKKTOuterClass.PrAnswGetStatusKKT;
import com.melrinia.cashdesk.hardware.mercurius_proto.PrAnswGetTableParamKKTOuterClass.PrAnswGetTableParamKKT;
import com.melrinia.cashdesk.hardware.mercurius_proto.PrAnswRepCurStatOfSettlOuterClass.PrAnswRepCurStatOfSettl;
import com.melrinia.cashdesk.hardware.mercurius_proto.PrAnswSessionOpenOuterClass.PrAnswSessionOpen;
import com.melrinia.cashdesk.hardware.mercurius_proto.PrAnswShiftCloseOuterClass.PrAnswShiftClose;
import com.melrinia.cashdesk.hardware.mercurius_proto.PrAnswShiftOpenOuterClass.PrAnswShiftOpen;
import com.melrinia.cashdesk.hardware.mercurius_proto.PrAnswTicketCloseOuterClass.PrAnswTicketClose;
import com.melrinia.cashdesk.hardware.mercurius_proto.PrAnswTicketOpenOuterClass.PrAnswTicketOpen;
import com.melrinia.cashdesk.hardware.mercurius_proto.PrAnswTicketOperOuterClass.PrAnswTicketOper;
import com.melrinia.cashdesk.hardware.mercurius_proto.PrCmdCashInOutcomeOuterClass.PrCmdCashInOutcome;
import com.melrinia.cashdesk.hardware.mercurius_proto.PrCmdCommonSessionOuterClass.PrCmdCommonSession;
import com.melrinia.cashdesk.hardware.mercurius_proto.PrCmdCommonSessionParamOuterClass.PrCmdCommonSessionParam;
import com.melrinia.cashdesk.hardware.mercurius_proto.PrCmdPrintBarcodeOuterClass.PrCmdPrintBarcode;
import com.melrinia.cashdesk.hardware.mercurius_proto.PrCmdPrintTextStringOuterClass.PrCmdPrintTextString;
import com.melrinia.cashdesk.hardware.mercurius_proto.PrCmdPrintXReportOuterClass.PrCmdPrintXReport;
import com.melrinia.cashdesk.hardware.mercurius_proto.PrCmdSessionOpenOuterClass.PrCmdSessionOpen;
import com.melrinia.cashdesk.hardware.mercurius_proto.PrCmdShiftCloseOuterClass.PrCmdShiftClose;
import com.melrinia.cashdesk.hardware.mercurius_proto.PrCmdShiftOpenOuterClass.PrCmdShiftOpen;
import com.melrinia.cashdesk.hardware.mercurius_proto.PrCmdTicketCloseOuterClass.PrCmdTicketClose;
import com.melrinia.cashdesk.hardware.mercurius_proto.PrCmdTicketOpenOuterClass.PrCmdTicketOpen;
import com.melrinia.cashdesk.hardware.mercurius_proto.PrCmdTicketOperOuterClass.PrCmdTicketOper;
import com.melrinia.cashdesk.hardware.mercurius_proto.PrGoodCodeDataOuterClass.PrGoodCodeData;
import com.melrinia.cashdesk.hardware.mercurius_proto.PrInUserParamOuterClass.PrInUserParam;
import com.melrinia.cashdesk.hardware.mercurius_proto.PrPaymentsOuterClass.PrPayments;
import com.melrinia.cashdesk.hardware.mercurius_proto.PrPurveyorDataOuterClass.PrPurveyorData;
import com.melrinia.cashdesk.hardware.mercurius_proto.common.BarcodeType;
import com.melrinia.cashdesk.hardware.mercurius_proto.common.Command;
import com.melrinia.cashdesk.hardware.mercurius_proto.common.CorrectionInfo;
import com.melrinia.cashdesk.hardware.mercurius_proto.common.TaxSystem;
import com.melrinia.cashdesk.hardware.mercurius_proto.exception.KkmException;
import com.google.protobuf.ByteString;

import lombok.SneakyThrows;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Holds the session id and the request counter that every method reads, so all commands sent
 * through one instance share the same session and the same id sequence.
 */
public class Protocol {

    // Текущая сессия
    private String sessionId;

    // ID запроса
    private AtomicInteger reqId = new AtomicInteger(1);

    /**
     * Transport for every exchange: send takes a command code and the request bytes and returns
     * the reply that parseFrom decodes, and trace receives the logged request and reply text.
     */
    private DeviceDriver driver;

    public Protocol(DeviceDriver driver) {
        this.driver = driver;
        // The device is opened as soon as the wrapper is built, before any session exists. This
        // call sits outside any try block, so whatever it throws leaves the constructor unchanged
        // rather than wrapped in KkmException.
        driver.open();
    }

    /**
     * Открыть сессию (иначе никаких других команд вызвать нельзя)
     *
     * @param cashierNum код кассира
     * @param cashierPasswd пароль кассира
     * @return признак успешно ли открыта сессия, или она была открыта до этого
     */
    public boolean openSession(int cashierNum, String cashierPasswd) {
        try {
            // An already open session is reported as false without contacting the device, so a
            // repeated call sends nothing and keeps the existing session id.
            if (sessionId != null) {
                return false;
            }
            // Takes the next request id from the counter, which starts at 1. The counter moves on
            // even if the send below fails, so a failed request still uses up its id.
            PrCmdSessionOpen cmd = PrCmdSessionOpen.newBuilder()
                    .setRequestID(reqId.getAndIncrement())
                    .setUserNum(cashierNum)
                    .setUserPasswd(cashierPasswd)
                    .build();
            driver.trace(">> " + cmd.toString());
            PrAnswSessionOpen res = PrAnswSessionOpen.parseFrom(driver.send(Command.CMD_FR_VT_SESSION_OPEN, cmd.toByteArray()));
            driver.trace("<< " + res.toString());
            // A reply counts as failed only when it carries an error with a code above zero; a
            // missing error or a code of 0 means success. The device message arrives as cp1251
            // bytes and is decoded before it goes into the exception text, e.g. code 5 gives "5: "
            // followed by the message.
            if (res.hasErr() && res.getErr().getCode() > 0) {
                throw new KkmException(res.getErr().getCode() + ": " + res.getErr().getMessageBytes().toString("cp1251"));
            }
            // The session id is stored only after a successful reply, so a failed open leaves the
            // wrapper without a session and openSession can be called again.
            sessionId = res.getSessionID();
            return true;
        } catch (KkmException e) {
            // Device errors raised above pass through as they are; the next handler wraps only
            // other failures, such as a parse or encoding error.
            throw e;
        } catch (Exception e) {
            // Anything that is not a KkmException is wrapped with its message and cause, so
            // callers of every method deal with a single exception type.
            throw new KkmException("Ошибка: " + e.getMessage(), e);
        }
    }

    /**
     * Закрыть сессию
     *
     * @return признак закрыта ли сессия
     */
    public boolean closeSession() {
        try {
            // With no session stored, nothing is sent and false is returned.
            if (sessionId == null) {
                return false;
            }
            // Built inline, but it carries the same two fields, a fresh request id and the current
            // session id, that commonSession produces.
            PrCmdCommonSession cmd = PrCmdCommonSession.newBuilder()
                    .setRequestID(reqId.getAndIncrement())
                    .setSessionID(sessionId)
                    .build();
            driver.trace(">> " + cmd.toString());
            PrAnswCommon res = PrAnswCommon.parseFrom(driver.send(Command.CMD_FR_VT_SESSION_CLOSE, cmd.toByteArray()));
            driver.trace("<< " + res.toString());
            if (res.hasErr() && res.getErr().getCode() > 0) {
                throw new KkmException(res.getErr().getCode() + ": " + res.getErr().getMessageBytes().toString("cp1251"));
            }
            // Cleared only after the device confirms the close. On an error reply the exception
            // skips this line, so the old id is kept and closeSession can be tried again.
            sessionId = null;
            return true;
        } catch (KkmException e) {
            throw e;
        } catch (Exception e) {
            throw new KkmException("Ошибка: " + e.getMessage(), e);
        }
    }

    /**
     * Открыть смену
     *
     * @param cashierName имя кассира
     * @param cashierInn ИНН кассира
     * @return результат открытия смены
     */
    public PrAnswShiftOpen openShift(String cashierName, String cashierInn) {
        try {

            // The shared parameters take their request id and the current session id here,
            // together with the cashier name and INN for the shift document.
            PrCmdShiftOpen cmd = PrCmdShiftOpen.newBuilder()
                    .setQueryParams(commonSessionParam(cashierName, cashierInn))
                    .build();
            driver.trace(">> " + cmd.toString());
            PrAnswShiftOpen res = PrAnswShiftOpen.parseFrom(driver.send(Command.CMD_FR_VT_SHIFT_OPEN, cmd.toByteArray()));
            driver.trace("<< " + res.toString());
            if (res.hasErr() && res.getErr().getCode() > 0) {
                throw new KkmException(res.getErr().getCode() + ": " + res.getErr().getMessageBytes().toString("cp1251"));
            }
            // The whole answer message is returned so callers can read whatever shift data the
            // device reports.
            return res;
        } catch (KkmException e) {
            throw e;
        } catch (Exception e) {
            throw new KkmException("Ошибка: " + e.getMessage(), e);
        }
    }

    /**
     * Закрыть смену
     *
     * @param cashierName имя кассира
     * @param cashierInn ИНН кассира
     * @return результат закрытия смены
     */
    public PrAnswShiftClose closeShift(String cashierName, String cashierInn) {
        try {

            // Built the same way as for opening a shift; only the command type and command code
            // differ.
            PrCmdShiftClose cmd = PrCmdShiftClose.newBuilder()
                    .setQueryParams(commonSessionParam(cashierName, cashierInn))
                    .build();
            driver.trace(">> " + cmd.toString());
            PrAnswShiftClose res = PrAnswShiftClose.parseFrom(driver.send(Command.CMD_FR_VT_SHIFT_CLOSE, cmd.toByteArray()));
            driver.trace("<< " + res.toString());
            if (res.hasErr() && res.getErr().getCode() > 0) {
                throw new KkmException(res.getErr().getCode() + ": " + res.getErr().getMessageBytes().toString("cp1251"));
            }
            return res;
        } catch (KkmException e) {
            throw e;
        } catch (Exception e) {
            throw new KkmException("Ошибка: " + e.getMessage(), e);
        }
    }

    /**
     * Параметры сессии для кассира
     */
    private PrCmdCommonSessionParam commonSessionParam(String cashierName, String cashierInn) {
        // Consumes one request id per call and copies the current sessionId, so it always reflects
        // the session that openSession last stored. Commands that need cashier data pass a real
        // name here, while the query methods and cancelReceipt pass an empty name and no INN.
        return PrCmdCommonSessionParam.newBuilder()
                .setRequestID(reqId.getAndIncrement())
                .setSessionID(sessionId)
                .setUserParam(prInUserParam(cashierName, cashierInn))
                .build();
    }

    /**
     * Параметры сессии
     */
    private PrCmdCommonSession commonSession() {
        // Same as commonSessionParam but without cashier data. It is used by the print commands
        // and also consumes one request id per call.
        return PrCmdCommonSession.newBuilder()
                .setRequestID(reqId.getAndIncrement())
                .setSessionID(sessionId)
                .build();
    }

    /**
     * Параметры кассира
     */
    @SneakyThrows
    private PrInUserParam prInUserParam(String cashierName, String cashierInn) {
        // @SneakyThrows lets the checked encoding exception from copyFrom leave without a throws
        // clause. Callers catch it as a general Exception and wrap it in KkmException. The cashier
        // name is sent as cp1251 bytes.
        PrInUserParam.Builder b = PrInUserParam.newBuilder()
                .setCashierNameBytes(ByteString.copyFrom(cashierName, "cp1251"));
        // INN is optional: with null the field is left unset, which cashOperation and the query
        // methods rely on. When present it is set as a plain string, not as cp1251 bytes like the
        // name.
        if (cashierInn != null) {
            b.setCashierINN(cashierInn);
        }
        return b.build();
    }

    /**
     * Напечатать произвольную строку
     *
     * @param text текст
     * @param forcePrint принудительная печать
     */
    public void printText(String text, boolean forcePrint) {
        try {
            // forcePrint goes out as an integer flag, 1 for true and 0 for false, and the text is
            // encoded to cp1251 before sending.
            PrCmdPrintTextString cmd = PrCmdPrintTextString.newBuilder()
                    .setQueryParams(commonSession())
                    .setForcePrint(forcePrint ? 1 : 0)
                    .setTextBytes(ByteString.copyFrom(text, "cp1251"))
                    .build();
            driver.trace(">> " + cmd.toString());
            PrAnswCommon res = PrAnswCommon.parseFrom(driver.send(Command.CMD_FR_VT_PRINT_TEXT_STRING, cmd.toByteArray()));
            driver.trace("<< " + res.toString());
            if (res.hasErr() && res.getErr().getCode() > 0) {
                throw new KkmException(res.getErr().getCode() + ": " + res.getErr().getMessageBytes().toString("cp1251"));
            }
        } catch (KkmException e) {
            throw e;
        } catch (Exception e) {
            throw new KkmException("Ошибка: " + e.getMessage(), e);
        }
    }

    /**
     * Распечатать штрих-код
     *
     * @param code значение кода
     * @param codeType тип кода
     */
    public void printBarcode(String code, BarcodeType codeType) {
        try {
            // The enum's own code is what goes out, not its ordinal or its name; the barcode value
            // itself is cp1251 bytes.
            PrCmdPrintBarcode cmd = PrCmdPrintBarcode.newBuilder()
                    .setQueryParams(commonSession())
                    .setBarcodeType(codeType.getCode())
                    .setBarcodeBytes(ByteString.copyFrom(code, "cp1251"))
                    .build();
            driver.trace(">> " + cmd.toString());
            PrAnswCommon res = PrAnswCommon.parseFrom(driver.send(Command.CMD_FR_VT_PRINT_BARCODE, cmd.toByteArray()));
            driver.trace("<< " + res.toString());
            if (res.hasErr() && res.getErr().getCode() > 0) {
                throw new KkmException(res.getErr().getCode() + ": " + res.getErr().getMessageBytes().toString("cp1251"));
            }
        } catch (KkmException e) {
            throw e;
        } catch (Exception e) {
            throw new KkmException("Ошибка: " + e.getMessage(), e);
        }
    }

    /**
     * Печать X отчета
     */
    public void printXReport() {
        try {
            // The report type is fixed at 1; callers cannot choose another one through this
            // method.
            PrCmdPrintXReport cmd = PrCmdPrintXReport.newBuilder()
                    .setQueryParams(commonSession())
                    .setReportType(1)
                    .build();
            driver.trace(">> " + cmd.toString());
            // The reply is parsed only so it can be logged and checked for an error, and then it
            // is dropped; nothing from it reaches the caller.
            PrAnswRepCurStatOfSettl res = PrAnswRepCurStatOfSettl.parseFrom(driver.send(Command.CMD_FR_VT_X_REPORT, cmd.toByteArray()));
            driver.trace("<< " + res.toString());
            if (res.hasErr() && res.getErr().getCode() > 0) {
                throw new KkmException(res.getErr().getCode() + ": " + res.getErr().getMessageBytes().toString("cp1251"));
            }
        } catch (KkmException e) {
            throw e;
        } catch (Exception e) {
            throw new KkmException("Ошибка: " + e.getMessage(), e);
        }
    }

    /**
     * Внесение \ выемка наличных
     * @param cashierName имя кассира
     * @param amount сумма
     * @param isIncome true - внесение, false - выемка
     * @return результат выполнения операции
     */
    public PrAnswCashInOutcome cashOperation(String cashierName, BigDecimal amount, boolean isIncome) {
        try {
            // Sends the cashier name only; INN is passed as null, so that field is left out of the
            // message.
            PrCmdCashInOutcome cmd = PrCmdCashInOutcome.newBuilder()
                    .setQueryParams(commonSessionParam(cashierName, null))
                    .setAmount(amount.movePointRight(2).longValue())
                    .setOperType(isIncome ? 0 : 1)
                    .build();
            driver.trace(">> " + cmd.toString());
            PrAnswCashInOutcome res = PrAnswCashInOutcome.parseFrom(driver.send(Command.CMD_FR_VT_CASH_IN_OUTCOME, cmd.toByteArray()));
            driver.trace("<< " + res.toString());
            if (res.hasErr() && res.getErr().getCode() > 0) {
                throw new KkmException(res.getErr().getCode() + ": " + res.getErr().getMessageBytes().toString("cp1251"));
            }
            return res;
        } catch (KkmException e) {
            throw e;
        } catch (Exception e) {
            throw new KkmException("Ошибка: " + e.getMessage(), e);
        }
    }

    /**
     * Открыть чек
     *
     * @param cashierName имя кассира
     * @param cashierInn ИНН кассира
     * @param taxSystem система налогообложения
     * @param paymentType тип платежа
     * @param customerName имя покупателя
     */
    public void openReceipt(String cashierName, String cashierInn, int paymentType, TaxSystem taxSystem, String customerName, String customerInn, String placeSettle, CorrectionInfo correctionInfo) {
        try {
            // Optional customer and place fields are set only when non-null, so an absent value
            // leaves the field out of the message rather than sending an empty string.
            PrCmdTicketOpen.Builder b = PrCmdTicketOpen.newBuilder();
            b.setQueryParams(commonSessionParam(cashierName, cashierInn));
            // The tax system goes out as the enum's code, the same way barcode types are sent.
            b.setTaxVariant(taxSystem.getCode());
            if (customerName != null) {
                b.setCustomerNameBytes(ByteString.copyFrom(customerName, "cp1251"));
            }
            if (customerInn != null) {
                b.setCustomerINNBytes(ByteString.copyFrom(customerInn, "cp1251"));
            }
            if (placeSettle != null) {
                b.setPlaceSettleBytes(ByteString.copyFrom(placeSettle, "cp1251"));
            }
            b.setPaymentType(paymentType);
            // The four correction fields are set together or not at all: the type, the cause text,
            // and the document date and number, the last three as cp1251 bytes. When
            // correctionInfo is null, none of them is sent.
            if (correctionInfo != null) {
                b.setCorrectionType(correctionInfo.getType());
                b.setCauseNameBytes(ByteString.copyFrom(correctionInfo.getDesc(), "cp1251"));
                b.setCauseDocDateBytes(ByteString.copyFrom(correctionInfo.getDocDate(), "cp1251"));
                b.setCauseDocNumBytes(ByteString.copyFrom(correctionInfo.getDocNum(), "cp1251"));

            }
            PrCmdTicketOpen cmd = b.build();
            driver.trace(">> " + cmd.toString());
            PrAnswTicketOpen res = PrAnswTicketOpen.parseFrom(driver.send(Command.CMD_FR_VT_TICKET_OPEN, cmd.toByteArray()));
            driver.trace("<< " + res.toString());
            if (res.hasErr() && res.getErr().getCode() > 0) {
                throw new KkmException(res.getErr().getCode() + ": " + res.getErr().getMessageBytes().toString("cp1251"));
            }
        } catch (KkmException e) {
            throw e;
        } catch (Exception e) {
            throw new KkmException("Ошибка: " + e.getMessage(), e);
        }
    }

    /**
     * Закрыть чек
     *
     * @param amounts суммы
     * @param customerEmail e-mail покупателя
     * @param customerPhone телефон покупателя
     * @return результат закрытия чека
     */
    public PrAnswTicketClose closeReceipt(Map<Integer, BigDecimal> amounts, String customerEmail, String customerPhone) {
        try {
            // Request and session ids are set directly instead of through commonSessionParam, so
            // closing a receipt carries no cashier data; it still consumes one request id.
            PrCmdTicketClose.Builder b = PrCmdTicketClose.newBuilder();
            b.setRequestID(reqId.getAndIncrement());
            b.setSessionID(sessionId);
            if (customerEmail != null) {
                b.setCustomerEmailBytes(ByteString.copyFrom(customerEmail, "cp1251"));
            }
            if (customerPhone != null) {
                b.setCustomerPhoneBytes(ByteString.copyFrom(customerPhone, "cp1251"));
            }
            // Суммы по способам оплаты
            PrPayments.Builder pb = PrPayments.newBuilder();
            // The map key picks the payment field: 1 cash, 2 electronic payment, 3 advance
            // payment, 4 credit, 5 cash provision; any other key is skipped. Each sum goes out in
            // hundredths, e.g. {1: 100.00, 2: 50.5} gives cash 10000 and electronic payment 5050.
            // An empty map sends an empty payments block.
            for (Map.Entry<Integer, BigDecimal> entry : amounts.entrySet()) {
                switch (entry.getKey()) {
                    case 1:
                        pb.setCash(entry.getValue().movePointRight(2).longValue());
                        break;
                    case 2:
                        pb.setElectronicPayment(entry.getValue().movePointRight(2).longValue());
                        break;
                    case 3:
                        pb.setAdvancePayment(entry.getValue().movePointRight(2).longValue());
                        break;
                    case 4:
                        pb.setCredit(entry.getValue().movePointRight(2).longValue());
                        break;
                    case 5:
                        pb.setCashProvision(entry.getValue().movePointRight(2).longValue());
                        break;
                }
            }
            // The payments builder is passed as it is, and it is built along with the ticket
            // command on the next line.
            b.setPayments(pb);
            PrCmdTicketClose cmd = b.build();
            driver.trace(">> " + cmd.toString());
            PrAnswTicketClose res = PrAnswTicketClose.parseFrom(driver.send(Command.CMD_FR_VT_TICKET_CLOSE, cmd.toByteArray()));
            driver.trace("<< " + res.toString());
            if (res.hasErr() && res.getErr().getCode() > 0) {
                throw new KkmException(res.getErr().getCode() + ": " + res.getErr().getMessageBytes().toString("cp1251"));
            }
            return res;
        } catch (KkmException e) {
            throw e;
        } catch (Exception e) {
            throw new KkmException("Ошибка: " + e.getMessage(), e);
        }
    }

    /**
     * Отменить текущий чек
     */
    public void cancelReceipt() {
        try {
            // The reset needs only session data, so an empty cashier name and no INN are sent.
            PrCmdCommonSessionParam cmd = commonSessionParam("", null);
            driver.trace(">> " + cmd.toString());
            PrAnswCommon res = PrAnswCommon.parseFrom(driver.send(Command.CMD_FR_VT_TICKET_RESET, cmd.toByteArray()));
            driver.trace("<< " + res.toString());
            if (res.hasErr() && res.getErr().getCode() > 0) {
                throw new KkmException(res.getErr().getCode() + ": " + res.getErr().getMessageBytes().toString("cp1251"));
            }
        } catch (KkmException e) {
            throw e;
        } catch (Exception e) {
            throw new KkmException("Ошибка: " + e.getMessage(), e);
        }
    }

    /**
     * Добавить новую позицию
     *
     * @param name наименование
     * @param price цена
     * @param quantity количество
     * @param paymentSubjectType тип предмета расчета
     * @param taxNum идентификатор ставки НДС
     * @param agentInfo признак агента
     */
    public void addReceiptPosition(String name, BigDecimal price, BigDecimal quantity, int paymentSubjectType, int paymentMethodType, int taxNum, String barcode, Integer agentInfo,
            PrAgentData agentDataInfo, PrPurveyorData purveyorDataInfo) {
        try {

            PrCmdTicketOper.Builder b = PrCmdTicketOper.newBuilder();
            // Like closeReceipt, the position command sets its ids directly and carries no cashier
            // data.
            b.setRequestID(reqId.getAndIncrement());
            b.setSessionID(sessionId);
            b.setNameBytes(ByteString.copyFrom(name, "cp1251"));
            // The price goes out in hundredths as an int, with digits past the second decimal
            // dropped: 19.99 becomes 1999.
            b.setPrice(price.movePointRight(2).intValue());
            // The quantity goes out in thousandths: 1.5 becomes 1500 and 0.250 becomes 250.
            b.setCount(quantity.movePointRight(3).intValue());
            b.setCalculationSubject(paymentSubjectType);
            b.setPaymentMethod(paymentMethodType);
            b.setTaxNum(taxNum);
            // The line total is computed from the original decimals, rounded half up to two places
            // and then moved to hundredths. For example, 19.99 x 1.5 = 29.985, which rounds to
            // 29.99 and is sent as 2999.
            b.setSumWithDiscount(price.multiply(quantity).setScale(2, RoundingMode.HALF_UP).movePointRight(2).longValue());
            // A given barcode is sent as marking data inside a goods-code block, encoded in
            // cp1251.
            if (barcode != null) {
                b.setGoodCodeData(PrGoodCodeData.newBuilder().setMarkingBytes(ByteString.copyFrom(barcode, "cp1251")));
            }
            // The agent flag and the agent and supplier data blocks are each optional and are
            // added only when non-null.
            if (agentInfo != null) {
                b.setAgent(agentInfo);
            }
            if (agentDataInfo != null) {
                b.setAgentData(agentDataInfo);
            }
            if (purveyorDataInfo != null) {
                b.setPurveyorData(purveyorDataInfo);
            }

            PrCmdTicketOper cmd = b.build();
            driver.trace(">> " + cmd.toString());
            PrAnswTicketOper res = PrAnswTicketOper.parseFrom(driver.send(Command.CMD_FR_VT_TICKET_OPER, cmd.toByteArray()));
            driver.trace("<< " + res.toString());
            if (res.hasErr() && res.getErr().getCode() > 0) {
                throw new KkmException(res.getErr().getCode() + ": " + res.getErr().getMessageBytes().toString("cp1251"));
            }
        } catch (KkmException e) {
            throw e;
        } catch (Exception e) {
            throw new KkmException("Ошибка: " + e.getMessage(), e);
        }
    }

    /**
     * Информация о ФР
     */
    public PrAnswGetTableParamKKT getInfo() {
        try {
            // Queries use the cashier-parameter form with an empty name, and the whole answer is
            // returned to the caller.
            PrCmdCommonSessionParam cmd = commonSessionParam("", null);
            driver.trace(">> " + cmd.toString());
            PrAnswGetTableParamKKT res = PrAnswGetTableParamKKT.parseFrom(driver.send(Command.CMD_FR_VT_GET_PARAM_KKT, cmd.toByteArray()));
            driver.trace("<< " + res.toString());
            if (res.hasErr() && res.getErr().getCode() > 0) {
                throw new KkmException(res.getErr().getCode() + ": " + res.getErr().getMessageBytes().toString("cp1251"));
            }
            return res;
        } catch (KkmException e) {
            throw e;
        } catch (Exception e) {
            throw new KkmException("Ошибка: " + e.getMessage(), e);
        }
    }

    /**
     * Информация о статусе ФР
     */
    public PrAnswGetStatusKKT getStatus() {
        try {
            // Same request shape as getInfo; only the command code and the answer type differ.
            PrCmdCommonSessionParam cmd = commonSessionParam("", null);
            driver.trace(">> " + cmd.toString());
            PrAnswGetStatusKKT res = PrAnswGetStatusKKT.parseFrom(driver.send(Command.CMD_FR_VT_GET_STATUS_KKT, cmd.toByteArray()));
            driver.trace("<< " + res.toString());
            if (res.hasErr() && res.getErr().getCode() > 0) {
                throw new KkmException(res.getErr().getCode() + ": " + res.getErr().getMessageBytes().toString("cp1251"));
            }
            return res;
        } catch (KkmException e) {
            throw e;
        } catch (Exception e) {
            throw new KkmException("Ошибка: " + e.getMessage(), e);
        }
    }

    /**
     * Количество символов в строке, печатаемой на ФР
     */
    public int getStringLength() {
        try {
            // Same request shape as the other queries, sent under the line-length command code.
            PrCmdCommonSessionParam cmd = commonSessionParam("", null);
            driver.trace(">> " + cmd.toString());
            PrAnswGetLineLength res = PrAnswGetLineLength.parseFrom(driver.send(Command.CMD_FR_VT_GET_LINE_LENGTH, cmd.toByteArray()));
            driver.trace("<< " + res.toString());
            if (res.hasErr() && res.getErr().getCode() > 0) {
                throw new KkmException(res.getErr().getCode() + ": " + res.getErr().getMessageBytes().toString("cp1251"));
            }
            // Only the line length field of the reply is passed on; the rest of the answer is
            // dropped after the error check.
            return res.getLineLength();
        } catch (KkmException e) {
            throw e;
        } catch (Exception e) {
            throw new KkmException("Ошибка: " + e.getMessage(), e);
        }
    }

}
