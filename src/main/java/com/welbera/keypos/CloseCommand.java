/*
 * Fixed header 0x7E 0x80 with no data and le 0, giving a six-byte frame.
 */
package com.welbera.keypos;

public class CloseCommand extends ApduCommand {
    public CloseCommand(){
        cla=(byte)0x7E;
        ins=(byte)0x80;
        p1=0x0;
        p2=0x0;
        sendData=null;
        le=0x0;
    }
}
