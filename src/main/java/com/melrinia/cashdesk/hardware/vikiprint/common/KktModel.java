/*
 * Identifies the register model from a numeric code, falling back to a generic entry for any code
 * not listed.
 */
package com.melrinia.cashdesk.hardware.vikiprint.common;

public enum KktModel {

  VIKIPRINT_57(0x3, "VIKI Print 57 Ф"),
  DEFAULT(null, "VIKI Print");

  private final Integer code;
  private final String description;

  KktModel(Integer code, String description) {
    this.code = code;
    this.description = description;
  }

  public static KktModel findByCode(int code) {
    for (KktModel model : values()) {
      // DEFAULT's null code is skipped here, so only the fallback returns it: 3 gives
      // VIKIPRINT_57, and 5 gives DEFAULT.
      if ((model.code != null) && (model.code == code))
        return model;
    }

    return DEFAULT;
  }

  public Integer getCode() {
    return code;
  }

  public String getDescription() {
    return description;
  }
}
