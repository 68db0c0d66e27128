/*
 * Maps tax system codes to constants with Russian descriptions; each code is a distinct power of
 * two from 1 to 32. fromCode finds one code, fromCodes maps an int array element by element, and
 * concat sums several systems into one combined value.
 */
package com.melrinia.cashdesk.hardware.incotex.common;

public enum TaxSystem {
    /**COMMON
     * Общая система налогообложения
     * */
    COMMON(1, "Общая"),

    /**SIMPLIFIED
     * Упрощенная система налогообложения
     * */
    SIMPLIFIED(2, "Упрощенная Доход"),

    /**SIMPLIFIED_WITH_EXPENSE
     * Упрощенная система налогообложения
     * */
    SIMPLIFIED_WITH_EXPENSE(4, "Упрощенная Доход минус Расход"),

    /**ENVD
     * Единый налог на вмененный доход
     * */
    ENVD(8, "Единый налог на вмененный доход"),

    /**COMMON_AGRICULTURAL
     * Единый сельскохозяйственный налог
     * */
    COMMON_AGRICULTURAL(16, "Единый сельскохозяйственный налог"),

    /**PATENT
     * Патентная система налогообложения
     * */
    PATENT(32, "Патентная система налогообложения");

    TaxSystem(int code, String description) {
        this.code = code;
        this.description = description;
    }

    private int code;
    private String description;

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public static TaxSystem fromCode(int code) {
        for (TaxSystem taxSystem : TaxSystem.values()) {
            if (taxSystem.code == code) {
                return taxSystem;
            }
        }
        return null;
    }

    /**
     * The sum acts as a bitmask only while each system appears once; COMMON (1) and PATENT (32)
     * give 33, but listing COMMON twice adds 2 instead. An empty array gives 0.
     */
    public static int concat(TaxSystem[] arrayTaxSystem) {
        int code = 0;
        for(TaxSystem system: arrayTaxSystem) {
            code+=system.getCode();
        }
        return code;
    }

    /**
     * A null array yields null; an unknown code leaves null at its index, and a combined value
     * such as 33 is not split, so it also maps to null.
     */
    public static TaxSystem[] fromCodes(int[] codes) {
        if (codes == null) {
            return null;
        } else {
            TaxSystem[] taxSystems = new TaxSystem[codes.length];
            for (int i = 0; i < codes.length; i++) {
                taxSystems[i]=fromCode(codes[i]);
            }
            return taxSystems;
        }
    }
}
