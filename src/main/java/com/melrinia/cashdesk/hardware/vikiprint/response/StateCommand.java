/*
 * Parses the device's state reply into two flag words with readable error text, a third raw value,
 * and a fiscal flag taken from the session word; toString prints all three numbers in binary.
 */
package com.melrinia.cashdesk.hardware.vikiprint.response;

import com.melrinia.cashdesk.hardware.vikiprint.codec.ProtocolCodec;
import com.melrinia.cashdesk.hardware.vikiprint.common.Command;

public class StateCommand extends VikiprintResponse {

  private int fnStatusFlags;
  private String fnStatusText;
  private int sessionStatusFlags;
  private String sessionStatusText;
  private int lastValue;
  private boolean fiscalFlag;

  public StateCommand() {
    super(Command.STATE);
  }

  /**
   * Returns the fiscal flag set by parseFields, which is false until a reply has been parsed.
   */
  public boolean getValue() {
    return fiscalFlag;
  }

  @Override
  protected void parseFields(String[] fields) {

    // Expects at least three decimal fields: fewer raise ArrayIndexOutOfBoundsException, and
    // non-numeric text raises NumberFormatException.
    this.fnStatusFlags = Integer.parseInt(fields[0]);
    // Each check that passes appends its message, so the text lists only the active conditions, in
    // fixed order, and is empty when none match.
    StringBuilder sb = new StringBuilder();
    if (ProtocolCodec.isBitSet(0, this.fnStatusFlags))
      sb.append("Неверная контрольная сумма NVR, ");
    if (ProtocolCodec.isBitSet(1, this.fnStatusFlags))
      sb.append("Неверная контрольная сумма в конфигурации, ");
    if (ProtocolCodec.isBitSet(5, this.fnStatusFlags))
      sb.append("ККТ не авторизован, ");
    if (ProtocolCodec.isBitSet(6, this.fnStatusFlags))
      sb.append("Фатальная ошибка ФН, ");
    if (ProtocolCodec.isBitSet(8, this.fnStatusFlags))
      sb.append("SD карта отсутствует или неисправна");
    this.fnStatusText = sb.toString();

    this.sessionStatusFlags = Integer.parseInt(fields[1]);
    // A fresh builder keeps the session text separate from the storage text.
    sb = new StringBuilder();
    if (ProtocolCodec.isBitSet(0, this.sessionStatusFlags))
      sb.append("Не была вызвана функция Начало работы, ");
    if (ProtocolCodec.isBitSet(3, this.sessionStatusFlags))
      sb.append("Смена больше 24 часов, ");
    if (ProtocolCodec.isBitSet(4, this.sessionStatusFlags))
      sb.append("Архив ФН закрыт, ");
    if (ProtocolCodec.isBitSet(5, this.sessionStatusFlags))
      sb.append("ФН не зарегистрирован, ");
    if (ProtocolCodec.isBitSet(8, this.sessionStatusFlags))
      sb.append("Не было завершено закрытие смены, необходимо повторить операцию, ");
    if (ProtocolCodec.isBitSet(9, this.sessionStatusFlags))
      sb.append("Ошибка контрольной ленты");
    this.sessionStatusText = sb.toString();

    this.lastValue = Integer.parseInt(fields[2]);

    // Comes from the session word's flag at index 2, which has no text message above.
    this.fiscalFlag = ProtocolCodec.isBitSet(2, this.sessionStatusFlags);
  }

  @Override
  public String toString() {
    // Each number prints in binary, e.g. flags of 5 print as 101, followed by its decoded text.
    return Integer.toBinaryString(fnStatusFlags) + ": " + fnStatusText + ", " +
            Integer.toBinaryString(sessionStatusFlags) + ": " + sessionStatusText +
            ", " + Integer.toBinaryString(lastValue);
  }
}
