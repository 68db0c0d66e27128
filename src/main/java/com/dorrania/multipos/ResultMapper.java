/*
 * Converts SkyPOS library output into this package's types: a transaction record into a
 * TransactionResult2 of a given operation type, and a library state into State.
 */
package com.dorrania.multipos;

import com.dorrania.skypos.TransactionRecord;

import io.reactivex.functions.Function;

import org.jetbrains.annotations.NotNull;

class ResultMapper {
    @NotNull
    static TransactionResult2 toResult(TransactionRecord record, Type type) {
        TransactionResult2 response = new TransactionResult2(type);

        // A finished record is SUCCESS and anything else is FAILED, whatever its rc.
        if (record.isFinished()) {
            response.result = Result.SUCCESS;
        } else {
            response.result = Result.FAILED;
        }

        // rc is kept as text in responseCode and is also parsed into code when numeric: "00" gives
        // 0, while a non-numeric rc leaves code at its default.
        if (record.getRc() != null)
            try {
                response.code = Integer.parseInt(record.getRc());
            } catch (NumberFormatException e) {
                // Nothing to do
            }
        response.responseCode = record.getRc();
        response.receipt = record.getSlip();
        response.responseMessage = record.getRrn();
        response.statusText = record.getCardNumber();
        response.amount = record.getAmount();
        response.dateTime = record.getDatetime();
        response.message = record.getMessage();
        response.errorCode = record.getCode();

        return response;
    }

    @NotNull
    static Function<com.dorrania.usbpos.State, State> stateMapper() {
        return ResultMapper::mapState;
    }

    private static State mapState(com.dorrania.usbpos.State state) {
        switch (state) {
            case READY:
                return State.READY;
            case RUNNING:
                return State.RUNNING;
            case PERMISSION_DENIED:
                return State.PERMISSION_DENIED;
        }
        // Any library state other than READY, RUNNING or PERMISSION_DENIED maps to STOPPED.
        return State.STOPPED;
    }
}
