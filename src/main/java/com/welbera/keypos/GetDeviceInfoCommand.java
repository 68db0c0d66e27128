/*
 * Fixed header 0x70 0xA1 with no data; any reply of two or more bytes is accepted.
 */
package com.welbera.keypos;

public class GetDeviceInfoCommand extends ApduCommand {

    public GetDeviceInfoCommand(){
        cla=(byte)0x70;
        ins=(byte)0xA1;
        p1=0x0;
        p2=0x0;
        sendData=null;
        le=0x0;
    }
}
