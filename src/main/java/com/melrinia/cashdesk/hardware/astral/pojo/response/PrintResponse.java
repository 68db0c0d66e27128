package com.melrinia.cashdesk.hardware.astral.pojo.response;

/**
 * Ответ на команду "печать строки": только код результата и его описание.
 */
public class PrintResponse extends AbstractResponse {
}
