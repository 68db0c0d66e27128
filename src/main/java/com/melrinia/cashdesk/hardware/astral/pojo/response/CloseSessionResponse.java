package com.melrinia.cashdesk.hardware.astral.pojo.response;

/**
 * Ответ на команду "закрытие сессии": только код результата и его описание.
 */
public class CloseSessionResponse extends AbstractResponse {
}
