// Stand-in for the iBox Pro payment SDK (not shipped with the app; its acquiring service and card readers
// are not rebuilt here).
package ibox.pro.sdk.external;

public class AttachCardContext {
    private PaymentController.Currency currency = PaymentController.Currency.RUB;

    public PaymentController.Currency getCurrency() {
        return currency;
    }
}
