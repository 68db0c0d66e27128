/*
 * Carries one receipt with its identifiers, amounts, customer and fiscal data and status, plus
 * many transient fields that hold print and session state outside Java serialization. Besides
 * plain accessors, it answers questions about the receipt type (isPayment,
 * isNoNeedProcessCardTransaction), joins the customer details, computes change from the payment
 * map, and spreads a discount on the whole receipt across the item DTOs. applyDiscount overwrites
 * totalAmount with the items' discounted total both before and after the spread. The private
 * finders choose the one item that absorbs the remainder left after the percentage is applied.
 */
package com.melrinia.cashdesk.client.bean;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class ReceiptDto {

    private Long id;
    private String organizationId;
    private String tradeObjectId;
    private String kkmId;
    private String receiptNumber;
    private ReceiptDtoType receiptType;
    /**
     * applyDiscount overwrites this with the items' discounted total, and getCalculatedChance
     * compares the payments against it.
     */
    private BigDecimal totalAmount;
    private BigDecimal cashAmount;
    private BigDecimal cardAmount;
    private BigDecimal cashOutAmount;
    /**
     * Only the values of this map are read here; getCalculatedChance sums them to derive the
     * change.
     */
    private Map<String, BigDecimal> paymentAmountsInfo;

    /**
     * applyDiscount takes its amount as a parameter and neither reads nor writes these two fields.
     */
    private BigDecimal discount;
    private DiscountType discountType;
    private BigDecimal change;
    private String url;
    private String emailNotificationAddress;
    private String phoneNotificationAddress;
    private String customerName;
    private String customerAddress;
    private String customerNote;
    private String customerInn;
    private Boolean notified;
    private ReceiptDtoStatus status;
    private Long shiftNumber;
    private String cardTransactionId;
    private CardProviderDtoType cardReaderProvider;
    private String location;
    private Long fiscalDocumentNumber;
    /**
     * Transient fields such as this one are skipped by default Java serialization and come back as
     * null or false after deserialization; only the non-transient fields form the serialized
     * state.
     */
    private transient String cashOutReceiptLinkId;
    private transient String mainRefundReceiptId;
    private Long fiscalDriveNumber;
    private Long fiscalSign;
    private Long fiscalReceiptTime;
    private String externalId;
    private Long onlineOrderId;
    private TaxSystemCodeDto taxSystem;
    private Long created;
    private transient Long fpId;
    private transient String recreatedReceiptId;

    private String loyaltyClientId;
    private Long loyaltyPoints;
    private String deviceToken;

    private Long trueKkmId;

    private transient List<String> headers;
    private transient List<String> footers;

    /**
     * Строка с информацией о лояльности, которая будет распечатана на чеке
     */
    private transient String loyaltyInfo;
    /**
     * Код транзакции лояльности (прихода баллов)
     */
    private String loyaltyTransaction;

    /**
     * These print flags are primitive and transient, so they are false on a new object and again
     * after deserialization.
     */
    private transient boolean slipPrinted;
    private transient boolean receiptPrinted;
    private transient String error;
    private transient OrderAction orderAction;
    private transient Long localReceiptNumber;
    private transient String receiptCode;
    private transient String cashierName;
    private transient String cashierInn;
    private transient String organizationName;
    private transient String organizationInn;
    private transient String organizationAddress;
    private transient String receiptContent;
    // связь между чеками в одной операции
    private transient String mainReceiptId;

    private transient InspectorAction inspectorAction;
    private transient Integer syncStatus;

    private transient CustomerType customerType;
    private transient String customerPassport;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }

    public String getTradeObjectId() {
        return tradeObjectId;
    }

    public void setTradeObjectId(String tradeObjectId) {
        this.tradeObjectId = tradeObjectId;
    }

    public String getKkmId() {
        return kkmId;
    }

    public void setKkmId(String kkmId) {
        this.kkmId = kkmId;
    }

    public String getReceiptNumber() {
        return receiptNumber;
    }

    public void setReceiptNumber(String receiptNumber) {
        this.receiptNumber = receiptNumber;
    }

    public ReceiptDtoType getReceiptType() {
        return receiptType;
    }

    public void setReceiptType(ReceiptDtoType receiptType) {
        this.receiptType = receiptType;
    }

    public BigDecimal getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(BigDecimal totalAmount) {
        this.totalAmount = totalAmount;
    }

    public BigDecimal getCashAmount() {
        return cashAmount;
    }

    public void setCashAmount(BigDecimal cashAmount) {
        this.cashAmount = cashAmount;
    }

    public BigDecimal getCardAmount() {
        return cardAmount;
    }

    public void setCardAmount(BigDecimal cardAmount) {
        this.cardAmount = cardAmount;
    }

    public BigDecimal getCashOutAmount() {
        return cashOutAmount;
    }

    public void setCashOutAmount(BigDecimal cashOutAmount) {
        this.cashOutAmount = cashOutAmount;
    }

    public Map<String, BigDecimal> getPaymentAmountsInfo() {
        return paymentAmountsInfo;
    }

    public void setPaymentAmountsInfo(Map<String, BigDecimal> paymentAmountsInfo) {
        this.paymentAmountsInfo = paymentAmountsInfo;
    }

    public BigDecimal getDiscount() {
        return discount;
    }

    public void setDiscount(BigDecimal discount) {
        this.discount = discount;
    }

    public DiscountType getDiscountType() {
        return discountType;
    }

    public void setDiscountType(DiscountType discountType) {
        this.discountType = discountType;
    }

    public BigDecimal getChange() {
        return change;
    }

    public void setChange(BigDecimal change) {
        this.change = change;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getEmailNotificationAddress() {
        return emailNotificationAddress;
    }

    public void setEmailNotificationAddress(String emailNotificationAddress) {
        this.emailNotificationAddress = emailNotificationAddress;
    }

    public String getPhoneNotificationAddress() {
        return phoneNotificationAddress;
    }

    public void setPhoneNotificationAddress(String phoneNotificationAddress) {
        this.phoneNotificationAddress = phoneNotificationAddress;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerAddress() {
        return customerAddress;
    }

    public void setCustomerAddress(String customerAddress) {
        this.customerAddress = customerAddress;
    }

    public String getCustomerNote() {
        return customerNote;
    }

    public void setCustomerNote(String customerNote) {
        this.customerNote = customerNote;
    }

    public String getCustomerInn() {
        return customerInn;
    }

    public void setCustomerInn(String customerInn) {
        this.customerInn = customerInn;
    }

    public Boolean getNotified() {
        return notified;
    }

    public void setNotified(Boolean notified) {
        this.notified = notified;
    }

    public ReceiptDtoStatus getStatus() {
        return status;
    }

    public void setStatus(ReceiptDtoStatus status) {
        this.status = status;
    }

    /**
     * Sets the status and stamps statusTime with the current time in epoch milliseconds so the two
     * stay in step; a plain setStatus call leaves statusTime unchanged.
     */
    public void setStatusAndTime(ReceiptDtoStatus status) {
        setStatus(status);
        setStatusTime(Calendar.getInstance().getTimeInMillis());
    }

    /**
     * Unlike most of its transient neighbours this field is serialized; in this class it is
     * written only through setStatusTime, which setStatusAndTime calls.
     */
    private Long statusTime;

    public Long getStatusTime() {
        return statusTime;
    }

    public void setStatusTime(Long statusTime) {
        this.statusTime = statusTime;
    }

    public Long getShiftNumber() {
        return shiftNumber;
    }

    public void setShiftNumber(Long shiftNumber) {
        this.shiftNumber = shiftNumber;
    }

    public String getCardTransactionId() {
        return cardTransactionId;
    }

    public void setCardTransactionId(String cardTransactionId) {
        this.cardTransactionId = cardTransactionId;
    }

    public CardProviderDtoType getCardReaderProvider() {
        return cardReaderProvider;
    }

    public void setCardReaderProvider(CardProviderDtoType cardReaderProvider) {
        this.cardReaderProvider = cardReaderProvider;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public Long getFiscalDocumentNumber() {
        return fiscalDocumentNumber;
    }

    public void setFiscalDocumentNumber(Long fiscalDocumentNumber) {
        this.fiscalDocumentNumber = fiscalDocumentNumber;
    }

    public String getCashOutReceiptLinkId() {
        return cashOutReceiptLinkId;
    }

    public void setCashOutReceiptLinkId(String cashOutReceiptLinkId) {
        this.cashOutReceiptLinkId = cashOutReceiptLinkId;
    }

    public String getMainRefundReceiptId() {
        return mainRefundReceiptId;
    }

    public void setMainRefundReceiptId(String mainRefundReceiptId) {
        this.mainRefundReceiptId = mainRefundReceiptId;
    }

    public Long getFiscalDriveNumber() {
        return fiscalDriveNumber;
    }

    public void setFiscalDriveNumber(Long fiscalDriveNumber) {
        this.fiscalDriveNumber = fiscalDriveNumber;
    }

    public Long getFiscalSign() {
        return fiscalSign;
    }

    public void setFiscalSign(Long fiscalSign) {
        this.fiscalSign = fiscalSign;
    }

    public Long getFiscalReceiptTime() {
        return fiscalReceiptTime;
    }

    public void setFiscalReceiptTime(Long fiscalReceiptTime) {
        this.fiscalReceiptTime = fiscalReceiptTime;
    }

    public String getExternalId() {
        return externalId;
    }

    public void setExternalId(String externalId) {
        this.externalId = externalId;
    }

    public Long getOnlineOrderId() {
        return onlineOrderId;
    }

    public void setOnlineOrderId(Long onlineOrderId) {
        this.onlineOrderId = onlineOrderId;
    }

    public TaxSystemCodeDto getTaxSystem() {
        return taxSystem;
    }

    public void setTaxSystem(TaxSystemCodeDto taxSystem) {
        this.taxSystem = taxSystem;
    }

    public Long getCreated() {
        return created;
    }

    public void setCreated(Long created) {
        this.created = created;
    }

    public String getLoyaltyClientId() {
        return loyaltyClientId;
    }

    public void setLoyaltyClientId(String loyaltyClientId) {
        this.loyaltyClientId = loyaltyClientId;
    }

    public Long getLoyaltyPoints() {
        return loyaltyPoints;
    }

    public void setLoyaltyPoints(Long loyaltyPoints) {
        this.loyaltyPoints = loyaltyPoints;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public Integer getSyncStatus() {
        return syncStatus;
    }

    public void setSyncStatus(Integer syncStatus) {
        this.syncStatus = syncStatus;
    }

    /**
     * True only for PURCHASE or SALE; a null type gives false, as does any return type.
     */
    public boolean isPayment() {
        return getReceiptType() != null &&
                (getReceiptType() == ReceiptDtoType.PURCHASE || getReceiptType() == ReceiptDtoType.SALE);
    }

    public boolean isReceiptPrinted() {
        return receiptPrinted;
    }

    public void setReceiptPrinted(boolean receiptPrinted) {
        this.receiptPrinted = receiptPrinted;
    }

    public boolean isSlipPrinted() {
        return slipPrinted;
    }

    public void setSlipPrinted(boolean slipPrinted) {
        this.slipPrinted = slipPrinted;
    }

    /**
     * True for PURCHASE, for PURCHASE_RETURN, and for a SALE_RETURN with no card transaction id. A
     * SALE, a SALE_RETURN that has a card transaction id, any other type and a null type all give
     * false.
     */
    public boolean isNoNeedProcessCardTransaction() {
        return getReceiptType() == ReceiptDtoType.PURCHASE ||
                getReceiptType() == ReceiptDtoType.PURCHASE_RETURN ||
                (getReceiptType() == ReceiptDtoType.SALE_RETURN && getCardTransactionId() == null);
    }

    public List<String> getHeaders() {
        return headers;
    }

    public void setHeaders(List<String> headers) {
        this.headers = headers;
    }

    public List<String> getFooters() {
        return footers;
    }

    public void setFooters(List<String> footers) {
        this.footers = footers;
    }

    public String getLoyaltyInfo() {
        return loyaltyInfo;
    }

    public void setLoyaltyInfo(String loyaltyInfo) {
        this.loyaltyInfo = loyaltyInfo;
    }

    public String getCustomerPassport() {
        return customerPassport;
    }

    public void setCustomerPassport(String customerPassport) {
        this.customerPassport = customerPassport;
    }

    /**
     * Returns the passport when the name is empty, even if the passport is empty too, and the name
     * when only the passport is empty. Otherwise it joins both with one space, so name "A" and
     * passport "123" give "A 123".
     */
    public String getCustomerInfo() {
        // наименование и паспорт могут быть пустыми
        return PlaintUtils.isEmpty(getCustomerName()) ? getCustomerPassport() :
                PlaintUtils.isEmpty(getCustomerPassport()) ? getCustomerName() :
                        (getCustomerName() + " " + getCustomerPassport());
    }

    public Long getFpId() {
        return fpId;
    }

    public void setFpId(Long fpId) {
        this.fpId = fpId;
    }

    public String getRecreatedReceiptId() {
        return recreatedReceiptId;
    }

    public void setRecreatedReceiptId(String recreatedReceiptId) {
        this.recreatedReceiptId = recreatedReceiptId;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public OrderAction getOrderAction() {
        return orderAction;
    }

    public void setOrderAction(OrderAction orderAction) {
        this.orderAction = orderAction;
    }

    public Long getMainPaymentId() {
        return mainPaymentId;
    }

    public void setMainPaymentId(Long mainPaymentId) {
        this.mainPaymentId = mainPaymentId;
    }

    public Long getLocalReceiptNumber() {
        return localReceiptNumber;
    }

    public void setLocalReceiptNumber(Long localReceiptNumber) {
        this.localReceiptNumber = localReceiptNumber;
    }

    public String getReceiptCode() {
        return receiptCode;
    }

    public void setReceiptCode(String receiptCode) {
        this.receiptCode = receiptCode;
    }

    public String getCashierName() {
        return cashierName;
    }

    public void setCashierName(String cashierName) {
        this.cashierName = cashierName;
    }

    public String getCashierInn() {
        return cashierInn;
    }

    public void setCashierInn(String cashierInn) {
        this.cashierInn = cashierInn;
    }

    public String getMainReceiptId() {
        return mainReceiptId;
    }

    public void setMainReceiptId(String mainReceiptId) {
        this.mainReceiptId = mainReceiptId;
    }

    public String getOrganizationName() {
        return organizationName;
    }

    public void setOrganizationName(String organizationName) {
        this.organizationName = organizationName;
    }

    public String getOrganizationInn() {
        return organizationInn;
    }

    public void setOrganizationInn(String organizationInn) {
        this.organizationInn = organizationInn;
    }

    public String getOrganizationAddress() {
        return organizationAddress;
    }

    public void setOrganizationAddress(String organizationAddress) {
        this.organizationAddress = organizationAddress;
    }

    public String getReceiptContent() {
        return receiptContent;
    }

    public void setReceiptContent(String receiptContent) {
        this.receiptContent = receiptContent;
    }

    public String getLoyaltyTransaction() {
        return loyaltyTransaction;
    }

    public void setLoyaltyTransaction(String loyaltyTransaction) {
        this.loyaltyTransaction = loyaltyTransaction;
    }

    public InspectorAction getInspectorAction() {
        return inspectorAction;
    }

    public void setInspectorAction(InspectorAction inspectorAction) {
        this.inspectorAction = inspectorAction;
    }

    public Long getTrueKkmId() {
        return trueKkmId;
    }

    public void setTrueKkmId(Long trueKkmId) {
        this.trueKkmId = trueKkmId;
    }

    /**
     * The change is how far the summed payment values exceed totalAmount: payments of 1000 and 200
     * against a total of 1150 give 50. An underpayment, an exact payment, a null or empty payment
     * map, or a null total all give zero, never a negative value.
     */
    public BigDecimal getCalculatedChance() {
        BigDecimal paymentAmountTotal = BigDecimal.ZERO;
        if (getPaymentAmountsInfo() != null && !getPaymentAmountsInfo().isEmpty()) {
            paymentAmountTotal = MathUtils.sum(getPaymentAmountsInfo().values()
                    .toArray(new BigDecimal[getPaymentAmountsInfo().size()]));
        }
        if (getTotalAmount() != null && paymentAmountTotal.compareTo(getTotalAmount()) > 0) {
            return MathUtils.subtract(paymentAmountTotal, getTotalAmount());
        }
        return BigDecimal.ZERO;
    }

    // главный платеж, к которому в одной транзакции относятся все остальные чеки
    private transient Long mainPaymentId;

    public CustomerType getCustomerType() {
        return customerType;
    }

    public void setCustomerType(CustomerType customerType) {
        this.customerType = customerType;
    }

    // распределяет скидку на весь чек по его позициям
    public void applyDiscount(List<ReceiptItemDto> items, BigDecimal discountSum) {
        // Resets totalAmount to the items' discounted total, gives the other items one shared
        // percentage, and lets a single quantity-1 item take the rest so the total lands near the
        // old total minus discountSum. Example: A (qty 1, 600) and B (qty 2, 400 in all) with a
        // discount of 100 give 10.00 percent; if B drops to 360, the items sum to 960. The 60
        // above the target of 900 goes onto A as a discount, and totalAmount ends at 900. items
        // and discountSum must be non-null.
        totalAmount = totalSumWithDiscount(items);

        // A discount above the current discounted total is refused, while an equal one is allowed.
        // A zero total with a zero discount passes this check, but the division below then throws
        // ArithmeticException.
        if (totalAmount.compareTo(discountSum) < 0) {
            throw new RuntimeException("Величина скидки не может быть больше суммы чека");
        }
        final BigDecimal totalAfterDiscount = MathUtils.subtract(totalAmount, discountSum);
        // The discount as a percent with two decimals: the ratio is rounded half-up to four
        // places, then shifted two places. So 100 off 1000 gives 10.00, and 1 off 3 gives 33.33.
        BigDecimal percentDiscount = discountSum.divide(totalAmount, 4, BigDecimal.ROUND_HALF_UP).movePointRight(2);

        // The preferred absorber is the highest-priced undiscounted item with quantity 1; it gets
        // no percentage and later takes the remainder as a sum discount.
        ReceiptItemDto singleReceiptItem = findSingleItemWithoutDiscount(items);
        // если не нашли позицию без скидки, ищем позицию со скидкой
        if (singleReceiptItem == null) {
            // Falls back to the highest-priced quantity-1 item that already has a discount; if
            // there is none either, every item gets the percentage in the else branch below.
            singleReceiptItem = findSingleItem(items);
            if (singleReceiptItem != null) {
                if (singleReceiptItem.getDiscount() != null) {
                    // Converts the absorber's percent discount into the equivalent sum per item,
                    // read before the type is switched. If rounding makes the discounted total
                    // change, new minus old is added to discountSum and the shared percentage is
                    // recomputed from it.
                    if (singleReceiptItem.getDiscountType() == DiscountType.PERCENT) {
                        final BigDecimal discountPerItem = singleReceiptItem.getDiscountPerItem();
                        final BigDecimal oldDiscountedPrice = singleReceiptItem.getPriceForAllDiscounted();
                        singleReceiptItem.setDiscountType(DiscountType.SUM);
                        singleReceiptItem.setDiscount(discountPerItem);
                        final BigDecimal newDiscountedPrice = singleReceiptItem.getPriceForAllDiscounted();
                        if (!newDiscountedPrice.equals(oldDiscountedPrice)) {
                            percentDiscount = (MathUtils.sum(discountSum, MathUtils.subtract(newDiscountedPrice, oldDiscountedPrice)))
                                    .divide(totalAmount, 4, BigDecimal.ROUND_HALF_UP)
                                    .movePointRight(2);
                        }
                    }
                    // If the item's own discount, as a percent of its full price, plus the shared
                    // percentage exceeds 98 after truncation to a whole number, its own discount
                    // is cleared. For example, an own 90 percent with a shared 10.00 gives 100, so
                    // the item returns to full price and still absorbs the remainder.
                    if (MathUtils.sum(singleReceiptItem.getDiscountForAllItems()
                            .divide(singleReceiptItem.getPriceForAll(), 4, BigDecimal.ROUND_HALF_UP)
                            .movePointRight(2), percentDiscount).longValue() > 98) {
                        singleReceiptItem.setDiscountType(null);
                        singleReceiptItem.setDiscount(null);
                    }
                }
            }
        }

        // With an absorber, each item whose id differs from the absorber's gets the percentage on
        // its already discounted price.
        if (singleReceiptItem != null) {
            for (ReceiptItemDto receiptItem : items) {
                if (receiptItem.getId() != singleReceiptItem.getId()) {
                    receiptItem.addPercentDiscountOnDiscountedPrice(percentDiscount);
                }
            }
            // корректируем все оставшиеся копейки через одну строку с количеством 1
            // на сумму собранных копеек
            final BigDecimal totalDiscounted = totalSumWithDiscount(items);
            // droppedRubles is the gap between the items' total after the percentage and the
            // target total; adding it to the absorber as a discount brings the sum to the target.
            final BigDecimal droppedRubles = MathUtils.subtract(totalDiscounted, totalAfterDiscount);
            if (droppedRubles.compareTo(singleReceiptItem.getPrice()) > 0) {
                singleReceiptItem.addDiscount(droppedRubles);
            } else {
                singleReceiptItem.addDiscount(droppedRubles);
            }
        } else {
            // With no quantity-1 item, every item, including ones already discounted, gets the
            // percentage. No item takes the rounding gap, so the final total can differ slightly
            // from totalAmount minus discountSum.
            for (ReceiptItemDto receiptItem : items) {
                receiptItem.addPercentDiscountOnDiscountedPrice(percentDiscount);
            }
            final BigDecimal totalDiscounted = totalSumWithDiscount(items);
            BigDecimal droppedRubles = MathUtils.subtract(totalDiscounted, totalAfterDiscount);
            final Long droppedKopecks = droppedRubles.movePointLeft(2).longValue();
        }
        // totalAmount ends as what the items actually sum to, which is not necessarily the
        // requested target.
        totalAmount = totalSumWithDiscount(items);
    }

    /**
     * Adds up getPriceForAllDiscounted over the items; an empty list gives zero.
     */
    private static BigDecimal totalSumWithDiscount(List<ReceiptItemDto> items) {
        BigDecimal totalDiscounted = BigDecimal.ZERO;
        for (ReceiptItemDto item : items) {
            totalDiscounted = MathUtils.sum(totalDiscounted, item.getPriceForAllDiscounted());
        }
        return totalDiscounted;
    }

    /**
     * Picks the highest-priced undiscounted item whose quantity, shifted to thousandths and
     * truncated, equals 1000, meaning from 1 up to but not including 1.001. Among equal prices the
     * first one found is kept, and null means no item qualifies.
     */
    private ReceiptItemDto findSingleItemWithoutDiscount(List<ReceiptItemDto> items) {
        ReceiptItemDto singleReceiptItem = null;
        for (ReceiptItemDto receiptItem : items) {
            if (receiptItem.getQuantity().movePointRight(3).longValue() == 1000 &&
                    receiptItem.getDiscount() == null &&
                    (singleReceiptItem == null || singleReceiptItem.getPrice().compareTo(receiptItem.getPrice()) < 0)) {
                singleReceiptItem = receiptItem;
            }
        }
        return singleReceiptItem;
    }

    /**
     * Uses the same quantity and price rule as findSingleItemWithoutDiscount, but looks only at
     * items that already carry a discount.
     */
    private ReceiptItemDto findSingleItem(List<ReceiptItemDto> items) {
        ReceiptItemDto singleReceiptItem = null;
        for (ReceiptItemDto receiptItem : items) {
            if (receiptItem.getQuantity().movePointRight(3).longValue() == 1000 &&
                    receiptItem.getDiscount() != null &&
                    (singleReceiptItem == null || singleReceiptItem.getPrice().compareTo(receiptItem.getPrice()) < 0)) {
                singleReceiptItem = receiptItem;
            }
        }
        return singleReceiptItem;
    }
}
