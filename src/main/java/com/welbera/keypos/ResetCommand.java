/*
 * Fixed header 0x7E 0x15 with no data, framed into six bytes.
 */
package com.welbera.keypos;

public class ResetCommand extends ApduCommand {
    public ResetCommand(){
        cla=(byte)0x7E;
        ins=(byte)0x15;
        p1=0x0;
        p2=0x0;
        sendData=null;
        le=0x0;
    }
}
