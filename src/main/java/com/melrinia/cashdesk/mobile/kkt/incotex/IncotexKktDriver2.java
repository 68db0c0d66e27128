/*
 * Drives a USB-connected fiscal cash register through a Protocol built over a
 * MercuriusUsbTransport, and implements the KktDriver operations the app calls. The constructor
 * parses the connection address, opens the transport and reads the fiscal storage serial number,
 * closing the transport if that read fails. Most operations wrap their device calls between
 * openSession and closeSession inside try/finally, and many nest such wrapped calls, as when
 * printLines goes through printFooter. printReceipt maps items, VAT rates, agent data and payments
 * to device codes, closes the receipt and turns the device answer into a ClosedReceiptInfo.
 * Several interface methods are empty, return null or throw an unsupported-operation exception.
 */
package com.melrinia.cashdesk.mobile.kkt.incotex;

import com.melrinia.cashdesk.client.bean.ContractorActivityTypeDto;
import com.melrinia.cashdesk.client.bean.KkmConnectionTypeDto;
import com.melrinia.cashdesk.client.bean.LoyaltyDiscountInfoDto;
import com.melrinia.cashdesk.client.bean.LoyaltyTicketDto;
import com.melrinia.cashdesk.client.bean.LoyaltyTypeDto;
import com.melrinia.cashdesk.client.bean.NomenclatureDto;
import com.melrinia.cashdesk.client.bean.PaymentType;
import com.melrinia.cashdesk.client.bean.ReceiptDto;
import com.melrinia.cashdesk.client.bean.ReceiptDtoType;
import com.melrinia.cashdesk.client.bean.ReceiptItemDto;
import com.melrinia.cashdesk.client.bean.Slip;
import com.melrinia.cashdesk.client.bean.TaxSystemCodeDto;
import com.melrinia.cashdesk.egais.simplexml.Cheque;
import com.melrinia.cashdesk.egais.simplexml.ChequeResponse;
import com.melrinia.cashdesk.hardware.mercurius_proto.GeneralStructures;
import com.melrinia.cashdesk.hardware.mercurius_proto.PrAgentDataOuterClass;
import com.melrinia.cashdesk.hardware.mercurius_proto.PrAnswGetStatusKKTOuterClass;
import com.melrinia.cashdesk.hardware.mercurius_proto.PrAnswGetTableParamKKTOuterClass;
import com.melrinia.cashdesk.hardware.mercurius_proto.PrAnswTicketCloseOuterClass;
import com.melrinia.cashdesk.hardware.mercurius_proto.PrPurveyorDataOuterClass;
import com.melrinia.cashdesk.hardware.mercurius_proto.common.BarcodeType;
import com.melrinia.cashdesk.hardware.mercurius_proto.common.TaxSystem;
import com.melrinia.cashdesk.hardware.mercurius_proto.driver.Protocol;
import com.melrinia.cashdesk.hardware.mercurius_proto.exception.KkmException;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.logging.ServerLog;
import com.melrinia.cashdesk.mobile.db.dao.ReceiptItemDao;
import com.melrinia.cashdesk.mobile.enums.CorrectionReason;
import com.melrinia.cashdesk.mobile.json.JsonUtils;
import com.melrinia.cashdesk.mobile.kkt.api.KktDriver;
import com.melrinia.cashdesk.mobile.kkt.bean.CashierInfo;
import com.melrinia.cashdesk.mobile.kkt.bean.ClosedReceiptInfo;
import com.melrinia.cashdesk.mobile.kkt.bean.FnInfo;
import com.melrinia.cashdesk.mobile.kkt.bean.KktDeviceInfo;
import com.melrinia.cashdesk.mobile.kkt.bean.KktInfo;
import com.melrinia.cashdesk.mobile.kkt.bean.KktProfile;
import com.melrinia.cashdesk.mobile.kkt.bean.OfdSettings;
import com.melrinia.cashdesk.mobile.kkt.bean.ShiftState;
import com.melrinia.cashdesk.mobile.kkt.bean.TrailingInfo;
import com.melrinia.cashdesk.mobile.kkt.bean.incotex.IncotexConnectionSettings;
import com.melrinia.cashdesk.mobile.kkt.receipts.SlipPrinter;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.models.AdditionalRequisites;
import com.melrinia.cashdesk.mobile.models.CorrectionPaymentType;
import com.melrinia.cashdesk.mobile.models.EnumVat;
import com.melrinia.cashdesk.mobile.models.KktRegistrationInfo;
import com.melrinia.cashdesk.mobile.models.UtmRegistration;
import com.melrinia.cashdesk.mobile.util.CommonUtils;
import com.melrinia.cashdesk.mobile.util.DateFormats;
import com.melrinia.cashdesk.mobile.util.Logger2;
import com.melrinia.cashdesk.mobile.util.MoneyFormat;
import com.melrinia.cashdesk.mobile.util.MoneyUtils;
import com.google.protobuf.ByteString;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.SneakyThrows;
import org.apache.commons.lang3.StringUtils;

/**
 * One instance owns one transport from construction until disconnect, and every method shares the
 * protocol built over it, so the methods assume the constructor finished without throwing.
 */
public class IncotexKktDriver2 implements KktDriver {

    // Calculation method code -> device code
    private final static Map<Integer, Integer> taxCodeMap = new HashMap<Integer, Integer>() {{
        // Worked mapping: calculation method code 0 is sent to the device as 4, codes 1 to 3 pass
        // through unchanged, and codes 4 to 6 are each raised by one. Map.get returns null for any
        // code outside 0 to 6.
        put(0, 4);
        put(1, 1);
        put(2, 2);
        put(3, 3);
        put(4, 5);
        put(5, 6);
        put(6, 7);
    }};

    /**
     * Assigned in openConnection and closed by disconnect, or by the constructor when reading the
     * fiscal storage info fails.
     */
    private MercuriusUsbTransport transport;
    /**
     * Built over the connected transport's driver, and every device command in this class goes
     * through it.
     */
    private Protocol protocol;
    /**
     * Parsed from the profile's JSON settings. The constructor uses its address, and getKktInfo
     * uses its model name.
     */
    private IncotexConnectionSettings settings;
    /**
     * Set by getFnInfo during construction and parsed with Long.valueOf in printReceipt, so it
     * must hold decimal digits.
     */
    private String fnSerialNumber;

    /**
     * Throws whatever JSON parsing, address parsing, connecting or the first device query throws,
     * so no half-built driver is returned.
     */
    public IncotexKktDriver2(KktProfile kkmProfile) throws Exception {
        settings = JsonUtils.fromJson(kkmProfile.getSettings(), IncotexConnectionSettings.class);
        // Address has the form "<hex id>:<hex id>"
        String address = settings.getAddress();
        // Example: address "1A2B:3C4D" gives driverId 0x1A2B = 6699 and entityId 0x3C4D = 15437. A
        // part that is not hex throws NumberFormatException. An address with no colon splits into
        // one element, so index 1 on the next line throws ArrayIndexOutOfBoundsException.
        int driverId = Integer.parseInt(address.split(":")[0], 16);
        int entityId = Integer.parseInt(address.split(":")[1], 16);
        openConnection(driverId, entityId, "");
        try {
            // Runs here so that fnSerialNumber is filled before printReceipt reads it. On failure
            // the already-connected transport is closed before the exception is rethrown.
            getFnInfo();
        } catch (Exception e) {
            transport.close();
            throw e;
        }
    }

    /**
     * The protocol is only built after connect returns. A failed connect therefore leaves protocol
     * unassigned, while transport already points at the new object.
     */
    private void openConnection(int driverId, int entityId, String path) throws Exception {
        transport = new MercuriusUsbTransport(driverId, entityId, path);
        transport.connect();
        protocol = new Protocol(transport.getDriver());
    }

    /**
     * Uses the fixed arguments 1 and "0". Callers keep the boolean result and pass it to
     * closeSession, so only a session that reported success is closed.
     */
    private boolean openSession() {
        return protocol.openSession(1, "0");
    }

    /**
     * Any Throwable from closing is swallowed. Because callers run this in finally, a closing
     * failure never replaces the exception thrown by the try body.
     */
    private void closeSession(boolean sessionOpened) {
        if (sessionOpened) {
            try {
                protocol.closeSession();
            } catch (Throwable ignored) {
            }
        }
    }

    @Override
    public void printSlipContent(String slipContent, String header) {

    }

    @Override
    public List<CashierInfo> findCashiers(String query) {
        return null;
    }

    @Override
    public CashierInfo updateCashier(CashierInfo cashierInfo) {
        return null;
    }

    @Override
    public KktDeviceInfo getDeviceInfo() {
        return null;
    }

    @Override
    public void setRegistrationInfo(KktRegistrationInfo kktRegistrationInfo) {

    }

    @Override
    public void updateRegistration(KktRegistrationInfo kktRegistrationInfo) {

    }

    @Override
    public void setOfdSettings(OfdSettings ofdSettings) {

    }

    @Override
    public OfdSettings getOfdSettings() {
        return null;
    }

    @Override
    public void setTrailingInfo(TrailingInfo trailingInfo) {

    }

    @Override
    public TrailingInfo getTrailingInfo() {
        return null;
    }

    // Used as the printable line width in characters
    @Override
    public Integer getLineWidth() {
        // Fixed at 32 for every device. printFooter truncates lines to this width, and
        // printDocument and printSlip center or build their lines with it.
        return 32;
    }

    @Override
    public void reset() {

    }

    @Override
    public void addNomenclature(NomenclatureDto nomenclatureDto) {
        // Always throws an unchecked exception whose message says the operation is not supported,
        // so callers get an error rather than a silent no-op.
        throw new RuntimeException("Операция не поддерживается");
    }

    @Override
    public void openCashDrawer() {
        // sessionOpened starts false so that, if openSession itself throws, the finally block
        // skips closeSession.
        boolean sessionOpened = false;
        try {
            sessionOpened = openSession();
            protocol.printXReport();
        } finally {
            closeSession(sessionOpened);
        }
    }

    @Override
    public void closeShift() {

    }

    @Override
    public void disconnect() {
        // Closes the transport opened in the constructor. No session is opened or closed here.
        transport.close();
    }

    @SneakyThrows
    @Override
    public void feedLines(int count) {
        boolean sessionOpened = false;
        try {
            sessionOpened = openSession();
            // Sends count newline texts, and only the last one passes true. For example count = 4 sends
            // four "\n", with true on the fourth. If count is 0 or less, nothing is sent.
            for (int j = 0; j < count; j++) {
                protocol.printText("\n", j == count - 1);
            }
        } finally {
            closeSession(sessionOpened);
        }
    }

    @Override
    public boolean checkShiftDate(Date date, boolean top) {
        return false;
    }

    @Override
    public void printFooter(List<String> footer) {
        boolean sessionOpened = false;
        try {
            sessionOpened = openSession();
            for (String line : footer) {
                // Strips newline and tab characters so each entry prints as exactly one line,
                // because a newline is appended when it is sent. Example: "a\tb\nc" becomes "abc".
                line = line.replaceAll("[\\n\\t]", "");
                // A 40-character line loses its last 8 characters. Shorter lines are sent as they
                // are, with no padding.
                if (line.length() > getLineWidth()) {
                    line = line.substring(0, getLineWidth());
                }
                // Each line is sent with false, and the trailing empty text sent with true
                // finishes the batch. An empty list sends only that final empty text.
                protocol.printText(line + "\n", false);
            }
            protocol.printText("", true);
        } finally {
            closeSession(sessionOpened);
        }
    }

    @Override
    public void printText(String text) {
        boolean sessionOpened = false;
        try {
            sessionOpened = openSession();
            // Unlike printFooter, the text is sent unchanged, with no stripping or truncation to
            // the line width.
            protocol.printText(text, true);
        } finally {
            closeSession(sessionOpened);
        }
    }

    @Override
    public void showMessage(String message) {
        boolean sessionOpened = false;
        try {
            sessionOpened = openSession();
            // Does exactly what printText does: it sends the message as printable text with true,
            // and nothing is shown on a separate display.
            protocol.printText(message, true);
        } finally {
            closeSession(sessionOpened);
        }
    }

    @Override
    public void printLines(List<String> lines) {
        boolean sessionOpened = false;
        try {
            sessionOpened = openSession();
            // printFooter opens and closes its own session, so that session is nested inside the
            // one opened here.
            printFooter(lines);
        } finally {
            closeSession(sessionOpened);
        }
    }

    @Override
    public FnInfo getFnInfo() {
        boolean sessionOpened = false;
        try {
            sessionOpened = openSession();
            PrAnswGetTableParamKKTOuterClass.PrAnswGetTableParamKKT info = protocol.getInfo();
            FnInfo fnInfo = new FnInfo();
            // Long.valueOf throws NumberFormatException for a serial that is not decimal. The
            // field is only assigned after this parse succeeds, so on failure it keeps its earlier
            // value.
            fnInfo.setFnNumber(Long.valueOf(info.getFNSerialNumber()));
            this.fnSerialNumber = info.getFNSerialNumber();
            return fnInfo;
        } finally {
            closeSession(sessionOpened);
        }
    }

    @Override
    public KktInfo getKktInfo() {
        boolean sessionOpened = false;
        try {
            sessionOpened = openSession();
            PrAnswGetTableParamKKTOuterClass.PrAnswGetTableParamKKT info = protocol.getInfo();
            KktInfo kktInfo = new KktInfo();
            // The model name comes from the stored settings. The serial number, INN and
            // registration number come from the device answer.
            kktInfo.setModel(this.settings.getModel().getName());
            kktInfo.setFactoryNumber(info.getKKTSerialNumber());
            kktInfo.setInn(info.getOrganizationINN());
            kktInfo.setRegistartionNumber(info.getKKTNumber());
            return kktInfo;
        } finally {
            closeSession(sessionOpened);
        }
    }

    @Override
    public ShiftState getShiftState() {
        boolean sessionOpened = false;
        boolean open = false;
        try {
            sessionOpened = openSession();
            PrAnswGetStatusKKTOuterClass.PrAnswGetStatusKKT status = protocol.getStatus();
            // The shift counts as open only when the device state code is above 1. For example, 0
            // or 1 gives closed and 2 gives open.
            if (status.getShiftState() > 1) {
                open = true;
            }
            return new ShiftState(open, (long) status.getShiftNumber(), (long) status.getCheckLastNum());
        } finally {
            closeSession(sessionOpened);
        }
    }

    @SneakyThrows
    @Override
    public void printDocument(ReceiptDto receipt) {
        boolean sessionOpened = false;
        try {
            sessionOpened = openSession();
            // Any exception while parsing the loyalty JSON, building lines or printing is caught
            // below and logged, so this method returns normally even when nothing was printed.
            LoyaltyDiscountInfoDto discountInfoDto = JsonUtils.fromJson(receipt.getLoyaltyInfo(), LoyaltyDiscountInfoDto.class);
            LoyaltyTicketDto loyaltyTicketDto = discountInfoDto.getTicket();
            List<String> footer = new ArrayList<>();
            footer.add("");
            footer.add("");
            // The frame lines are 32 characters, the same as the width returned by
            // getLineWidth.
            footer.add("================================");
            footer.add("##      ___    _    __   ___  ##");
            footer.add("##    ,' _/  .' \\  / /  / _/  ##");
            footer.add("##   _\\ `.  / o / / /_ / _/   ##");
            footer.add("##  /___,' /_n_/ /___//___/   ##");
            footer.add("================================");
            footer.add("");
            // Each text line is centered to the 32-character width. printFooter later cuts any
            // result longer than that.
            footer.add(CommonUtils.center(loyaltyTicketDto.getName().toUpperCase(), getLineWidth()));
            footer.add(CommonUtils.center("билет программы лояльности", getLineWidth()));
            footer.add("");
            // There are three layouts. An AMOUNT ticket shows its value with a roubles suffix, a
            // PERCENT ticket shows its value with "%", and any other type is treated as a points
            // ticket with an accumulated-points heading.
            if (loyaltyTicketDto.getType() == LoyaltyTypeDto.AMOUNT) {
                footer.add(CommonUtils.center(MoneyFormat.formatAmount(loyaltyTicketDto.getValue()) + "руб.", getLineWidth()));
            } else if (loyaltyTicketDto.getType() == LoyaltyTypeDto.PERCENT) {
                footer.add(CommonUtils.center(MoneyFormat.formatAmount(loyaltyTicketDto.getValue()) + "%", getLineWidth()));
            } else {
                footer.add(CommonUtils.center("Накопленные баллы", getLineWidth()));
            }
            footer.add("");
            if (loyaltyTicketDto.getType() != LoyaltyTypeDto.AMOUNT && loyaltyTicketDto.getType() != LoyaltyTypeDto.PERCENT) {
                LoyaltyTicketDto estTicketDto = loyaltyTicketDto;

                // When the receipt carries positive loyalty points, such as 50, the balances come
                // from the estimated ticket. Null or zero points keep the current ticket's
                // balances.
                if (receipt.getLoyaltyPoints() != null && receipt.getLoyaltyPoints() > 0) {
                    estTicketDto = discountInfoDto.getEstTicket();
                }
                footer.add(CommonUtils.center("На начало: " + estTicketDto.getBeginScore(), getLineWidth()));
                footer.add(CommonUtils.center("Начислено: " + estTicketDto.getIncomeScore(), getLineWidth()));
                footer.add(CommonUtils.center("Списано: " + estTicketDto.getOutcomeScore(), getLineWidth()));
                footer.add(CommonUtils.center("Итого: " + estTicketDto.getEndScore(), getLineWidth()));
                footer.add(CommonUtils.center("", getLineWidth()));
                footer.add(CommonUtils.center("1 балл = " + estTicketDto.getValue() + " руб. 1 балл", getLineWidth()));
                footer.add(CommonUtils.center("начисляется за каждые " + estTicketDto.getScore() + " руб.", getLineWidth()));
                footer.add(CommonUtils.center("от стоимости покупки. Оплатить", getLineWidth()));
                footer.add(CommonUtils.center("баллами можно до " + estTicketDto.getLimit() + "% покупки.", getLineWidth()));
                footer.add("");
            } else if (loyaltyTicketDto.getLimit().compareTo(BigDecimal.ZERO) > 0) {
                footer.add(CommonUtils.center("Скидка доступна при покупке", getLineWidth()));
                footer.add(CommonUtils.center(" на сумму от " + MoneyFormat.formatRubles(loyaltyTicketDto.getLimit()) + " руб.", getLineWidth()));
            } else {
                footer.add(CommonUtils.center("на любые покупки", getLineWidth()));
            }
            footer.add("");
            footer.add(CommonUtils.center("Воспользоваться скидкой можно:", getLineWidth()));
            StringBuilder date = new StringBuilder();
            // The begin date is always printed and is read as milliseconds since the epoch. The
            // end date is added only when present, giving "c dd.MM.yyyy по dd.MM.yyyy".
            date.append("c ").append(new SimpleDateFormat("dd.MM.yyyy").format(new Date(loyaltyTicketDto.getBeginDate())));
            if (loyaltyTicketDto.getEndDate() != null) {
                date.append(" по ").append(new SimpleDateFormat("dd.MM.yyyy").format(new Date(loyaltyTicketDto.getEndDate())));
            }
            footer.add(CommonUtils.center(date.toString(), getLineWidth()));
            footer.add("");
            footer.add(CommonUtils.center("Идентификатор клиента:", getLineWidth()));
            footer.add(CommonUtils.center(receipt.getLoyaltyClientId(), getLineWidth()));
            footer.add("");
            footer.add(CommonUtils.center("ЖДЕМ ВАС СНОВА!", getLineWidth()));
            footer.add("");
            footer.add("");
            footer.add("");
            // The footer goes through printFooter, which opens its own nested session, strips tabs
            // and newlines and truncates every line to 32 characters.
            printFooter(footer);
        } catch (Exception e) {
            ServerLog.INSTANCE.writeThrowable(e);
        } finally {
            closeSession(sessionOpened);
        }
    }


    @Override
    public void openShift() {
        boolean sessionOpened = false;
        try {
            sessionOpened = openSession();
            // The cashier name and INN come from the App singleton, not from the receipt or any
            // argument.
            protocol.closeShift(App.getInstance().getCashierName(), App.getInstance().getInn());
        } finally {
            closeSession(sessionOpened);
        }
    }

    @Override
    public void connect() {
        boolean sessionOpened = false;
        try {
            sessionOpened = openSession();
            // Uses the same App-level cashier name and INN as openShift.
            protocol.openShift(App.getInstance().getCashierName(), App.getInstance().getInn());
        } finally {
            closeSession(sessionOpened);
        }
    }

    @Override
    public AdditionalRequisites getAdditionalRequisites() {
        return null;
    }

    @Override
    public AdditionalRequisites setAdditionalRequisites(AdditionalRequisites additionalRequisites) {
        return null;
    }

    @Override
    public void printSlip(Slip slip, boolean printDuplicate, long duplicateDelayMillis) throws InterruptedException {
        boolean sessionOpened = false;
        try {
            sessionOpened = openSession();

            // Lines are built for this driver's 32-character width, and the list is reused
            // unchanged if a duplicate is printed.
            List<String> lines = SlipPrinter.buildSlipLines(slip, getLineWidth(), false);
            printFooter(lines);
            // The duplicate is printed after the given delay. A negative delay makes Thread.sleep
            // throw IllegalArgumentException, and an interruption propagates as
            // InterruptedException, while closeSession still runs in both cases.
            if (printDuplicate) {
                Thread.sleep(duplicateDelayMillis);
                printFooter(lines);
            }
        } finally {
            closeSession(sessionOpened);
        }
    }

    @Override
    public void setOperationMode(int i) {

    }

    @SneakyThrows
    @Override
    public ClosedReceiptInfo printReceipt(List<ReceiptItemDto> items, ReceiptDto receipt, boolean templated) {
        // Runs before any session is opened. compareTo ignores scale, so 0.00 passes and 0.01
        // throws. This exception is not wrapped in KkmException and is not logged by the catch
        // below.
        BigDecimal roundingDiff = (new ReceiptItemDao()).roundingDifference(String.valueOf(receipt.getId()));
        if (BigDecimal.ZERO.compareTo(roundingDiff) != 0) {
            throw new Exception(App.getInstance().getString(R.string.rounding_not_support));
        }

        boolean sessionOpened = false;
        try {
            sessionOpened = openSession();

            // If the device reports the shift as closed, connect is called before the receipt is
            // opened. getShiftState and connect each open and close a nested session of their own.
            if (!getShiftState().isOpen()) {
                connect();
            }

            // The receipt type code is raised by one for the device, so code 0 is sent as type 1.
            Integer type = receipt.getReceiptType().code + 1;
            TaxSystem taxSystem = TaxSystem.fromCode(receipt.getTaxSystem().getCode());
            // An empty name gives the passport alone, and an empty passport gives the name alone.
            // Otherwise both are joined with a space, so name "A" and passport "B" give "A B".
            String cashier = StringUtils.isEmpty(receipt.getCustomerName()) ?
                    receipt.getCustomerPassport() : StringUtils.isEmpty(receipt.getCustomerPassport()) ?
                    receipt.getCustomerName() : receipt.getCustomerName() + " " + receipt.getCustomerPassport();

            // An empty location is sent as null rather than as an empty string, and the last
            // argument is always null.
            protocol.openReceipt(receipt.getCashierName(), receipt.getCashierInn(), type, taxSystem, cashier,
                    receipt.getCustomerInn(), StringUtils.isEmpty(receipt.getLocation()) ? null : receipt.getLocation(), null);
            for (ReceiptItemDto item : items) {
                // VAT rate -> device VAT code
                int vatCode = 0;
                // intValue drops any fraction, so 10.5 maps like 10. A null VAT, or a rate not in
                // this table such as 18, leaves vatCode at 0.
                if (item.getVatValue() != null) {
                    switch (item.getVatValue().intValue()) {
                        case 0:
                            vatCode = 1;
                            break;
                        case 10:
                            vatCode = 2;
                            break;
                        case 20:
                            vatCode = 4;
                            break;
                        case 110:
                            vatCode = 3;
                            break;
                        case 120:
                            vatCode = 5;
                            break;
                    }
                }
                Integer agentTpe = null;
                PrAgentDataOuterClass.PrAgentData agentData = null;
                PrPurveyorDataOuterClass.PrPurveyorData purveyorData = null;
                // Purveyor data is built for every contractor type from the contractor's INN, name
                // and phone, encoded as cp1251 bytes.
                if (item.getContractorActivityType() != null) {
                    ContractorActivityTypeDto contractorActivityType = item.getContractorActivityType();
                    purveyorData = PrPurveyorDataOuterClass.PrPurveyorData.newBuilder()
                            .setPurveyorINNBytes(ByteString.copyFrom(item.getContractorInn(), "cp1251"))
                            .setPurveyorNameBytes(ByteString.copyFrom(item.getContractorName(), "cp1251"))
                            .setPurveyorPhoneBytes(ByteString.copyFrom(item.getContractorPhone(), "cp1251"))
                            .build();
                    // Device agent codes are 1 and 2 for bank payment agent and subagent, 3 and 4
                    // for payment agent and subagent, and 5 to 7 for attorney, commissioner and
                    // agent. Only the four payment kinds attach agent data, and a type not handled
                    // here leaves agentTpe null.
                    switch (contractorActivityType) {
                        case PAYMENT_AGENT:
                            agentTpe = 3;
                            agentData = PrAgentDataOuterClass.PrAgentData.newBuilder()
                                    .setPayingAgentPhoneBytes(ByteString.copyFrom(item.getOrganizationPhone(), "cp1251"))
                                    .setReceivePaymentsOperatorPhoneBytes(ByteString.copyFrom(item.getContractorPhone(), "cp1251"))
                                    .build();
                            break;
                        case PAYMENT_SUBAGENT:
                            agentTpe = 4;
                            agentData = PrAgentDataOuterClass.PrAgentData.newBuilder()
                                    .setPayingAgentPhoneBytes(ByteString.copyFrom(item.getOrganizationPhone(), "cp1251"))
                                    .setReceivePaymentsOperatorPhoneBytes(ByteString.copyFrom(item.getContractorPhone(), "cp1251"))
                                    .build();
                            break;
                        case ATTORNEY:
                            agentTpe = 5;
                            break;
                        case COMMISSIONER:
                            agentTpe = 6;
                            break;
                        case AGENT:
                            agentTpe = 7;
                            break;
                        // Bank payment kinds also send the item description as the agent
                        // operation, and the contractor's phone, name, address and INN as the
                        // money transfer operator.
                        case BANK_PAYMENT_AGENT:
                            agentTpe = 1;
                            agentData = PrAgentDataOuterClass.PrAgentData.newBuilder()
                                    .setPayingAgentOperationBytes(ByteString.copyFrom(item.getDescription(), "cp1251"))
                                    .setPayingAgentPhoneBytes(ByteString.copyFrom(item.getOrganizationPhone(), "cp1251"))
                                    .setMoneyTransferOperatorPhoneBytes(ByteString.copyFrom(item.getContractorPhone(), "cp1251"))
                                    .setMoneyTransferOperatorNameBytes(ByteString.copyFrom(item.getContractorName(), "cp1251"))
                                    .setMoneyTransferOperatorAddressBytes(ByteString.copyFrom(item.getContractorAddress(), "cp1251"))
                                    .setMoneyTransferOperatorINNBytes(ByteString.copyFrom(item.getContractorInn(), "cp1251"))
                                    .build();
                            break;
                        case BANK_PAYMENT_SUBAGENT:
                            agentTpe = 2;
                            agentData = PrAgentDataOuterClass.PrAgentData.newBuilder()
                                    .setPayingAgentOperationBytes(ByteString.copyFrom(item.getDescription(), "cp1251"))
                                    .setPayingAgentPhoneBytes(ByteString.copyFrom(item.getOrganizationPhone(), "cp1251"))
                                    .setMoneyTransferOperatorPhoneBytes(ByteString.copyFrom(item.getContractorPhone(), "cp1251"))
                                    .setMoneyTransferOperatorNameBytes(ByteString.copyFrom(item.getContractorName(), "cp1251"))
                                    .setMoneyTransferOperatorAddressBytes(ByteString.copyFrom(item.getContractorAddress(), "cp1251"))
                                    .setMoneyTransferOperatorINNBytes(ByteString.copyFrom(item.getContractorInn(), "cp1251"))
                                    .build();
                            break;
                    }
                }

                String mark = null;
                // A DataMatrix mark is sent only for marked items, and stays null for all others.
                if (item.isMarkType()) {
                    mark = item.getDataMatrix();
                }
                // The discounted price is sent, and the calculation method goes through
                // taxCodeMap.
                protocol.addReceiptPosition(item.getDescription(), item.getPriceDiscounted(), item.getQuantity(),
                        item.getPaymentSubject().getCode(), taxCodeMap.get(item.getCalculationMethod().getCode()),
                        vatCode, mark, agentTpe, agentData, purveyorData);

            }

            BigDecimal fullAmount = BigDecimal.ZERO;
            Map<Integer, BigDecimal> payments = new HashMap<>();
            // Only payments above zero are kept. Each payment type's code is raised by one to form
            // the device key, and its amount is added to fullAmount.
            for (Map.Entry<String, BigDecimal> e: receipt.getPaymentAmountsInfo().entrySet()) {
                if (e.getValue().compareTo(BigDecimal.ZERO) > 0) {
                    payments.put(PaymentType.fromDescription(e.getKey()).getCode() + 1, e.getValue());
                    fullAmount = MoneyUtils.sum(fullAmount, e.getValue());
                }
            }
            // Change is the amount paid minus the receipt total. For example, 1000 paid against
            // 850 gives 150. It is returned to the caller and is not sent to the device.
            BigDecimal change = MoneyUtils.subtract(fullAmount, receipt.getTotalAmount());
            PrAnswTicketCloseOuterClass.PrAnswTicketClose closedReceipt = protocol.closeReceipt(payments, receipt.getEmailNotificationAddress(), receipt.getPhoneNotificationAddress());
            GeneralStructures.PrDateTime_T prDateTime_t = closedReceipt.getFDocDataTime();
            Calendar calendar = Calendar.getInstance();
            // Calendar months start at zero, so device month 3 becomes 2. Calendar.set leaves the
            // MILLISECOND field at the value taken from the current time.
            calendar.set(
                    prDateTime_t.getDate().getYear(), prDateTime_t.getDate().getMonth() - 1, prDateTime_t.getDate().getDay(),
                    prDateTime_t.getTime().getHour(), prDateTime_t.getTime().getMin(),
                    prDateTime_t.getTime().getSec());
            // The device's check, shift, document number and fiscal sign go through Long.valueOf.
            // The storage number comes from the serial cached at construction.
            return new ClosedReceiptInfo(
                    Long.valueOf(closedReceipt.getCheckNumber()),
                    change,
                    Long.valueOf(closedReceipt.getShiftNumber()),
                    Long.valueOf(closedReceipt.getFiscalDocNum()),
                    Long.valueOf(this.fnSerialNumber),
                    Long.valueOf(closedReceipt.getFiscalSign()),
                    calendar);
        } catch (Exception e) {
            // Any failure inside the session is logged locally and to ServerLog, then rethrown
            // wrapped in KkmException. The session is still closed in finally.
            Logger2.logError(e);
            ServerLog.INSTANCE.writeThrowable(e);
            throw new KkmException(e);
        } finally {
            closeSession(sessionOpened);
        }
    }

    @Override
    public ClosedReceiptInfo depositCash(String header, String footer, BigDecimal amount) {
        boolean sessionOpened = false;
        try {
            sessionOpened = openSession();
            // The header and footer are each printed through showMessage, which opens its own
            // nested session, before the cash operation is sent.
            if (CommonUtils.isPresent(header)) {
                showMessage(header);
            }

            if (CommonUtils.isPresent(footer)) {
                showMessage(footer);
            }
            // true marks this as a deposit, and payOutCash passes false for the same call. The
            // returned numbers are all zero because the device answer is not read.
            protocol.cashOperation(App.getInstance().getCashierName(), amount, true);
            return new ClosedReceiptInfo(0L, null, 0L, 0L);
        } finally {
            closeSession(sessionOpened);
        }
    }

    @Override
    public ClosedReceiptInfo payOutCash(String header, String footer, BigDecimal amount) {
        boolean sessionOpened = false;
        try {
            sessionOpened = openSession();
            if (CommonUtils.isPresent(header)) {
                showMessage(header);
            }

            if (CommonUtils.isPresent(footer)) {
                showMessage(footer);
            }
            // Passing false marks a payout. The returned numbers are zero here too, because the
            // device answer is not read.
            protocol.cashOperation(App.getInstance().getCashierName(), amount, false);
            return new ClosedReceiptInfo(0L, null, 0L, 0L);
        } finally {
            closeSession(sessionOpened);
        }
    }

    @Override
    public ClosedReceiptInfo printCorrectionReceipt(BigDecimal totalSum, ReceiptDtoType receiptType,
                                                    CorrectionPaymentType paymentMethod, EnumVat taxTotal, CorrectionReason correctionReason, String description, long documentTime,
                                                    String documentNumber, TaxSystemCodeDto source, boolean refundAll) {
        // Correction receipts always throw the unsupported-operation exception, whatever arguments
        // are given.
        throw new RuntimeException("Операция не поддерживается");
    }

    @Override
    public void cancelReceipt() {
        // Always throws, so no receipt can be cancelled through this driver.
        throw new RuntimeException("Операция не поддерживается");
    }

    @Override
    public void printDocumentCopy(int documentNumber) {

    }

    @Override
    public String getSerialNumber() {
        return null;
    }

    @Override
    public KkmConnectionTypeDto getConnectionType() {
        // Always reports USB, matching the USB transport opened in the constructor.
        return KkmConnectionTypeDto.USB;
    }

    @Override
    public String getFirmwareVersion() {
        // Returns fixed text, not a version read from the device.
        return "ИНКОТЕКС";
    }

    @SneakyThrows
    @Override
    public void setUtmRegistration(UtmRegistration utmRegistration) {
        boolean sessionOpened = false;
        try {
            sessionOpened = openSession();

            Cheque cheque = utmRegistration.getCheque();
            ChequeResponse response = utmRegistration.getChequeResponse();

            // The header is built from nested calls, and each feedLines(n) here feeds n blank
            // lines between blocks.
            printText(cheque.getName());
            feedLines(1);
            showMessage(String.format("ИНН: %s", cheque.getInn()));
            // A missing KPP is printed as "-".
            showMessage(String.format("КПП: %s", CommonUtils.isPresent(cheque.getKpp()) ? cheque.getKpp() : "-"));
            showMessage(String.format("Касса: %s", cheque.getKassa()));
            showMessage(String.format("Чек: %s", cheque.getNumber()));
            showMessage(String.format("Смена: %s", cheque.getShift()));
            // The receipt time is parsed from the compact format and printed in the full format. A
            // parse failure stops the printout here, after the earlier lines were already printed.
            showMessage(String.format("Дата: %s", DateFormats.dateTimeFormat().format(DateFormats.dateTimeCompactFormat().parse(cheque.getDatetime()))));
            feedLines(1);

            // printQrCode opens its own nested session, like every other printing call in this
            // method.
            printQrCode(response.getUrl());
            feedLines(1);

            showMessage(response.getUrl());
            feedLines(1);

            showMessage(CommonUtils.insertEvery(response.getSign(), ' ', 2));
            // Four lines are fed, the last one with the finishing flag, which leaves blank paper
            // after the signature.
            feedLines(4);

        } finally {
            closeSession(sessionOpened);
        }

    }

    /**
     * Not an interface method. setUtmRegistration uses it to print the URL as a QR barcode inside
     * its own session.
     */
    public void printQrCode(String url) {
        boolean sessionOpened = false;
        try {
            sessionOpened = openSession();
            protocol.printBarcode(url, BarcodeType.QR);
        } finally {
            closeSession(sessionOpened);
        }
    }
}
