package com.melrinia.cashdesk.hardware.astral.pojo.response;

/**
 * Ответ на команду "внесение": только код результата и его описание.
 */
public class BringMoneyResponse extends AbstractResponse {
}
