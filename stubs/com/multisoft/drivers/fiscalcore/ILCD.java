// Stand-in for the customer-display interface (AIDL) of the fiscal-core host program on T1 Mini
// terminals, which App binds to. The host program is not here: asInterface hands back only an
// ILCD living in this process.
package com.multisoft.drivers.fiscalcore;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ILCD extends IInterface {

    void SetScreenText(String text) throws RemoteException;

    void ClearScreen() throws RemoteException;

    abstract class Stub extends android.os.Binder implements ILCD {
        private static final String DESCRIPTOR = "com.multisoft.drivers.fiscalcore.ILCD";

        public static ILCD asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof ILCD ? (ILCD) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
