/*
 * Builds the 0x80 0x15 command. When p2 is 0xF0 or 0x00 the encrypted data is sent as given;
 * otherwise a two-byte prefix goes in front of it.
 */
package com.welbera.keypos;

import com.welbera.api.util.Util;

public class EncryptedDataCommand extends ApduCommand {
    public EncryptedDataCommand(byte p2, Util.EncryptedMode encryptedMode, byte[] encryptedData){
        cla=(byte)0x80;
        ins=(byte)0x15;
        p1=0x0;
        this.p2=p2;
        if (p2==(byte)0xF0 || p2==0x00){
            this.sendData=encryptedData;
        }else {
            // The prefix is a mode byte (0x00 for ECB, 0x01 otherwise) and then a length byte:
            // data length minus 12 for p2 1 to 4, minus 8 otherwise. For 24 bytes with p2 2 that
            // gives 0x0C.
            byte[] algorithmIdentifer=new byte[2];
            if (encryptedMode== Util.EncryptedMode.ECB){
                algorithmIdentifer[0]=0x00;
            }else {
                algorithmIdentifer[0]=0x01;
            }
            if (p2>=0x01 && p2<=0x04){
                algorithmIdentifer[1]= Util.lowByte((encryptedData.length-8-4));
            }else {
                algorithmIdentifer[1]= Util.lowByte((encryptedData.length-8));
            }
            this.sendData= Util.concat(algorithmIdentifer,encryptedData);
        }
        le=0x0;
    }
}
