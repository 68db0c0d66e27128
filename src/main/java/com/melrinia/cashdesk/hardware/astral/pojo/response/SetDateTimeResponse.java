package com.melrinia.cashdesk.hardware.astral.pojo.response;

/**
 * Ответ на команду "установка даты и времени": только код результата и его описание.
 */
public class SetDateTimeResponse extends AbstractResponse {
}
