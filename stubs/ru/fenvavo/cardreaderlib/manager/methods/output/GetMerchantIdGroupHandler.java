package ru.fenvavo.cardreaderlib.manager.methods.output;

import ru.fenvavo.cardreaderlib.data.TerminalIdResultDataConv;

/**
 * Stand-in for the card-reader library's merchant id group callbacks (outside SDK, not in the
 * first commit).
 */
public interface GetMerchantIdGroupHandler {
    void onCompleteResultTerminalId(TerminalIdResultDataConv result);

    void onErrorResultTerminalId();
}
