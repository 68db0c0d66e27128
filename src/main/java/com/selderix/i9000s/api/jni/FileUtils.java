/*
 * Wraps the platform KeyMaster key store as a numbered-slot flash writer and reader: each call
 * opens KeyMaster, performs one write or read, logs the result code, releases it and returns that
 * code.
 */
package com.selderix.i9000s.api.jni;

import android.device.KeyMaster;

import com.selderix.i9000s.api.utils.LogUtils;

public class FileUtils {
 
	public int  callBackWriteFlash(int slotId, byte[] data, int dataLength) {
	
		KeyMaster.init();
	    int result = KeyMaster.writeKey(slotId, data, dataLength);
	    LogUtils.d("KeyMaster.writeKey ret=" + result);
	    KeyMaster.release();
	    return result; 	
	}

	public int callBackReadFlash(int slotId, byte[] data, int dataLength) {
	
		// The copy below runs whatever readKey returns, so bytes it did not fill arrive as zeros,
		// and data must hold at least dataLength bytes.
		byte[]dataTmp = new byte[dataLength];
		KeyMaster.init();
		int result = KeyMaster.readKey(slotId, dataTmp);
		LogUtils.d("KeyMaster.readKey ret=" + result);
	    KeyMaster.release();	    
	    System.arraycopy(dataTmp, 0,data, 0, dataLength);	    
		return result;		
	}
	
}
