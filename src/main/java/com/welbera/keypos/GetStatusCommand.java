/*
 * Fixed header 0x7E 0x44 with p1 0x05, no data and le 0.
 */
package com.welbera.keypos;

public class GetStatusCommand extends ApduCommand {
    public GetStatusCommand(){
        cla=(byte)0x7E;
        ins=(byte)0x44;
        p1=0x05;
        p2=0x0;
        sendData=null;
        le=0x0;
    }
}
