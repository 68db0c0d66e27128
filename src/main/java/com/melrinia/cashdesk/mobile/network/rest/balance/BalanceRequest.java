package com.melrinia.cashdesk.mobile.network.rest.balance;

import com.melrinia.cashdesk.mobile.rest.ClientRequest;

import java.math.BigDecimal;

import retrofit2.Call;

/**
 * Запрос баланса
 */
public class BalanceRequest extends ClientRequest<BigDecimal>
{
    private String accountId;

    /**
     * Конструктор класса
     * @param accountId - идентификатор, по которому запрашивается баланс
     */
    public BalanceRequest(String accountId)
    {
        // Same base constructor that BookingListRequest gives its showProgress flag; this request
        // always passes false.
        super(false);
        this.accountId = accountId;
    }

    /**
     * Вызов сервиса получения баланса
     * @return API call
     */
    @Override
    protected Call<BigDecimal> createService()
    {
        return source.httpServiceApi().getBalance(accountId);
    }
}
