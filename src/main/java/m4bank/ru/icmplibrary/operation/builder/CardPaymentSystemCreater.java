/*
 * Maps a card number to a payment system by comparing its leading characters with each system's
 * code, returning UNKNOWN for null, empty or unmatched input.
 */
package m4bank.ru.icmplibrary.operation.builder;

import m4bank.ru.icmplibrary.operation.enums.CardPaymentSystem;

/**
 * Класс для определения пл. систем по номеру карты
 */
public class CardPaymentSystemCreater {

    /**
     * Checks run in a fixed order: one-character prefixes for AMEX, VISA, MASTERCARD and MAESTRO,
     * then two-character prefixes for CHINA_UNION_PAY, TCARD and UZCARD, then a four-character
     * prefix for BELCART. The first match wins, so reordering can change the result when codes
     * overlap.
     */
    public CardPaymentSystem getPaymentSystem(String cardNumber) {

        // Stays UNKNOWN when no branch matches.
        CardPaymentSystem cardPaymentSystem = CardPaymentSystem.UNKNOWN;


        if ((cardNumber != null) && (!cardNumber.isEmpty())) {
            if (cardNumber.length() > 0) {

                if (cardNumber.substring(0, 1).equals(CardPaymentSystem.AMEX.getCode())) {
                    cardPaymentSystem = CardPaymentSystem.AMEX;
                } else if (cardNumber.substring(0, 1).equals(CardPaymentSystem.VISA.getCode())) {
                    cardPaymentSystem = CardPaymentSystem.VISA;
                } else if (cardNumber.substring(0, 1).equals(CardPaymentSystem.MASTERCARD.getCode())) {
                    cardPaymentSystem = CardPaymentSystem.MASTERCARD;
                } else if (cardNumber.substring(0, 1).equals(CardPaymentSystem.MAESTRO.getCode())) {
                    cardPaymentSystem = CardPaymentSystem.MAESTRO;
                } else if (cardNumber.substring(0, 2).equals(CardPaymentSystem.CHINA_UNION_PAY.getCode())) {
                    cardPaymentSystem = CardPaymentSystem.CHINA_UNION_PAY;
                } else if (cardNumber.substring(0, 2).equals(CardPaymentSystem.TCARD.getCode())) {
                    cardPaymentSystem = CardPaymentSystem.TCARD;
                } else if (cardNumber.substring(0, 2).equals(CardPaymentSystem.UZCARD.getCode())) {
                    cardPaymentSystem = CardPaymentSystem.UZCARD;
                } else if (cardNumber.substring(0, 4).equals(CardPaymentSystem.BELCART.getCode())) {
                    cardPaymentSystem = CardPaymentSystem.BELCART;
                }
            }
        }
        return cardPaymentSystem;
    }
}
