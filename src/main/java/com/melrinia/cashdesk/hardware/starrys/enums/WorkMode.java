/*
 * Maps device work modes to single-bit int codes, finds constants by code and sums a set of modes
 * into one int mask.
 */
package com.melrinia.cashdesk.hardware.starrys.enums;

public enum WorkMode {

  ENCRYPTION(0x01, "Шифрование"),
  AUTO(0x02, "Автономный режим"),
  AUTONOMOUS(0x04, "Автоматический режим"),
  SERVICE(0x08, "Применение в сфере услуг"),
  BSO(0x10, "Режим БСО"),
  INTERNET(0x20, "Применение в Интернет");

  private int code;
  private String description;


  private WorkMode(int code, String description) {
    this.code = code;
    this.description = description;
  }

  public int getCode() {
    return this.code;
  }

  public static WorkMode findByCode(int code) {
    // Linear scan; returns null when the value is not exactly one defined flag.
    for (WorkMode mode : WorkMode.values()) {
      if (mode.code == code) {
        return mode;
      }
    }

    return null;
  }

  public static WorkMode[] findByCodes(int[] codes) {
    WorkMode[] modes = new WorkMode[codes.length];

    for (int i = 0; i < codes.length; i++) {
      modes[i] = WorkMode.findByCode(codes[i]);
    }
    return modes;
  }

  public static int concat(WorkMode[] workModes) {
    int result = 0;
    for (WorkMode workMode : workModes) {
      // For distinct modes the sum equals a bitwise OR, e.g. SERVICE and INTERNET give 0x08 + 0x20
      // = 0x28.
      result += workMode.getCode();
    }
    return result;
  }
}
