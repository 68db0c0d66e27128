/*
 * Pairs each fiscal storage state with a numeric code and a display description, and looks a state
 * up by its code.
 */
package com.melrinia.cashdesk.hardware.vikiprint.common;

public enum FnState {

  CONFIGURATION("Настройка",0),
  READY_TO_FISCALIZATION("Готов к регистрации", 1),
  FISCAL_MODE("Фискальный режим", 3),
  FISCAL_CLOSED("Фискальный режим закрыт, идёт передача ОФД", 7),
  FN_ARCHIVE_READ("Чтение данных из архива ФН", 15);

  private String description;
  private int value;

  private FnState(String description, int value) {
    this.description = description;
    this.value = value;
  }

  /**
   * Returns null when no constant matches, for example for 2, so callers must handle a missing
   * state.
   */
  public static FnState fromValue(int value) {
    for (FnState fs : FnState.values()) {
      if (fs.getValue() == value)
        return fs;
    }
    return null;
  }

  public int getValue() {
    return value;
  }

  public String getDescription() {
    return description;
  }
}
