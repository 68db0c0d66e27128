package com.dorrania.multipos;

/**
 * Stand-in for the terminal SDK's enum com.dorrania.multipos.Mode (not in the first commit): the terminal protocol, AUTO to try each in turn.
 */
public enum Mode {
    AUTO,
    INGENICO,
    SKYPOS,
    SBERBANK,
    CASTLES,
    LAN4GATE
}
