/*
 * Holds the action strings that identify the kind of payment request, plus a list of all six in a
 * fixed order.
 */
package com.alnolix.service.payment;

import java.util.List;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

final public class TransactionAction {
    /**
     * The private constructor and INSTANCE hold no state, and the constants are used statically.
     */
    private TransactionAction() {}
    final public static TransactionAction INSTANCE = new TransactionAction();

    @NotNull
    final public static String UNKNOWN = "com.alnolix.payment.UNKNOWN";
    @NotNull
    final public static String PURCHASE = "com.alnolix.payment.PURCHASE";
    @NotNull
    final public static String VOID = "com.alnolix.payment.VOID";
    @NotNull
    final public static String REFUND = "com.alnolix.payment.REFUND";
    @NotNull
    final public static String PREAUTHORIZATION = "com.alnolix.payment.PREAUTH";
    @NotNull
    final public static String PREAUTHORIZATION_CONFIRMATION = "com.alnolix.payment.PREAUTH_CONFIRM";

    /**
     * Built from the compile-time constants above, in declaration order with UNKNOWN first. listOf
     * returns a read-only list.
     */
    @NotNull
    final public static List<String> Actions = CollectionsKt.listOf(new String[]{
            UNKNOWN,
            PURCHASE,
            VOID,
            REFUND,
            PREAUTHORIZATION,
            PREAUTHORIZATION_CONFIRMATION
    });
}
