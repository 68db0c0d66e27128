// Stand-in for the fiscal-core host program's AIDL callback IAuth (MSPOS terminals); the host
// program is not here, so only this process calls it.
package com.multisoft.drivers.fiscalcore;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IAuth extends IInterface {

    int Result(int result) throws RemoteException;

    String Exchange(String data) throws RemoteException;

    abstract class Stub extends android.os.Binder implements IAuth {

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
