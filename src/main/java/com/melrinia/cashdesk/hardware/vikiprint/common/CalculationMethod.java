/*
 * Maps each calculation method to the integer used by the device, and resolves such an integer
 * back to its constant.
 */
package com.melrinia.cashdesk.hardware.vikiprint.common;

public enum CalculationMethod {

  PREPAYMENT_100(1),
  PREPAYMENT(2),
  PREPAID_EXPENSE(3),
  FULL_PAYMENT(4),
  PARTICIAL_PAYMENT_AND_CREDIT(5),
  CREDIT_TRANSFER(6),
  CREDIT_PAYMENT(7);

  private final int calculationValue;

  CalculationMethod(int calculationValue) {
    this.calculationValue = calculationValue;
  }

  public int getCalculationValue() {
    return calculationValue;
  }

  /**
   * Searches the constants in order; an unknown value such as 0 or 8 throws IllegalStateException
   * with no message instead of returning null.
   */
  public static CalculationMethod findByCalculationValue(int calculationValue) {
    for (CalculationMethod cm : CalculationMethod.values()) {
      if (cm.getCalculationValue() == calculationValue)
        return cm;
    }
    throw new IllegalStateException();
  }
}
