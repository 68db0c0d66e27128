package com.melrinia.cashdesk.hardware.astral.pojo.response;

/**
 * Ответ на команду "сброс чека": только код результата и его описание.
 */
public class ResetCheckResponse extends AbstractResponse {
}
