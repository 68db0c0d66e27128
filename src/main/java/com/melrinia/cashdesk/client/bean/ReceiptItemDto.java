/*
 * Holds one receipt line: price, quantity, VAT, a discount, marking data and contractor details,
 * with a getter and setter per field. The discount field is read through discountType: SUM means a
 * money amount per unit, and any other type, null included, is handled as a percent of the unit
 * price. The three add methods fold a new discount into the stored one, converting between money
 * and percent against the unit price. The total methods all build on getDiscountPerItem, so price,
 * quantity and discount must be set before they are called.
 */
package com.melrinia.cashdesk.client.bean;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Позиция чека.
 */
public class ReceiptItemDto {
    private Long id;
    private Long receiptId;
    private Long nomenclatureId;
    private String description;
    private BigDecimal price;
    private BigDecimal vatValue;
    private BigDecimal quantity;
    /**
     * Per-unit money amount when discountType is SUM, otherwise a percent of the price; the add
     * methods keep this meaning when they fold in new discounts.
     */
    private BigDecimal discount;
    private DiscountType discountType;
    private ReceiptItemDtoStatus status;
    private MarkTypeDto markType;
    private String gtin;
    private String serial;
    private MarkCodeStatus markCodeStatus;
    private String deptNumber;
    private CalculationMethodDto calculationMethod;
    private PaymentSubjectDto paymentSubject;
    private String contractorAddress;
    private String contractorInn;
    private String contractorName;
    private String contractorPhone;
    private String organizationPhone;
    private ContractorActivityTypeDto contractorActivityType;
    private String countryCode;
    private String customsDeclaration;
    /**
     * Marked transient, so serializers that honor the modifier leave the marking data out.
     */
    private transient String dataMatrix;
    /**
     * Ключ парной позиции для маркированного товара
     */
    private Long parentId;

    public ReceiptItemDto() {
    }

    /**
     * The amount argument becomes the quantity; every field not listed here stays null.
     */
    public ReceiptItemDto(Long id, BigDecimal price, BigDecimal amount, BigDecimal discount,
                          DiscountType discountType) {
        this.id = id;
        this.price = price;
        this.quantity = amount;
        this.discount = discount;
        this.discountType = discountType;
    }

    /**
     * Sets every field except parentId, countryCode, customsDeclaration and dataMatrix, which stay
     * null until their setters are called.
     */
    public ReceiptItemDto(Long id, Long receiptId, Long nomenclatureId, String description, BigDecimal price,
                          BigDecimal vatValue, BigDecimal quantity, BigDecimal discount, DiscountType discountType,
                          ReceiptItemDtoStatus status, MarkTypeDto markType, String gtin, String serial,
                          MarkCodeStatus markCodeStatus, String deptNumber, CalculationMethodDto calculationMethod,
                          PaymentSubjectDto paymentSubject, String contractorAddress, String contractorInn,
                          String contractorName, String contractorPhone, String organizationPhone,
                          ContractorActivityTypeDto contractorActivityType) {
        this.id = id;
        this.receiptId = receiptId;
        this.nomenclatureId = nomenclatureId;
        this.description = description;
        this.price = price;
        this.vatValue = vatValue;
        this.quantity = quantity;
        this.discount = discount;
        this.discountType = discountType;
        this.status = status;
        this.markType = markType;
        this.gtin = gtin;
        this.serial = serial;
        this.markCodeStatus = markCodeStatus;
        this.deptNumber = deptNumber;
        this.calculationMethod = calculationMethod;
        this.paymentSubject = paymentSubject;
        this.contractorAddress = contractorAddress;
        this.contractorInn = contractorInn;
        this.contractorName = contractorName;
        this.contractorPhone = contractorPhone;
        this.organizationPhone = organizationPhone;
        this.contractorActivityType = contractorActivityType;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getReceiptId() {
        return receiptId;
    }

    public void setReceiptId(Long receiptId) {
        this.receiptId = receiptId;
    }

    public Long getNomenclatureId() {
        return nomenclatureId;
    }

    public void setNomenclatureId(Long nomenclatureId) {
        this.nomenclatureId = nomenclatureId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public BigDecimal getVatValue() {
        return vatValue;
    }

    public void setVatValue(BigDecimal vatValue) {
        this.vatValue = vatValue;
    }

    public BigDecimal getQuantity() {
        return quantity;
    }

    public void setQuantity(BigDecimal quantity) {
        this.quantity = quantity;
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

    public ReceiptItemDtoStatus getStatus() {
        return status;
    }

    public void setStatus(ReceiptItemDtoStatus status) {
        this.status = status;
    }

    public MarkTypeDto getMarkType() {
        return markType;
    }

    public void setMarkType(MarkTypeDto markType) {
        this.markType = markType;
    }

    public String getGtin() {
        return gtin;
    }

    public void setGtin(String gtin) {
        this.gtin = gtin;
    }

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public MarkCodeStatus getMarkCodeStatus() {
        return markCodeStatus;
    }

    public void setMarkCodeStatus(MarkCodeStatus markCodeStatus) {
        this.markCodeStatus = markCodeStatus;
    }

    public String getDeptNumber() {
        return deptNumber;
    }

    public void setDeptNumber(String deptNumber) {
        this.deptNumber = deptNumber;
    }

    public CalculationMethodDto getCalculationMethod() {
        return calculationMethod;
    }

    public void setCalculationMethod(CalculationMethodDto calculationMethod) {
        this.calculationMethod = calculationMethod;
    }

    public PaymentSubjectDto getPaymentSubject() {
        return paymentSubject;
    }

    public void setPaymentSubject(PaymentSubjectDto paymentSubject) {
        this.paymentSubject = paymentSubject;
    }

    public String getContractorAddress() {
        return contractorAddress;
    }

    public void setContractorAddress(String contractorAddress) {
        this.contractorAddress = contractorAddress;
    }

    public String getContractorInn() {
        return contractorInn;
    }

    public void setContractorInn(String contractorInn) {
        this.contractorInn = contractorInn;
    }

    public String getContractorName() {
        return contractorName;
    }

    public void setContractorName(String contractorName) {
        this.contractorName = contractorName;
    }

    public String getContractorPhone() {
        return contractorPhone;
    }

    public void setContractorPhone(String contractorPhone) {
        this.contractorPhone = contractorPhone;
    }

    public String getOrganizationPhone() {
        return organizationPhone;
    }

    public void setOrganizationPhone(String organizationPhone) {
        this.organizationPhone = organizationPhone;
    }

    public ContractorActivityTypeDto getContractorActivityType() {
        return contractorActivityType;
    }

    public void setContractorActivityType(ContractorActivityTypeDto contractorActivityType) {
        this.contractorActivityType = contractorActivityType;
    }

    /**
     * Возвращает распеределенную скидку на единицу товара.
     */
    public BigDecimal getDiscountPerItem() {
        // A null or zero discount yields zero; SUM returns the stored amount as is; every other
        // type, a null type included, takes the percent branch below.
        BigDecimal result;
        if (getDiscount() == null || getDiscount().compareTo(BigDecimal.ZERO) == 0) {
            result = BigDecimal.ZERO;
        } else if (getDiscountType() == DiscountType.SUM) {
            result = getDiscount();
        } else {
            BigDecimal discount = MathUtils.movePoint(getDiscount(), 2);
            result = MathUtils.multiply(getPrice(), discount);
        }
        return result;
    }

    /**
     * Добавление скидки, заданной суммой на все единицы товара.
     * Сумма распределяется на единицу товара и добавляется к текущей скидке
     * (для процентного типа - в виде процента от цены).
     * <p>
     * Если скидка еще не применялась, то устанавливаем денежный тип скидки.
     */
    public void addDiscount(BigDecimal discountSumm) {
        // Spreads the sum over the units at the sum's own scale, e.g. 100.00 over a quantity of 3
        // gives 33.33; a zero quantity throws ArithmeticException here.
        BigDecimal discountValUnit = discountSumm.divide(quantity, RoundingMode.HALF_UP);
        // A discount below 0.01 in magnitude counts as none, e.g. 0.004 becomes 0.4 and truncates
        // to 0, so the item switches to a SUM discount.
        if (getDiscountType() == null || discount == null || discount.movePointRight(2).longValue() == 0) {
            discountType = DiscountType.SUM;
            discount = discountValUnit;
        } else {
            if (discountType == DiscountType.SUM) {
                discount = discount.add(discountValUnit);
            } else {
                // Turns the per-unit amount into a percent of the price at five decimals before
                // shifting, e.g. 33.33 on a price of 200 gives 0.16665, stored as 16.665; a zero
                // price throws ArithmeticException.
                BigDecimal discountPercent = discountValUnit.divide(getPrice(), 5, RoundingMode.HALF_UP).movePointRight(2);
                discount = discount.add(discountPercent);
            }
        }
    }

    /**
     * Добавление скидки в процентном выражении.
     * Если скидка уже имеется типом PERCENT, то добавляем ее к текущей.
     * Если текущая скидка отсутствует, то в позиции присваиваем скидку с определенным процентом.
     * Если предыдущая скидка имеет тип SUM, то новый процент переводится в сумму от цены и добавляется к ней.
     */
    public void addPercentDiscount(BigDecimal percentDiscount) {
        // Uses the same below-0.01 test as addDiscount, so a negligible old discount is replaced
        // and the type becomes PERCENT.
        if (getDiscountType() == null || discount == null || discount.movePointRight(2).longValue() == 0) {
            discountType = DiscountType.PERCENT;
            discount = percentDiscount;
        } else {
            if (discountType == DiscountType.SUM) {
                // For a SUM discount the percent is shifted two places left, 10 becoming 0.10, and
                // combined with the price to get a money amount that is added to the stored sum.
                BigDecimal summDiscount = MathUtils.multiply(getPrice(), percentDiscount.movePointLeft(2));
                discount = discount.add(summDiscount);
            } else {
                discount = getDiscount().add(percentDiscount);
            }
        }
    }

    /**
     * Добавление скидки в процентном выражении на цену со скидкой.
     */
    public void addPercentDiscountOnDiscountedPrice(BigDecimal percentDiscount) {
        // Rescales a percent of the discounted price into a percent of the full price: with a
        // price of 200 discounted to 180, 10% gives 18, divided by 200 is 0.0900, stored as 9.00,
        // and then added through addPercentDiscount.
        BigDecimal additionalDiscount = MathUtils.multiply(getPriceDiscounted(), percentDiscount.movePointLeft(2))
                .divide(getPrice(), 4, RoundingMode.HALF_UP)
                .movePointRight(2);
        addPercentDiscount(additionalDiscount);
    }

    /**
     * Возвращает суммарную скидку применительно ко всем единицам(штукам) товара.
     */
    public BigDecimal getDiscountForAllItems() {
        // Total discount of the line, built from the per-unit discount and the quantity.
        return MathUtils.multiply(getDiscountPerItem(), getQuantity());
    }

    public BigDecimal getPriceDiscounted() {
        // Unit price after the per-unit discount.
        return MathUtils.subtract(getPrice(), getDiscountPerItem());
    }

    public BigDecimal getPriceForAllDiscounted() {
        // Line total after discount, built from the discounted unit price and the quantity.
        return MathUtils.multiply(getPriceDiscounted(), getQuantity());
    }

    public BigDecimal getPriceForAll() {
        // Line total before discount.
        return MathUtils.multiply(getPrice(), getQuantity());
    }

    public boolean isMarkType() {
        // True for any mark type other than UNKNOWN and ALCOHOL, a null mark type included.
        return getMarkType() != MarkTypeDto.UNKNOWN && getMarkType() != MarkTypeDto.ALCOHOL;
    }

    public boolean hasMarkType() {
        // Compares codes rather than constants, so ALCOHOL counts as marked here; a null mark type
        // throws NullPointerException.
        return getMarkType().getCode() != MarkTypeDto.UNKNOWN.getCode();
    }

    @Override
    public String toString() {
        // Lists the fields set by the full constructor only; parentId, countryCode,
        // customsDeclaration and dataMatrix are not printed.
        return "ReceiptItemDto{" +
                "id=" + id +
                ", receiptId=" + receiptId +
                ", nomenclatureId=" + nomenclatureId +
                ", description='" + description + '\'' +
                ", price=" + price +
                ", vatValue=" + vatValue +
                ", quantity=" + quantity +
                ", discount=" + discount +
                ", discountType=" + discountType +
                ", status=" + status +
                ", markType=" + markType +
                ", gtin='" + gtin + '\'' +
                ", serial='" + serial + '\'' +
                ", markCodeStatus=" + markCodeStatus +
                ", deptNumber='" + deptNumber + '\'' +
                ", calculationMethod=" + calculationMethod +
                ", paymentSubject=" + paymentSubject +
                ", contractorAddress='" + contractorAddress + '\'' +
                ", contractorInn='" + contractorInn + '\'' +
                ", contractorName='" + contractorName + '\'' +
                ", contractorPhone='" + contractorPhone + '\'' +
                ", organizationPhone='" + organizationPhone + '\'' +
                ", contractorActivityType=" + contractorActivityType +
                '}';
    }

    public Long getParentId() {
        return parentId;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    /**
     * Данные маркированного товара.
     */
    public String getDataMatrix() {
        return dataMatrix;
    }

    public void setDataMatrix(String dataMatrix) {
        this.dataMatrix = dataMatrix;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCustomsDeclaration() {
        return customsDeclaration;
    }

    public void setCustomsDeclaration(String customsDeclaration) {
        this.customsDeclaration = customsDeclaration;
    }
}
