/*
 * Maps VAT rates to the device's rate index, with some constants sharing one index.
 */
package com.melrinia.cashdesk.hardware.vikiprint.common;

public enum Vat {

  _18(0), _20(0), _10(1), _0(2), NONE(3), _18_118(4),
  _20_120(4), _10_110(5);

  private final int vatValue;

  Vat(int vatValue) {
    this.vatValue = vatValue;
  }

  public int getVatValue() {
    return vatValue;
  }

  /**
   * The first match in declaration order wins, so 0 gives _18 and 4 gives _18_118; unknown values
   * throw IllegalStateException.
   */
  public static Vat findByVatValue(int vatValue) {
    for (Vat vat : Vat.values()) {
      if (vat.getVatValue() == vatValue)
        return vat;
    }
    throw new IllegalStateException();
  }
}
