package com.melrinia.cashdesk.hardware.atol.atol10.typeEnums;

import java.util.NoSuchElementException;
import java.util.Objects;

/**
 * Each constant pairs with the exact string that fromString accepts and getStrTaxSystem returns.
 */
public enum TaxSystemType {
    OSN("osn"),                         // Общая СН
    USN_INCOME("usnIncome"),            // Упрощенная СН (доходы)
    USN_INCOME_OUTCOME("usnIncomeOutcome"), // Упрощенная СН (доходы минус расходы)
    ENVD("envd"),                       // Единый налог на вмененный доход
    ESN("esn"),                         // Единый сельскохозяйственный налог
    PATENT("patent");                   // Патентная СН

    private String strTaxSystem;

    TaxSystemType(String enValue) {
        this.strTaxSystem = enValue;
    }

    public String getStrTaxSystem() {
        return strTaxSystem;
    }

    /**
     * Case-sensitive, so "usnincome" fails. Null or an unknown string throws
     * NoSuchElementException without a message.
     */
    public static TaxSystemType fromString(String string) {
        for (TaxSystemType taxSystemType : TaxSystemType.values()) {
            if (Objects.equals(taxSystemType.strTaxSystem, string)) return taxSystemType;
        }
        throw new NoSuchElementException();
    }
}
