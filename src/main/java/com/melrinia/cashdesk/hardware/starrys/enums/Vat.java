/*
 * Lists the VAT rates with their device code, percentage (null for the untaxed rate) and Russian
 * label, and finds a rate by its percentage.
 */
package com.melrinia.cashdesk.hardware.starrys.enums;

import java.math.BigDecimal;

public enum Vat {

  VAT_20(0x01, new BigDecimal(20), "НДС 20%"),
  VAT_10(0x02, new BigDecimal(10), "НДС 10%"),
  VAT_0(0x03, new BigDecimal(0), "НДС 0%"),
  VAT_NONE(0x04, null, "Не облагается НДС"),
  VAT_20_120(0x05, new BigDecimal(20), "НДС 20/120"),
  VAT_10_110(0x06, new BigDecimal(10), "НДС 10/110");

  private final long code;
  private final BigDecimal value;

  private final String desc;

  Vat(final int code, final BigDecimal value, final String desc) {
    this.code = code;
    this.value = value;
    this.desc = desc;
  }

  public static Vat findFromValue(final BigDecimal value) {
    // Returns the first match in declaration order, so 20 gives VAT_20, never VAT_20_120;
    // BigDecimal.equals also compares scale, so 20.00 matches nothing, while null maps to
    // VAT_NONE.
    for (final Vat vat : Vat.values()) {
      if (vat.value == null && value == null ||
          vat.value != null && vat.value.equals(value)) {
        return vat;
      }
    }
    return null;
  }

  public BigDecimal getValue() {
    return this.value;
  }

  public String getDesc() {
    return desc;
  }

  public long getCode() {
    return code;
  }
}
