/*
 * Builds the Intent a client uses to reach one of three payment gateway services inside a given
 * application package. The service interface class chooses one of the three action constants
 * below. The private constructor and INSTANCE hold no state, and everything is called statically.
 */
package com.alnolix.service;

import android.content.Intent;

import com.alnolix.service.batch.BatchService;
import com.alnolix.service.payment.PaymentService;
import com.alnolix.service.transactions.TransactionLogService;

import org.jetbrains.annotations.NotNull;

final public class Services {
    private Services() {}
    final public static Services INSTANCE = new Services();

    @NotNull
    final public static String PAYMENT_SERVICE = "com.alnolix.service.payment.PAYMENT_SERVICE";
    @NotNull
    final public static String TRANSACTION_LOG_SERVICE = "com.alnolix.service.transactions.TRANSACTION_LOG_SERVICE";
    @NotNull
    final public static String BATCH_SERVICE = "com.alnolix.service.batch.BATCH_SERVICE";

    /**
     * Constructs an intent for service corresponding to given clazz.
     *
     * @param packageName is package name of the payment gateway application
     * @param clazz is class of service interface such PaymentService, TransactionLogService, BatchService
     */
    @NotNull
    public static final Intent getIntent(@NotNull String packageName,
                            @NotNull Class<?> clazz) throws Throwable {
        final String action;
        // Classes are compared by identity, so only these exact three interface classes match, and
        // a subclass or proxy class does not.
        if (clazz == PaymentService.class) {
            action = PAYMENT_SERVICE;
        } else if (clazz == TransactionLogService.class) {
            action = TRANSACTION_LOG_SERVICE;
        } else if (clazz == BatchService.class) {
            action = BATCH_SERVICE;
        } else {
            // Any other class ends here, which is why the method declares Throwable.
            throw new ClassNotFoundException("Intent for class " + clazz.getName() + " not found");
        }
        final Intent intent = new Intent();
        intent.setAction(action);
        // Android expects service intents to be explicit for binding, and naming the package here
        // makes the action resolve only inside that gateway app.
        intent.setPackage(packageName);
        return intent;
    }
}
