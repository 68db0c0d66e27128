/*
 * Fixed header 0x7E 0x82 with no data, framed into six bytes.
 */
package com.welbera.keypos;

public class InitCommand extends ApduCommand {
    public InitCommand(){
        cla=(byte)0x7E;
        ins=(byte)0x82;
        p1=0x0;
        p2=0x0;
        sendData=null;
        le=0x0;
    }
}
