/*
 * Builds a display command whose data is one record per table entry: a key byte, a text length
 * byte, then the text encoded as GB2312.
 */
package com.welbera.keypos;

import com.welbera.api.util.Util;

import java.io.UnsupportedEncodingException;
import java.util.Hashtable;

public class SetDisplayTextCommand extends ApduCommand {
    public SetDisplayTextCommand(Hashtable<Integer,String> cmdParam) throws UnsupportedEncodingException {
        cla=(byte)0x7E;
        ins=(byte)0x44;
        p1=0x07;
        p2=(byte)0x00;
        sendData=null;
        if (cmdParam!=null){
            byte[] sendData=null;
            int count=0;
            // Takes at most 20 entries, in Hashtable iteration order rather than insertion order.
            // A null or empty table leaves sendData null, so no data section is sent.
            for(Integer integer:cmdParam.keySet()){
                byte[] text=cmdParam.get(integer).getBytes("GB2312");
                byte[] param=new byte[text.length+2];
                // Only the key's low 8 bits survive the cast, and the length byte keeps only the
                // low 8 bits of the text length.
                param[0]=(byte)(integer&~0);
                param[1]= Util.lowByte(text.length);
                System.arraycopy(text,0,param,2,text.length);
                sendData= Util.concat(sendData,param);
                if (++count>=20){
                    break;
                }
            }
            this.sendData=sendData;
        }
        le=0x0;
    }
}
