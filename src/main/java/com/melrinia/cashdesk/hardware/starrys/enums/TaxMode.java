/*
 * Maps each taxation system to a single-bit code, converts codes back to constants and sums a
 * selection into one mask.
 */
package com.melrinia.cashdesk.hardware.starrys.enums;

public enum TaxMode {

  COMMON(1, "Основная"),
  SIMPLIFIED(2, "Упрощенная Доход"),
  SIMPLIFIED_WITH_EXPENSE(4, "Упрощенная Доход минус Расход"),
  ENVD(8, "Единый налог на вмененный доход"),
  COMMON_AGRICULTURAL(16, "Единый сельскохозяйственный налог"),
  PATENT(32, "Патентная");

  private long code;
  private String description;

  TaxMode(int code, String description) {
    this.code = code;
    this.description = description;
  }

  public static TaxMode findByCode(Long code) {
    if (code == null) {
      return null;
    }
    for (TaxMode mode : TaxMode.values()) {
      // The Long is unboxed here, so values are compared numerically rather than by reference; a
      // code with several bits set matches nothing and yields null.
      if (mode.code == code) {
        return mode;
      }
    }

    return null;
  }

  public static TaxMode[] findByCodes(int[] codes) {
    TaxMode[] modes = new TaxMode[codes.length];

    for (int i = 0; i < codes.length; i++) {
      modes[i] = TaxMode.findByCode((long) codes[i]);
    }
    return modes;
  }

  public long getCode() {
    return code;
  }

  public static long concat(TaxMode[] taxModes) {
    // Summing distinct single-bit codes equals OR-ing them: COMMON and PATENT give 1 + 32 = 33.
    long result = 0;
    for (TaxMode taxMode : taxModes) {
      result += taxMode.getCode();
    }
    return result;
  }
}
