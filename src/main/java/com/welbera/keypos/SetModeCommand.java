/*
 * Header 0x80 0x18; a p2 of zero is sent as 0x00, and any other value becomes 0x10.
 */
package com.welbera.keypos;

public class SetModeCommand extends ApduCommand{
    public SetModeCommand(byte p2){
        cla=(byte)0x80;
        ins=(byte)0x18;
        p1=0x0;
        if (p2==0x00){
            this.p2=0x00;
            le=0x0;
        }else {
            this.p2=0x10;
            le=0x0;
        }
        sendData=null;
    }
}
