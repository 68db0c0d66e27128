/*
 * Lists the agent roles a user can act in, each tied to one bit flag from 0x01 to 0x40 and a
 * Russian description. Lookups turn single codes back into constants, and concat combines several
 * constants into one bitmask value.
 */
package com.melrinia.cashdesk.hardware.starrys.enums;

public enum PaymentAgentMode {

  BANK_PAY_AGENT(0x01, "Оказание услуг покупателю (клиенту) пользователем, " +
      "являющимся банковским платежным агентом"),
  BANK_PAY_SUB_AGENT(0x02,
      "Оказание услуг покупателю (клиенту) пользователем, "
          + "являющимся банковским платежным субагентом"),
  PAY_AGENT(0x04, "Оказание услуг покупателю (клиенту) пользователем, " +
      "являющимся платежным агентом"),
  PAY_SUB_AGENT(0x08,
      "Оказание услуг покупателю (клиенту) пользователем, " +
          "являющимся платежным субагентом"),
  ATTORNEY(0x10, "Осуществление расчета с покупателем (клиентом) " +
      "пользователем, являющимся поверенным"),
  COMMISSION_AGENT(0x20,
      "Осуществление расчета с покупателем (клиентом) пользователем, " +
          "являющимся комиссионером"),
  OTHER(0x40, "Осуществление расчета с покупателем (клиентом) пользователем, " +
      "являющимся агентом и не являющимся банковским платежным агентом "
      + "(субагентом), платежным агентом (субагентом), поверенным, комиссионером");

  private long code;
  private String description;

  PaymentAgentMode(long code,
      String description) {
    this.code = code;
    this.description = description;
  }

  /**
   * Returns null unless the value equals exactly one flag, so a combined mask such as 0x14 finds
   * nothing.
   */
  public static PaymentAgentMode fromCode(int code) {
    for (PaymentAgentMode mode : PaymentAgentMode.values()) {
      if (mode.code == code) {
        return mode;
      }
    }
    return null;
  }

  public static PaymentAgentMode[] findByCodes(long[] codes) {
    PaymentAgentMode[] modes = new PaymentAgentMode[codes.length];

    for (int i = 0; i < codes.length; i++) {
      // Each long is cast to int before the lookup; an unknown code leaves null in its slot, and
      // the result keeps the input's length.
      modes[i] = PaymentAgentMode.fromCode((int) codes[i]);
    }
    return modes;
  }

  public long getCode() {
    return code;
  }

  public String getDescription() {
    return description;
  }

  public static long concat(PaymentAgentMode... paymentAgentModes) {
    // Sums the codes; for distinct modes this equals OR-ing them, e.g. PAY_AGENT (0x04) and
    // ATTORNEY (0x10) give 0x14. A null array gives 0, and a repeated mode is added again.
    long result = 0;
    if (paymentAgentModes != null) {
      for (PaymentAgentMode mode : paymentAgentModes) {
        result += mode.getCode();
      }
    }
    return result;
  }
}
