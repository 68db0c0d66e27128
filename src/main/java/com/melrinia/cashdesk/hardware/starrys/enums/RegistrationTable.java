/*
 * Names the fields of the registration parameters, giving each its field number, a numeric type
 * code and a Russian label. The constants carry data only; no lookup by number is provided here.
 */
package com.melrinia.cashdesk.hardware.starrys.enums;

public enum RegistrationTable {

  INN(1, 4, "ИНН пользователя"),
  KKT_SERIAL_NUMBER(2, 4, "Серийный (заводской) номер устройства"),
  KKT_REG_NUMBER(3, 4, "Регистрационный номер устройства"),
  TAX_MODE(4, 1, "Режим налогообложения (см. табл. 11)"),
  WORK_MODE(5, 1, "Режим работы (см. табл. 14)"),
  USER_NAME(6, 4, "Наименование пользователя"),
  ADDRESS(7, 4, "Адрес (место) расчётов"),
  CASHIER(8, 4, "Лицо, уполномоченное пользователем для проведение "
      + "регистрации/перерегистрации"),
  INN_OFD(9, 4, "ИНН ОФД"),
  CASHIER_INN(11, 4, "ИНН уполномоченного лица"),
  SALE_ADDRESS(12, 4, "Место расчётов"),
  OFD_NAME(13, 4, "Название ОФД"),
  AGENT_MODE(14, 1, "Признак агента"),
  TERMINAL_NUMBER(15, 4, "Номер терминала"),
  FN_SERIAL_NUMBER(16, 4, "Заводской номер ФН, установленного в устройство"),
  EMAIL(17, 4, "Адрес электронной почты отправителя чека");

  /**
   * Field numbers are not contiguous (9 is followed by 11), so ordinal() cannot stand in for them.
   */
  private long filedNumber;
  /**
   * Type code of the field; only 1 and 4 occur among these constants.
   */
  private long type;
  private String name;

  RegistrationTable(long filedNumber, long type, String name) {
    this.filedNumber = filedNumber;
    this.type = type;
    this.name = name;
  }

  public long getFiledNumber() {
    return filedNumber;
  }

  public long getType() {
    return type;
  }

  public String getName() {
    return name;
  }
}
