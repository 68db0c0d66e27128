package ru.fenvavo.cardreaderlib.manager.methods.input;

import ru.fenvavo.cardreaderlib.manager.methods.output.GetMerchantIdGroupHandler;

/**
 * Stand-in for the card-reader library's reader control interface (outside SDK, not in the first
 * commit).
 */
public interface Controller {
    void getMerchantIdGroupExTask(GetMerchantIdGroupHandler getMerchantIdGroupHandler);
}
