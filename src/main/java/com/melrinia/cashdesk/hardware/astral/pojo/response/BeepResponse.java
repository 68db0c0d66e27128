package com.melrinia.cashdesk.hardware.astral.pojo.response;

/**
 * Ответ на команду "звуковой сигнал": только код результата и его описание.
 */
public class BeepResponse extends AbstractResponse {
}
