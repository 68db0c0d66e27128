/*
 * Defines a Binder IPC contract in AIDL form for starting payments, acting on earlier
 * transactions, registering and removing result listeners, and listing terminal ids.
 * Stub.onTransact decodes each code into a call on the subclass's implementation and writes the
 * reply. Proxy encodes the same calls for a service in another process, and asInterface picks
 * between the local Stub and a new Proxy. pay and update each return an int from the service,
 * while outcomes arrive later through the registered OnTransactionResultListener. The code
 * numbering and per-call parcel order must match on both sides.
 */
package com.alnolix.service.payment;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public interface PaymentService extends IInterface {

    /**
     * Transaction request
     * @param transactionRequest TransactionRequest
     */
    int pay(TransactionRequest transactionRequest) throws RemoteException;

    /**
     * Transaction management request
     * @param transactionRequest TransactionActionRequest
     */
    int update(TransactionActionRequest transactionRequest) throws RemoteException;

    /**
     * Add listener for transaction result event.
     * @param listener OnTransactionResultListener
     */
    void addOnTransactionResultListener(OnTransactionResultListener listener) throws RemoteException;

    /**
     * Remove listener
     * @param listener OnTransactionResultListener
     */
    void removeOnTransactionResultListener(OnTransactionResultListener listener) throws RemoteException;

    /**
     * Get terminal identifiers info
     * @see TidInfo
     * @return List<TidInfo>
     */
    List<TidInfo> getTids() throws RemoteException;

    //region Default implementation AIDL interface to Binder object
    abstract class Stub extends Binder implements PaymentService {

        /**
         * This one string serves as the token Proxy writes, the value enforceInterface checks, and
         * the queryLocalInterface key.
         */
        private static final String DESCRIPTOR = "com.alnolix.service.payment.PaymentService";

        /**
         * Codes run from FIRST_CALL_TRANSACTION in method order, for example getTids is
         * FIRST_CALL_TRANSACTION + 4. Reordering them breaks any peer that uses other numbers.
         */
        static final int TRANSACTION_pay = (IBinder.FIRST_CALL_TRANSACTION);
        static final int TRANSACTION_update = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_addOnTransactionResultListener = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_removeOnTransactionResultListener = (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_getTids = (IBinder.FIRST_CALL_TRANSACTION + 4);

        public Stub() {
            // Attaching under DESCRIPTOR is what lets asInterface return this object directly to
            // callers in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null. A local binder of the right type gives the service object
         * itself with no parcelling, and any other binder gets a new Proxy.
         */
        public static PaymentService asInterface(final IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface iInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (iInterface != null && (iInterface instanceof PaymentService)) {
                return (PaymentService) iInterface;
            }
            return new Proxy(iBinder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(final int code, Parcel data, Parcel reply, final int flags) throws RemoteException {
            switch (code) {
                // Reports the descriptor for interface queries, without a token check.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_pay: {
                    // Throws SecurityException if the incoming token is not this interface's
                    // descriptor.
                    data.enforceInterface(DESCRIPTOR);
                    final TransactionRequest transactionRequest;
                    // Mirrors Proxy.pay's marker: 0 means the client sent null, and nonzero means
                    // a TransactionRequest follows.
                    if (data.readInt() != 0) {
                        transactionRequest = TransactionRequest.CREATOR.createFromParcel(data);
                    } else
                        transactionRequest = null;
                    final int result = pay(transactionRequest);
                    // The header must precede the result int, matching the read order in Proxy.
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_update: {
                    data.enforceInterface(DESCRIPTOR);
                    final TransactionActionRequest transactionRequest;
                    if (data.readInt() != 0) {
                        // TransactionActionRequest reads its UUID before the common fields, so its
                        // parcel layout differs from TransactionRequest's.
                        transactionRequest = TransactionActionRequest.CREATOR.createFromParcel(data);
                    } else
                        transactionRequest = null;
                    final int result = update(transactionRequest);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_addOnTransactionResultListener: {
                    data.enforceInterface(DESCRIPTOR);
                    // The listener binder is wrapped back into the interface, or left null. Each
                    // remote call yields a new wrapper object.
                    final OnTransactionResultListener listener =
                            OnTransactionResultListener.Stub.asInterface(data.readStrongBinder());
                    addOnTransactionResultListener(listener);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_removeOnTransactionResultListener: {
                    data.enforceInterface(DESCRIPTOR);
                    final OnTransactionResultListener listener =
                            OnTransactionResultListener.Stub.asInterface(data.readStrongBinder());
                    removeOnTransactionResultListener(listener);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getTids: {
                    data.enforceInterface(DESCRIPTOR);
                    final List<TidInfo> list = getTids();
                    reply.writeNoException();
                    // A null list is written as -1 and arrives at the client as null.
                    reply.writeTypedList(list);
                    return true;
                }
            }
            // Codes outside this interface go to Binder's default handler.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client-side marshaller. Each call blocks on the remote service and holds no state
         * besides the binder.
         */
        private static class Proxy implements PaymentService {
            private IBinder mRemote;

            Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            @Override
            public int pay(TransactionRequest transactionRequest) throws RemoteException {
                // Pooled parcels are released in finally on both success and failure, and they
                // must not be used after recycle.
                final Parcel _data = Parcel.obtain();
                final Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // Writes a 1 or 0 null marker before the request body so the Stub can rebuild
                    // a null argument.
                    if (transactionRequest != null) {
                        _data.writeInt(1);
                        transactionRequest.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Flag 0 is a two-way call: it waits for the reply and throws RemoteException
                    // if the service process has died.
                    this.mRemote.transact(Stub.TRANSACTION_pay, _data, _reply, 0);
                    // Rethrows any exception the service recorded in place of the no-exception
                    // header, before the result is read.
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int update(TransactionActionRequest transactionRequest) throws RemoteException {
                final Parcel _data = Parcel.obtain();
                final Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (transactionRequest != null) {
                        _data.writeInt(1);
                        transactionRequest.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    this.mRemote.transact(Stub.TRANSACTION_update, _data, _reply, 0);
                    _reply.readException();
                    // Reads the int that Stub wrote after writeNoException.
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void addOnTransactionResultListener(final OnTransactionResultListener onTransactionResultListener) throws RemoteException {
                final Parcel _data = Parcel.obtain();
                final Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // A null listener travels as a null binder rather than failing on the client.
                    _data.writeStrongBinder((onTransactionResultListener != null) ? onTransactionResultListener.asBinder() : null);
                    this.mRemote.transact(Stub.TRANSACTION_addOnTransactionResultListener, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void removeOnTransactionResultListener(final OnTransactionResultListener onTransactionResultListener) throws RemoteException {
                final Parcel _data = Parcel.obtain();
                final Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeStrongBinder((onTransactionResultListener != null) ? onTransactionResultListener.asBinder() : null);
                    this.mRemote.transact(Stub.TRANSACTION_removeOnTransactionResultListener, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public List<TidInfo> getTids() throws RemoteException {
                final Parcel _data = Parcel.obtain();
                final Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    this.mRemote.transact(Stub.TRANSACTION_getTids, _data, _reply, 0);
                    _reply.readException();
                    // Returns null if the service returned a null list, and otherwise a new
                    // ArrayList built with TidInfo.CREATOR.
                    return _reply.createTypedArrayList(TidInfo.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
    //endregion
}
