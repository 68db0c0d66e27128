/*
 * Builds a command whose data holds one byte per index, the low 8 bits of each, capped at 20
 * indexes.
 */
package com.welbera.keypos;

import java.util.List;

public class SetKeyIndexCommand extends ApduCommand {
    public SetKeyIndexCommand(List<Integer> index){
        cla=(byte)0x7E;
        ins=(byte)0x44;
        p1=0x07;
        p2=0x01;
        sendData=null;
        // A null list sends no data section; an empty list sends a zero length.
        if (index!=null){
            byte[] sendData=new byte[Math.min(index.size(),20)];
            int count=0;
            for(Integer integer:index){
                sendData[count]=(byte)(integer&~0);
                if (++count>=20){
                    break;
                }
            }
            this.sendData=sendData;
        }
        le=0x0;
    }
}
