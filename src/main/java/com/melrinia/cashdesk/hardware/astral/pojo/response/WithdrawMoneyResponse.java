package com.melrinia.cashdesk.hardware.astral.pojo.response;

/**
 * Ответ на команду "изъятие": только код результата и его описание.
 */
public class WithdrawMoneyResponse extends AbstractResponse {
}
