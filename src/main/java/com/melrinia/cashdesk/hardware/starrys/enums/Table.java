/*
 * Describes the device tables by number and name, with parallel arrays giving each table's field
 * type codes and field names.
 */
package com.melrinia.cashdesk.hardware.starrys.enums;

public enum Table {

  CASHIERS(2, "Пароли и ИНН кассиров", new long[]{3, 4, 4}, new String[]{"Пароль", "Имя", "ИНН"}),
  RECEIPT_HEADER_AND_FOOTER(4, "Клише и рекламный текст", new long[]{4}, new String[]{"Текст"}),
  PAYMENT_TYPES(5, "Типы оплат", new long[]{4}, new String[]{"Имя типа оплаты"}),
  OFD(8, "Параметры сервера ОФД", new long[]{4, 4}, new String[]{"Адрес", "Текст"}),
  /**
   * Both arrays are null for this table, so callers of the array getters must handle null.
   */
  REGISTRATION(100, "Параметры регистрации", null, null);

  private long tableNumber;
  private String tableName;
  private long[] fieldTypes;
  private String[] fieldNames;

  Table(long tableNumber, String tableName,
      long[] fieldTypes, String[] fieldNames) {
    this.tableNumber = tableNumber;
    this.tableName = tableName;
    this.fieldTypes = fieldTypes;
    this.fieldNames = fieldNames;
  }

  public long getTableNumber() {
    return tableNumber;
  }

  public String getTableName() {
    return tableName;
  }

  /**
   * Returns the constant's own array, not a copy; index i matches getFieldNames()[i].
   */
  public long[] getFieldTypes() {
    return fieldTypes;
  }

  public String[] getFieldNames() {
    return fieldNames;
  }
}
