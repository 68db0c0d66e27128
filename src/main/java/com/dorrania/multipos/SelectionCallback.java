package com.dorrania.multipos;

/**
 * Callback to be called after protocol selection
 */
public interface SelectionCallback {
    /**
     * Called to notify that POS/terminal protocol selected
     * @param protocol New activated protocol
     */
    void onSelected(Mode protocol);

    /**
     * Called to notify that all protocols checked and nothing found
     */
    void onFailure();
}
