/*
 * Converts ingenicopos results and states into the multipos types. toPosResponse copies an
 * ingenicopos TransactionResult2 into a new multipos result labelled with the given Type.
 * stateMapper maps READY, RUNNING and PERMISSION_DENIED one to one and turns every other state
 * into STOPPED.
 */
package com.dorrania.multipos;

import io.reactivex.functions.Function;

import org.jetbrains.annotations.NotNull;

class ResponseMapper {

    @NotNull
    static TransactionResult2 toPosResponse(com.dorrania.ingenicopos.TransactionResult2 response, Type type) {
        TransactionResult2 result = new TransactionResult2(type);
        // The outcome comes from isSuccess, so only "00" or "000" gives SUCCESS.
        if (response.isSuccess()) {
            result.result = Result.SUCCESS;
        } else {
            result.result = Result.FAILED;
        }
        if (response.getResultCode() != null) {
            // The numeric code drops leading zeros, so "05" gives 5 and "000" gives 0; a
            // non-numeric code throws NumberFormatException, which inside a Single's map ends that
            // Single with an error.
            result.code = Integer.parseInt(response.getResultCode());
        }
        result.responseCode = response.getResultCode();
        result.receipt = response.getReceipt();
        result.responseMessage = response.getResponseMessage();
        result.statusText = response.getStatusText();
        result.amount = response.getAmount();
        result.dateTime = response.getDateTime();
        return result;
    }

    @NotNull
    static Function<com.dorrania.usbpos.State, State> stateMapper() {
        return ResponseMapper::mapState;
    }

    private static State mapState(com.dorrania.usbpos.State state) {
        switch (state) {
            case READY:
                return State.READY;
            case RUNNING:
                return State.RUNNING;
            case PERMISSION_DENIED:
                return State.PERMISSION_DENIED;
            // Any state not listed, including STOPPED, maps to STOPPED; a null state throws
            // NullPointerException from the switch.
            default:
                return State.STOPPED;
        }
    }
}
