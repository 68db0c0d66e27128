/*
 * Lists tax systems as single-bit codes, so concat can pack a set into one integer, while fromCode
 * and fromCodes resolve single codes back to constants.
 */
package com.melrinia.cashdesk.hardware.vikiprint.common;

public enum TaxSystem {

    BASIC(1,"Основная"),
    SIMPLIFIED_INCOME(2,"Упрощенная Доход"),
    SIMPLIFIED_INCOME_MINUS_EXPENDITURE(4,"Упрощенная Доход минус Расход"),
    A_SINGLE_TAX_ON_IMPUTED_INCOME(8,"Единый налог на вмененный доход"),
    UNIFIED_AGRICULTURAL_TAX(16,"Единый сельскохозяйственный налог"),
    PATENT(32,"Патентная");

    private int code;
    private String name;

    TaxSystem(int code, String name) {
        this.code = code;
        this.name = name;
    }

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    /**
     * Sums the codes and skips null entries; since each code is a distinct power of two, BASIC
     * with PATENT gives 1 + 32 = 33, but a system listed twice is added twice.
     */
    public static int concat(TaxSystem[] taxSystems) {

        int allCode = 0;
        for(TaxSystem ts : taxSystems){
            if(ts != null)
                allCode += ts.getCode();
        }
        return allCode;
    }

    public static TaxSystem fromCode(int code) {
        for (TaxSystem ts : TaxSystem.values()) {
            if (ts.code == code)
                return ts;
        }
        return null;
    }

    /**
     * Converts each code on its own, so a packed value such as 33 maps to null rather than to its
     * parts; a null array returns null.
     */
    public static TaxSystem[] fromCodes(int[] codes) {

        if(codes == null) return null;

        TaxSystem[] result = new TaxSystem[codes.length];
        for(int i = 0; i < codes.length; i++){
            result[i] = TaxSystem.fromCode(codes[i]);
        }

        return result;
    }
}
