/*
 * Lists VAT rates, each with a Russian display name, a numeric rate (null for VAT_NOT) and a
 * string index, and looks rates up by any of the three.
 */
package com.melrinia.cashdesk.mobile.models;

import java.math.BigDecimal;

public enum EnumVat{
    VAT_NOT("НДС не облагается",null,"1"),
    VAT_0("НДС 0%",BigDecimal.ZERO ,"2"),
    VAT_10("НДС 10%",new BigDecimal(10),"3"),
    VAT_110("НДС 10/110",new BigDecimal(110),"4"),
    VAT_20("НДС 20%",new BigDecimal(20),"5"),
    VAT_120("НДС 20/120",new BigDecimal(120),"6");


    String name;
    BigDecimal value;
    String arrayIndex;

    EnumVat(String name, BigDecimal value, String arrayIndex) {
        this.name = name;
        this.value = value;
        this.arrayIndex = arrayIndex;
    }

    /**
     * An exact string match on arrayIndex "1" to "6"; a null or unmatched index returns null.
     */
    public static EnumVat findFromIndex(String index) {
        for (EnumVat vat : EnumVat.values()) {
            if (vat.arrayIndex.equals(index)) return vat;
        }
        return null;
    }

    public static EnumVat findFromName(String name) {
        if (name == null) return null;
        for (EnumVat vat : EnumVat.values()) {
            if (vat.name.equals(name)) return vat;
        }
        return null;
    }

    /**
     * Compares the whole-number rate, so 20 gives VAT_20 and 120 gives VAT_120. A null value gives
     * VAT_NOT, while 15 matches nothing and returns null.
     */
    public static EnumVat findFromValue(Long value){
        if(value==null) return VAT_NOT;
        for (EnumVat vat:EnumVat.values()){
            if(vat.value!=null) {
                BigDecimal decimal = vat.getValue();
                if(decimal.longValue() == value) return vat;
            }
        }
        return null;
    }

    /**
     * longValue drops any fraction, so 10.5 becomes 10 and returns VAT_10.
     */
    public static EnumVat findFromValue(BigDecimal value){
        if(value==null) return VAT_NOT;
        return findFromValue(value.longValue());
    }
    public String getName() {
        return name;
    }

    public BigDecimal getValue() {
        return value;
    }

    public String getArrayIndex() {
        return arrayIndex;
    }

}
