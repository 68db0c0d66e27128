/*
 * Header 0x7E 0x44 with p1 0x04, sending the caller's bytes; the same header bytes as
 * WriteDataCommand.
 */
package com.welbera.keypos;

public class WriteBlockCommand extends ApduCommand {
    public WriteBlockCommand(byte[] sendData) {
        cla = 0x7E;
        ins = 0x44;
        p1 = 0x04;
        p2 = 0x00;
        this.sendData = sendData;
        le = 0;
    }
}
