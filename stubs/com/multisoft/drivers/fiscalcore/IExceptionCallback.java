// Stand-in for the fiscal-core host program's AIDL callback IExceptionCallback (MSPOS terminals); the host
// program is not here, so only this process calls it.
package com.multisoft.drivers.fiscalcore;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IExceptionCallback extends IInterface {

    void HandleException(int exceptionCode, String errorMessage, int errorCode, String function) throws RemoteException;

    abstract class Stub extends android.os.Binder implements IExceptionCallback {

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
