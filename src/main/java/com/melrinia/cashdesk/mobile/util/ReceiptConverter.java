/*
 * Converts fiscal-processing receipt beans into client ReceiptDto and ReceiptItemDto objects. It
 * also stores postponed receipts with their items, builds success and error
 * DocumentRegistrationResult objects, and describes the connected cash register as a Kkm.
 * toReceiptItemDtos translates codes through three static lookup maps and splits marking codes of
 * length 42 or 30 into GTIN and serial. postponeReceipt repeats the header mapping of
 * toReceiptDto, then inserts the receipt row before its items so each item can carry the new row
 * id. createKkm reads device state under App's KKM lock and fills the rest from stored KKM info
 * and the current trade object's organization.
 */
package com.melrinia.cashdesk.mobile.util;

import com.melrinia.cashdesk.client.bean.CalculationMethodDto;
import com.melrinia.cashdesk.client.bean.ContractorActivityTypeDto;
import com.melrinia.cashdesk.client.bean.KkmInfoDto;
import com.melrinia.cashdesk.client.bean.MarkTypeDto;
import com.melrinia.cashdesk.client.bean.OrganizationDto;
import com.melrinia.cashdesk.client.bean.ReceiptDto;
import com.melrinia.cashdesk.client.bean.ReceiptDtoStatus;
import com.melrinia.cashdesk.client.bean.ReceiptItemDto;
import com.melrinia.cashdesk.client.bean.ReceiptItemDtoStatus;
import com.melrinia.cashdesk.client.bean.fiscal_processing.Agent;
import com.melrinia.cashdesk.client.bean.fiscal_processing.DocumentRegistrationResult;
import com.melrinia.cashdesk.client.bean.fiscal_processing.Kkm;
import com.melrinia.cashdesk.client.bean.fiscal_processing.PaymentType;
import com.melrinia.cashdesk.client.bean.fiscal_processing.Receipt;
import com.melrinia.cashdesk.client.bean.fiscal_processing.ReceiptItem;
import com.melrinia.cashdesk.client.bean.fiscal_processing.RegistrationError;
import com.melrinia.cashdesk.client.bean.fiscal_processing.ShiftStatus;
import com.melrinia.cashdesk.client.bean.fiscal_processing.Shipper;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.db.dao.OrganizationDao;
import com.melrinia.cashdesk.mobile.db.dao.ReceiptItemDao;
import com.melrinia.cashdesk.mobile.db.dao.ReceiptTable;
import com.melrinia.cashdesk.mobile.kkt.bean.ClosedReceiptInfo;
import com.melrinia.cashdesk.mobile.kkt.bean.FnInfo;
import com.melrinia.cashdesk.mobile.kkt.bean.KktDeviceInfo;
import com.melrinia.cashdesk.mobile.kkt.bean.OfdSettings;
import com.melrinia.cashdesk.mobile.kkt.bean.ShiftState;
import com.melrinia.cashdesk.mobile.kkt.bean.atol.AtolKktInfo;
import com.melrinia.cashdesk.mobile.kkt.atol.AtolKktDriver;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ReceiptConverter {

    /**
     * Translates an item's calculation-method code into the code passed to
     * CalculationMethodDto.fromCode. For example, 4 becomes 0, 5 becomes 4 and 7 becomes 6, while
     * 1 to 3 map to themselves. Any code outside 1–7 makes get return null.
     */
    private static final Map<Integer, Integer> calculationMethodCodes = new HashMap<Integer, Integer>() {{
        put(4, 0);
        put(1, 1);
        put(2, 2);
        put(3, 3);
        put(5, 4);
        put(6, 5);
        put(7, 6);
    }};

    /**
     * Translates an item's agent-type code into the code passed to
     * ContractorActivityTypeDto.fromCode. 6 becomes 0 and 0–5 each shift up by one, so 2 becomes
     * 3. Unlisted codes give null.
     */
    private static final Map<Integer, Integer> agentTypeCodes = new HashMap<Integer, Integer>() {{
        put(6, 0);
        put(0, 1);
        put(1, 2);
        put(2, 3);
        put(3, 4);
        put(4, 5);
        put(5, 6);
    }};

    /**
     * Gives the value stored as an item's VAT value, keyed by the item's VAT code. Code 6 maps to
     * null, and so does any code not listed, since only get is used on this map.
     */
    private static Map<Integer, BigDecimal> vatRates = new LinkedHashMap<Integer, BigDecimal>() {{
        put(1, BigDecimal.valueOf(20));
        put(2, BigDecimal.valueOf(10));
        put(3, BigDecimal.valueOf(120));
        put(4, BigDecimal.valueOf(110));
        put(5, BigDecimal.valueOf(0));
        put(6, null);
    }};

    /**
     * Builds one ReceiptItemDto per input item, in input order; an empty list gives an empty
     * result. Nothing is persisted here, and receipt id and status stay unset for the caller to
     * fill, as postponeReceipt does.
     */
    public static List<ReceiptItemDto> toReceiptItemDtos(List<ReceiptItem> items) {
        List<ReceiptItemDto> result = new ArrayList<>();
        for (ReceiptItem item : items) {
            ReceiptItemDto resultItem = new ReceiptItemDto();
            resultItem.setCalculationMethod(CalculationMethodDto.fromCode(calculationMethodCodes.get(item.getCalculationMethod().getCode())));
            resultItem.setPaymentSubject(item.getPaymentSubject());
            resultItem.setDescription(item.getName());
            if (item.getCode() != null) {
                String markCode = item.getCode();
                // Mark code: hex GTIN at positions 4..16, then hex-encoded serial characters
                if (markCode.length() == 42) {
                    resultItem.setMarkType(MarkTypeDto.SHOES);
                    // Twelve hex digits at offsets 4–15 are read as one number and printed in
                    // decimal, left-padded with zeros to 14 digits. For example, hex 000000000001
                    // gives 00000000000001. The first four characters of the code are not read at
                    // all.
                    BigInteger bigInt = new BigInteger(markCode.substring(4, 16), 16);
                    StringBuilder temp = new StringBuilder(Long.valueOf(bigInt.longValue()).toString());
                    while (temp.length() < 14)
                        temp.insert(0, "0");
                    resultItem.setGtin(temp.toString());
                    // Each pair of hex digits in the last 26 characters becomes one byte, giving
                    // 13 bytes decoded with the platform default charset. A non-hex pair makes
                    // parseInt throw NumberFormatException, which leaves the method.
                    String hex = markCode.substring(16, 42);
                    byte[] val = new byte[hex.length() / 2];
                    for (int i = 0; i < val.length; i++) {
                        int index = i * 2;
                        int j = Integer.parseInt(hex.substring(index, index + 2), 16);
                        val[i] = (byte) j;
                    }
                    resultItem.setSerial(new String(val));
                } else if (markCode.length() == 30) {
                    resultItem.setMarkType(MarkTypeDto.TOBACCO);
                    BigInteger bigInt = new BigInteger(markCode.substring(4, 16), 16);
                    StringBuilder temp = new StringBuilder(Long.valueOf(bigInt.longValue()).toString());
                    while (temp.length() < 14)
                        temp.insert(0, "0");
                    resultItem.setGtin(temp.toString());
                    // A 30-character code is split at the same offsets, so its serial is 7 bytes
                    // taken from the final 14 hex digits.
                    String hex = markCode.substring(16, 30);
                    byte[] val = new byte[hex.length() / 2];
                    for (int i = 0; i < val.length; i++) {
                        int index = i * 2;
                        int j = Integer.parseInt(hex.substring(index, index + 2), 16);
                        val[i] = (byte) j;
                    }
                    resultItem.setSerial(new String(val));
                } else {
                    // A code of any other length is only tagged UNKNOWN; no GTIN or serial is set.
                    resultItem.setMarkType(MarkTypeDto.UNKNOWN);
                }
            } else {
                // An item without a code is tagged UNKNOWN as well.
                resultItem.setMarkType(MarkTypeDto.UNKNOWN);
            }
            resultItem.setPrice(item.getPrice());
            resultItem.setQuantity(item.getQuantity());
            // A VAT code of 6, or one missing from vatRates, leaves the VAT value null.
            resultItem.setVatValue(vatRates.get(item.getVat().getCode()));
            // Contractor fields are filled only when the item has an agent; otherwise they stay
            // unset.
            if (item.getAgent() != null) {
                Agent agent = item.getAgent();
                Shipper shipper = item.getShipper();
                resultItem.setContractorActivityType(ContractorActivityTypeDto.fromCode(agentTypeCodes.get(item.getAgentType().getCode())));
                // Phone precedence is the first transfer phone, then the first receiver phone,
                // then the first shipper phone. Only index 0 of each list is examined.
                resultItem.setContractorPhone(agent.getTransferPhones().get(0) != null
                        ? agent.getTransferPhones().get(0)
                        : agent.getReceiverPhones().get(0) != null
                            ? agent.getReceiverPhones().get(0)
                            : shipper.getPhones().get(0));
                // Name and INN prefer the agent's transfer data and fall back to the shipper. The
                // address has no fallback.
                resultItem.setContractorName(agent.getTransferName() != null ? agent.getTransferName() : shipper.getName());
                resultItem.setContractorAddress(agent.getTransferAddress());
                resultItem.setContractorInn(agent.getTransferInn() != null ? agent.getTransferInn() : shipper.getInn());
                // The organization phone comes from the agent's own phone list, not from the
                // shipper.
                resultItem.setOrganizationPhone(agent.getPhones().get(0));
            }
            result.add(resultItem);
        }
        return result;
    }

    /**
     * Maps only header fields and payments. Items, external id, status and trade object stay
     * unset, unlike in postponeReceipt.
     */
    public static ReceiptDto toReceiptDto(Receipt receipt) {
        ReceiptDto receiptDto = new ReceiptDto();
        receiptDto.setReceiptType(receipt.getType());
        receiptDto.setTaxSystem(receipt.getTaxSystem());
        receiptDto.setTotalAmount(receipt.getTotal());
        receiptDto.setLocation(receipt.getPaymentAddress());
        receiptDto.setCashierName(receipt.getCashier().getName());
        receiptDto.setCashierInn(receipt.getCashier().getInn());
        receiptDto.setCustomerName(receipt.getClient().getName());
        receiptDto.setCustomerInn(receipt.getClient().getInn());
        // The client address fills exactly one notification field: a value containing '@' is
        // stored as e-mail, and any other non-null string is stored as a phone.
        if (receipt.getClient().getAddress() != null) {
            if (receipt.getClient().getAddress().contains("@")) {
                receiptDto.setEmailNotificationAddress(receipt.getClient().getAddress());
            } else {
                receiptDto.setPhoneNotificationAddress(receipt.getClient().getAddress());
            }
        }
        // Two PaymentType enums meet here: amounts are read by the fiscal-processing enum and
        // keyed by the client-bean enum's description. PREPAY and POSTPAY become PREPAYMENT and
        // POSTPAYMENT. Only non-null amounts get an entry, so a receipt paid in cash alone yields
        // a one-entry map.
        Map<String, BigDecimal> paymentAmounts = new HashMap<>();
        Map<PaymentType, BigDecimal> payments = receipt.getPayments();
        // Cash and card amounts are also copied into their own fields, and are null when absent.
        receiptDto.setCashAmount(payments.get(PaymentType.CASH));
        receiptDto.setCardAmount(payments.get(PaymentType.CARD));
        if (payments.get(PaymentType.CASH) != null)
            paymentAmounts.put(com.melrinia.cashdesk.client.bean.PaymentType.CASH.getDescription(), payments.get(PaymentType.CASH));
        if (payments.get(PaymentType.CARD) != null)
            paymentAmounts.put(com.melrinia.cashdesk.client.bean.PaymentType.CARD.getDescription(), payments.get(PaymentType.CARD));
        if (payments.get(PaymentType.PREPAY) != null)
            paymentAmounts.put(com.melrinia.cashdesk.client.bean.PaymentType.PREPAYMENT.getDescription(), payments.get(PaymentType.PREPAY));
        if (payments.get(PaymentType.POSTPAY) != null)
            paymentAmounts.put(com.melrinia.cashdesk.client.bean.PaymentType.POSTPAYMENT.getDescription(), payments.get(PaymentType.POSTPAY));
        if (payments.get(PaymentType.OTHER) != null)
            paymentAmounts.put(com.melrinia.cashdesk.client.bean.PaymentType.OTHER.getDescription(), payments.get(PaymentType.OTHER));
        receiptDto.setPaymentAmountsInfo(paymentAmounts);
        return receiptDto;
    }

    /**
     * Saves a receipt locally as POSTPONED instead of registering it. The header is mapped as in
     * toReceiptDto, with an external id, status time and the current trade object added, and the
     * items are then stored as OPEN.
     */
    public static void postponeReceipt(Receipt receipt, String shiftId, Long documentId) {
        ReceiptDto receiptDto = new ReceiptDto();
        // The external id joins shift and document ids with a slash. For example, shiftId "7" and
        // documentId 42 give "7/42", and a null document id appears as the text null.
        receiptDto.setExternalId(shiftId + "/" + documentId);
        receiptDto.setStatus(ReceiptDtoStatus.POSTPONED);
        // Status time is the current moment in epoch milliseconds.
        receiptDto.setStatusTime(Calendar.getInstance().getTimeInMillis());
        receiptDto.setTradeObjectId(App.getInstance().getCurrentTradeObject().getId());
        receiptDto.setReceiptType(receipt.getType());
        receiptDto.setLocation(receipt.getPaymentAddress());
        receiptDto.setCashierName(receipt.getCashier().getName());
        receiptDto.setCashierInn(receipt.getCashier().getInn());
        receiptDto.setTaxSystem(receipt.getTaxSystem());
        receiptDto.setTotalAmount(receipt.getTotal());
        receiptDto.setCashierName(receipt.getCashier().getName());
        receiptDto.setCashierInn(receipt.getCashier().getInn());
        receiptDto.setCustomerName(receipt.getClient().getName());
        receiptDto.setCustomerInn(receipt.getClient().getInn());
        if (receipt.getClient().getAddress() != null) {
            if (receipt.getClient().getAddress().contains("@")) {
                receiptDto.setEmailNotificationAddress(receipt.getClient().getAddress());
            } else {
                receiptDto.setPhoneNotificationAddress(receipt.getClient().getAddress());
            }
        }
        Map<String, BigDecimal> paymentAmounts = new HashMap<>();
        Map<PaymentType, BigDecimal> payments = receipt.getPayments();
        receiptDto.setCashAmount(payments.get(PaymentType.CASH));
        receiptDto.setCardAmount(payments.get(PaymentType.CARD));
        if (payments.get(PaymentType.CASH) != null)
            paymentAmounts.put(com.melrinia.cashdesk.client.bean.PaymentType.CASH.getDescription(), payments.get(PaymentType.CASH));
        if (payments.get(PaymentType.CARD) != null)
            paymentAmounts.put(com.melrinia.cashdesk.client.bean.PaymentType.CARD.getDescription(), payments.get(PaymentType.CARD));
        if (payments.get(PaymentType.PREPAY) != null)
            paymentAmounts.put(com.melrinia.cashdesk.client.bean.PaymentType.PREPAYMENT.getDescription(), payments.get(PaymentType.PREPAY));
        if (payments.get(PaymentType.POSTPAY) != null)
            paymentAmounts.put(com.melrinia.cashdesk.client.bean.PaymentType.POSTPAYMENT.getDescription(), payments.get(PaymentType.POSTPAY));
        if (payments.get(PaymentType.OTHER) != null)
            paymentAmounts.put(com.melrinia.cashdesk.client.bean.PaymentType.OTHER.getDescription(), payments.get(PaymentType.OTHER));
        receiptDto.setPaymentAmountsInfo(paymentAmounts);
        // The receipt row must be inserted first, because the id it returns becomes each item's
        // receiptId. The items are then converted through toReceiptItemDtos and inserted one by
        // one.
        long saleId = new ReceiptTable().insert(receiptDto);
        ReceiptItemDao receiptItemDao = new ReceiptItemDao();
        for (ReceiptItemDto receiptItemDto : toReceiptItemDtos(receipt.getItems())) {
            receiptItemDto.setReceiptId(saleId);
            receiptItemDto.setStatus(ReceiptItemDtoStatus.OPEN);
            receiptItemDao.insert(receiptItemDto);
        }
    }


    /**
     * Packs the fiscal data of a closed receipt into a successful result. The caller supplies the
     * total as the fiscal amount, and the response is a ShiftStatus built from the closed
     * receipt's shift and document numbers.
     */
    public static DocumentRegistrationResult buildSuccessResult(
            ClosedReceiptInfo closeReceiptInfo, String documentId, Long kkmId, BigDecimal totalAmount) {
        DocumentRegistrationResult registrationResult = new DocumentRegistrationResult();
        registrationResult.setKkmId(kkmId);
        // documentId arrives as text and must be a decimal long; otherwise Long.valueOf throws
        // NumberFormatException.
        registrationResult.setDocumentId(Long.valueOf(documentId));
        registrationResult.setFiscalDocument(closeReceiptInfo.getFiscalDocumentNumber());
        registrationResult.setFiscalAmount(totalAmount);
        // Fiscal time is stored as epoch milliseconds, or null when the closed receipt carries no
        // time.
        registrationResult.setFiscalTime(closeReceiptInfo.getFiscalDocumentTime() != null ? closeReceiptInfo.getFiscalDocumentTime().getTimeInMillis() : null);
        registrationResult.setFiscalSign(closeReceiptInfo.getFiscalSign());
        registrationResult.setFiscalDrive(closeReceiptInfo.getFiscalDriveNumber());
        registrationResult.setSuccess(true);
        registrationResult.setResponse(new ShiftStatus(closeReceiptInfo.getShiftNumber(), closeReceiptInfo.getDocNumber()));
        return registrationResult;
    }

    /**
     * Builds a failure result that sets only the document id, register id and a RegistrationError
     * holding the external id. Fiscal fields stay unset, and documentId must parse as a long here
     * too.
     */
    public static DocumentRegistrationResult buildErrorResult(String externalId, String documentId, Long kkmId) {
        DocumentRegistrationResult registrationResult = new DocumentRegistrationResult();
        registrationResult.setDocumentId(Long.valueOf(documentId));
        registrationResult.setKkmId(kkmId);
        registrationResult.setResponse(new RegistrationError(externalId));
        registrationResult.setSuccess(false);
        return registrationResult;
    }

    /**
     * Describes the connected register by combining live device reads with stored KkmInfoDto
     * values and the INN of the current organization.
     */
    public static Kkm createKkm() {
        KkmInfoDto kkmInfo = App.getKkmInfo();
        ShiftState shiftState = null;
        OfdSettings ofdSettings = null;
        FnInfo fnInfo = null;
        KktDeviceInfo deviceInfo = null;
        // The four device reads share App's KKM lock, so they run as one block with respect to
        // other holders of that lock. Each read has its own try, so a failing read leaves only its
        // own value null and the remaining reads still run.
        synchronized (App.getKkmLock()) {
            try {
                shiftState = App.getKktDevice().getShiftState();
            } catch (Exception ignored) {
            }
            try {
                ofdSettings = App.getKktDevice().getOfdSettings();
            } catch (Exception ignored) {
            }
            try {
                fnInfo = App.getKktDevice().getFnInfo();
            } catch (Exception ignored) {
            }
            try {
                deviceInfo = App.getKktDevice().getDeviceInfo();
            } catch (Exception ignored) {
            }
        }
        Kkm kkm = new Kkm();
        // When the stored vendor is null, the device's firmware version string is used in its
        // place.
        kkm.setVendor(kkmInfo.getVendor() != null ? kkmInfo.getVendor() : App.getKktDevice().getFirmwareVersion());
        kkm.setModel(kkmInfo.getModel());
        kkm.setFactoryNumber(kkmInfo.getKkmNumber());
        // The firmware version is taken from the driver's info only for AtolKktDriver, whose info
        // is cast to AtolKktInfo. Any other driver reports "NONE".
        kkm.setFirmwareVersion(App.getKktDevice() instanceof AtolKktDriver ? ((AtolKktInfo) App.getKktDevice().getKktInfo()).getSoftwareVersion() : "NONE");
        OrganizationDao organizationDao = new OrganizationDao();
        // The INN belongs to the organization of the current trade object, loaded through
        // OrganizationDao.
        OrganizationDto organizationDto = organizationDao.findById(App.getInstance().getCurrentTradeObject().getOrganizationId());
        kkm.setInn(organizationDto.getInn());
        kkm.setRegistrationNumber(kkmInfo.getRegNumber());
        // The stored fiscal storage number is parsed as a decimal long, and 0 is used when it is
        // null.
        kkm.setFdNumber(kkmInfo.getFiscalStorageNumber() != null ? Long.valueOf(kkmInfo.getFiscalStorageNumber()) : 0);
        // FD mode and FFD version are fixed values here and are not read from the device.
        kkm.setFdMode(0);
        // Fields fed by device reads are null when the matching read failed above. For example, a
        // failed getOfdSettings leaves the OFD name, address and port all null.
        kkm.setFdEndDate(deviceInfo != null && deviceInfo.getFnValidity() != null ? deviceInfo.getFnValidity().getTime() : null);
        kkm.setFdDocumentCount(fnInfo != null ? Long.valueOf(fnInfo.getCurrentDocument()) : null);
        kkm.setFfdVersion("1.05");
        kkm.setOfdName(ofdSettings != null ? ofdSettings.getName() : null);
        kkm.setOfdAddress(ofdSettings != null ? ofdSettings.getHost() : null);
        kkm.setOfdPort(ofdSettings != null ? ofdSettings.getPort() : null);
        kkm.setShiftStatus(shiftState != null ? shiftState.isOpen() : null);
        return kkm;
    }

}
