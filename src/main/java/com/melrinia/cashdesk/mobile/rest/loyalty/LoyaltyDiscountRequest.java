/*
 * Holds a card number and an amount for a loyalty discount lookup, typed to yield a
 * LoyaltyDiscountInfoDto.
 */
package com.melrinia.cashdesk.mobile.rest.loyalty;

import com.melrinia.cashdesk.client.bean.LoyaltyDiscountInfoDto;
import com.melrinia.cashdesk.mobile.rest.ClientRequest;

import java.math.BigDecimal;

public class LoyaltyDiscountRequest extends ClientRequest<LoyaltyDiscountInfoDto> {

    private String cardNumber;
    private BigDecimal amount;

    public LoyaltyDiscountRequest(String cardNumber, BigDecimal amount) {
        // Unlike the other requests here, this one passes true to the ClientRequest constructor.
        super(true);
        this.cardNumber = cardNumber;
        this.amount = amount;
    }

    @Override
    protected retrofit2.Call<LoyaltyDiscountInfoDto> createService() {
        return null;
    }

}
