/*
 * Defines a Binder IPC contract in the shape AIDL produces, for closing a batch, registering and
 * removing batch-close listeners, and reading terminal batch info. Stub is the service side: a
 * subclass implements the four methods, and onTransact turns each incoming code into a call on
 * them and writes the reply. Proxy is the client side, which asInterface returns when the binder
 * lives in another process. Each Proxy method writes the interface token and arguments, makes a
 * blocking transact, rethrows any remote exception, then reads the result. Both sides must agree
 * on the codes and on the order of values in each parcel.
 */
package com.alnolix.service.batch;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public interface BatchService extends IInterface {
    /**
     * Batch close request
     * @param batchRequest BatchCloseRequest
     */
    int closeBatch(BatchCloseRequest batchRequest) throws RemoteException;

    /**
     * Add listener for batch close event.
     * @param listener OnBatchCloseResultListener
     */
    void addBatchCloseListener(OnBatchCloseResultListener listener) throws RemoteException;

    /**
     * Remove listener
     * @param listener OnBatchCloseResultListener
     */
    void removeBatchCloseListener(OnBatchCloseResultListener listener) throws RemoteException;

    /**
     * Get terminal batch info
     * @see TerminalBatchInfo
     * @return List<TerminalBatchInfo>
     */
    List<TerminalBatchInfo> getBatchData() throws RemoteException;

    //region Default implementation AIDL interface to Binder object
    abstract class Stub extends Binder implements BatchService {

        /**
         * The descriptor is written as the token by Proxy, checked by enforceInterface in
         * onTransact, and used as the key for queryLocalInterface, so all three must see the same
         * string.
         */
        private static final String DESCRIPTOR = "com.alnolix.service.batch.BatchService";

        /**
         * Codes are consecutive offsets from FIRST_CALL_TRANSACTION, so moving or inserting a
         * method renumbers the rest and breaks any peer built with the other numbering.
         */
        static final int TRANSACTION_closeBatch = (IBinder.FIRST_CALL_TRANSACTION);
        static final int TRANSACTION_addBatchCloseListener = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_removeBatchCloseListener = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_getBatchData = (IBinder.FIRST_CALL_TRANSACTION + 3);

        public Stub() {
            // Registering this object under DESCRIPTOR lets a same-process queryLocalInterface
            // hand back the object itself.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null. A binder in the same process gives the local Stub with no
         * parcelling, and anything else is wrapped in a new Proxy on each call.
         */
        public static BatchService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface iInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (iInterface != null && (iInterface instanceof BatchService)) {
                return (BatchService) iInterface;
            }
            return new Proxy(iBinder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the framework's descriptor query without enforcing a token.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_closeBatch: {
                    // Rejects the call with a SecurityException when the caller's token is not
                    // this descriptor.
                    data.enforceInterface(DESCRIPTOR);
                    BatchCloseRequest batchRequest;
                    // The leading int is the null marker written by Proxy.closeBatch: 0 means a
                    // null request, and any other value means a BatchCloseRequest follows.
                    if (data.readInt() != 0) {
                        batchRequest = (BatchCloseRequest) BatchCloseRequest.CREATOR.createFromParcel(data);
                    } else {
                        batchRequest = null;
                    }
                    int result = this.closeBatch(batchRequest);
                    // The no-exception header must come before the result, because Proxy reads the
                    // header before reading the int.
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_addBatchCloseListener: {
                    data.enforceInterface(DESCRIPTOR);
                    // A null binder gives a null listener. A remote listener comes back as a fresh
                    // Proxy each time, so an implementation that pairs add with remove has to
                    // compare asBinder() values rather than listener objects.
                    OnBatchCloseResultListener listener = (OnBatchCloseResultListener) OnBatchCloseResultListener.Stub.asInterface(data.readStrongBinder());
                    this.addBatchCloseListener(listener);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_removeBatchCloseListener: {
                    data.enforceInterface(DESCRIPTOR);
                    OnBatchCloseResultListener listener = (OnBatchCloseResultListener) OnBatchCloseResultListener.Stub.asInterface(data.readStrongBinder());
                    this.removeBatchCloseListener(listener);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getBatchData: {
                    data.enforceInterface(DESCRIPTOR);
                    List<TerminalBatchInfo> list = getBatchData();
                    reply.writeNoException();
                    // A null list is written as length -1, which Proxy's createTypedArrayList
                    // turns back into null rather than an empty list.
                    reply.writeTypedList(list);
                    return true;
                }
            }

            // Unknown codes fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements BatchService {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public int closeBatch(BatchCloseRequest batchRequest) throws RemoteException {
                // Both parcels come from the system pool and are recycled in finally, so they are
                // returned even when transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (batchRequest != null) {
                        _data.writeInt(1);
                        batchRequest.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Flag 0 makes the call synchronous, so this blocks until the service returns.
                    // It throws RemoteException if the remote process is gone.
                    mRemote.transact(Stub.TRANSACTION_closeBatch, _data, _reply, 0);
                    // Rethrows an exception that the service side wrote in place of the
                    // no-exception header.
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void addBatchCloseListener(OnBatchCloseResultListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null listener is sent as a null binder, and the Stub receives it as null.
                    _data.writeStrongBinder((listener != null) ? listener.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_addBatchCloseListener, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void removeBatchCloseListener(OnBatchCloseResultListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder((listener != null) ? listener.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_removeBatchCloseListener, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public List<TerminalBatchInfo> getBatchData() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getBatchData, _data, _reply, 0);
                    _reply.readException();
                    // Reads the count and elements written by writeTypedList, which gives null for
                    // a count of -1.
                    return _reply.createTypedArrayList(TerminalBatchInfo.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
    //endregion
}
