package com.alnolix.service.batch;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * Stand-in for the payment gateway's AIDL callback interface OnBatchCloseResultListener (not in
 * the first commit): the gateway calls onCompleted with the result code and each terminal's result.
 */
public interface OnBatchCloseResultListener extends IInterface {

    void onCompleted(int result, List<BatchCloseResult> transactionResult) throws RemoteException;

    abstract class Stub extends Binder implements OnBatchCloseResultListener {
        private static final String DESCRIPTOR = "com.alnolix.service.batch.OnBatchCloseResultListener";
        static final int TRANSACTION_onCompleted = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static OnBatchCloseResultListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof OnBatchCloseResultListener) {
                return (OnBatchCloseResultListener) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_onCompleted) {
                data.enforceInterface(DESCRIPTOR);
                int result = data.readInt();
                List<BatchCloseResult> results = data.createTypedArrayList(BatchCloseResult.CREATOR);
                onCompleted(result, results);
                reply.writeNoException();
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements OnBatchCloseResultListener {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onCompleted(int result, List<BatchCloseResult> transactionResult) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(result);
                    data.writeTypedList(transactionResult);
                    mRemote.transact(TRANSACTION_onCompleted, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
