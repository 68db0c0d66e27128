/*
 * Concrete result of a terminal operation, tagged with its operation type.
 */
package com.dorrania.multipos;

public class TransactionResult2 extends PosResponse {
    TransactionResult2(Type type) {
        super(type);
    }
}
