package com.melrinia.cashdesk.hardware.astral.pojo.response;

/**
 * Ответ на команду "печать слипа ЕГАИС": только код результата и его описание.
 */
public class PrintEgaisSlipResponse extends AbstractResponse {
}
