/*
 * Defines the remote interface to the payment service and its Binder plumbing. Callers get a
 * SmartSkyPos from SmartSkyPosStub.asInterface. Each call on the proxy writes the descriptor and
 * its arguments into a Parcel, sends them under a fixed transaction code, and reads back an
 * exception header and a result. On the service side, a subclass of SmartSkyPosStub receives the
 * same codes in onTransact, checks the descriptor, decodes the arguments, calls its own
 * implementation and writes the reply in the same order. Codes 1 to 13 and the field order of each
 * call form the wire contract, so both sides must change together.
 */
package com.elnodex.smartskyposlib;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Every method can cross a process boundary, so each one declares RemoteException for a dead or
 * failing remote binder.
 */
public interface SmartSkyPos extends IInterface
{
    /**
     * Returns a numeric state, which TransactionActivity compares with State codes such as READY.
     */
    public abstract int getState() throws RemoteException;

    /**
     * Only the callback's binder is sent, so the service can call back into this process; a null
     * callback goes over as a null binder.
     */
    public abstract void registerCallback(StateCallback stateCallback) throws RemoteException;

    /**
     * Sends the callback's binder in the same way registerCallback does.
     */
    public abstract void unregisterCallback(StateCallback stateCallback) throws RemoteException;

    /**
     * Can return null: a 0 flag in the reply makes the proxy return null instead of a
     * BundleHolder.
     */
    public abstract BundleHolder getInfo() throws RemoteException;

    /**
     * A null amount is sent as a 0 flag and reaches the service implementation as null; a null
     * result comes back the same way.
     */
    public abstract ResultParcel startPayment(AmountParcel amountParcel) throws RemoteException;

    public abstract ResultParcel cancelTransaction(AmountParcel amountParcel) throws RemoteException;

    /**
     * Takes no arguments; the result comes back in the same form as startPayment's and may be
     * null.
     */
    public abstract ResultParcel getLastTransaction() throws RemoteException;

    /**
     * Same wire shape as startPayment and cancelTransaction, with code 8 instead of 5 or 6.
     */
    public abstract ResultParcel refundTransaction(AmountParcel amountParcel) throws RemoteException;

    /**
     * The three report calls take no arguments, and each returns a nullable BundleParcel under
     * codes 9, 10 and 11.
     */
    public abstract BundleParcel getReport() throws RemoteException;

    public abstract BundleParcel getDailyReport() throws RemoteException;

    public abstract BundleParcel getTotals() throws RemoteException;

    /**
     * Sent as an int in the reply, where any nonzero value reads back as true.
     */
    public abstract boolean isFinished() throws RemoteException;

    /**
     * Returns a PosResponse whose code, message and slip are read from its wrapped bundle.
     */
    public abstract PosResponse getResponse() throws RemoteException;

    /**
     * Base class for the service side: a subclass implements the SmartSkyPos methods, and
     * onTransact turns incoming codes into calls on them.
     */
    public static abstract class SmartSkyPosStub extends Binder implements SmartSkyPos
    {
        /**
         * Client side of the contract; it holds only the remote binder and marshals each method
         * into one transact call with flags 0, which blocks until the reply arrives.
         */
        private static class SmartSkyPosProxy implements SmartSkyPos
        {
            /**
             * Fallback consulted only when transact returns false; each proxy method then repeats
             * the call on it instead of reading the reply.
             */
            public static SmartSkyPos defaultImpl;
            private IBinder remote;

            /**
             * Built only by asInterface, once for each call in which no local object is found.
             */
            SmartSkyPosProxy(IBinder binder)
            {
                remote = binder;
            }

            /**
             * Returns the remote binder itself, not a local object.
             */
            public IBinder asBinder()
            {
                return remote;
            }

            public int getState() throws RemoteException
            {
                // Parcels come from a shared pool and are returned to it in the finally block, so
                // neither is touched after the method returns or throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    // The descriptor must match the string the service side passes to
                    // enforceInterface, or the call fails there.
                    data.writeInterfaceToken("com.elnodex.smartskyposlib.ISmartSkyPos");
                    // The reply is read when transact succeeds or when no default exists; only a
                    // false return with a default set delegates to that default.
                    if (remote.transact(1, data, reply, 0) || SmartSkyPosStub.getDefaultImpl() == null)
                    {
                        // Rethrows any exception the service wrote, and must run before the
                        // payload is read because writeNoException puts its header first.
                        reply.readException();
                        // The int read here is the one case 1 writes after writeNoException.
                        return reply.readInt();
                    }
                    else
                    {
                        // Reached only when transact returned false and a default is set; the
                        // reply parcel is left unread.
                        return SmartSkyPosStub.getDefaultImpl().getState();
                    }
                } finally
                {
                    // The reply is recycled before the data; both are released even when
                    // readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void registerCallback(StateCallback stateCallback) throws RemoteException
            {

                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.elnodex.smartskyposlib.ISmartSkyPos");
                    // A null callback is written as a null binder rather than skipped, so the
                    // service side still reads one binder slot.
                    data.writeStrongBinder(stateCallback != null ? stateCallback.asBinder() : null);
                    // Code 2 matches case 2 in onTransact, which rebuilds a StateCallback from the
                    // binder.
                    if (remote.transact(2, data, reply, 0) || SmartSkyPosStub.getDefaultImpl() == null)
                    {
                        reply.readException();
                    }
                    else
                    {
                        SmartSkyPosStub.getDefaultImpl().registerCallback(stateCallback);
                    }
                } finally
                {
                    reply.recycle();
                    data.recycle();
                }

            }

            @Override
            public void unregisterCallback(StateCallback stateCallback) throws RemoteException
            {

                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.elnodex.smartskyposlib.ISmartSkyPos");
                    data.writeStrongBinder(stateCallback != null ? stateCallback.asBinder() : null);
                    // Code 3 reaches case 3, which calls unregisterCallback with the rebuilt
                    // callback.
                    if (remote.transact(3, data, reply, 0) || SmartSkyPosStub.getDefaultImpl() == null)
                    {
                        reply.readException();
                    }
                    else
                    {
                        SmartSkyPosStub.getDefaultImpl().unregisterCallback(stateCallback);
                    }
                } finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public BundleHolder getInfo() throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.elnodex.smartskyposlib.ISmartSkyPos");
                    // Code 4 carries only the descriptor; the answer arrives as a presence flag
                    // followed, when the flag is set, by the BundleHolder fields.
                    if (remote.transact(4, data, reply, 0) || SmartSkyPosStub.getDefaultImpl() == null)
                    {
                        reply.readException();
                        // The flag mirrors case 4: 1 means an object follows, and 0 means the
                        // service returned null.
                        if (reply.readInt() != 0)
                        {
                            // Reads the fields that case 4 wrote with BundleHolder.writeToParcel.
                            return BundleHolder.CREATOR.createFromParcel(reply);
                        }
                        else
                        {
                            return null;
                        }
                    }
                    else
                    {
                        return SmartSkyPosStub.getDefaultImpl().getInfo();
                    }
                } finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public ResultParcel startPayment(AmountParcel amountParcel) throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try
                {
                    data.writeInterfaceToken("com.elnodex.smartskyposlib.ISmartSkyPos");
                    // The presence flag comes first, then the object. A non-null amount sends the
                    // descriptor, 1 and the amount's fields. A null amount sends the descriptor
                    // and 0, which case 5 turns back into a null argument.
                    if (amountParcel != null)
                    {
                        data.writeInt(1);
                        amountParcel.writeToParcel(data, 0);
                    }
                    else
                    {
                        data.writeInt(0);
                    }
                    // Code 5 pairs with case 5; the reply holds the exception header, then the
                    // flag, then a ResultParcel when the flag is 1.
                    if (remote.transact(5, data, reply, 0) || SmartSkyPosStub.getDefaultImpl() == null)
                    {
                        reply.readException();
                        if (reply.readInt() != 0)
                        {
                            // The ResultParcel CREATOR reads the fields case 5 wrote after its
                            // flag.
                            return ResultParcel.CREATOR.createFromParcel(reply);
                        }
                        else
                        {
                            return null;
                        }
                    }
                    else
                    {
                        return SmartSkyPosStub.getDefaultImpl().startPayment(amountParcel);
                    }
                } finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public ResultParcel cancelTransaction(AmountParcel amountParcel) throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try
                {
                    data.writeInterfaceToken("com.elnodex.smartskyposlib.ISmartSkyPos");
                    // Same encoding as startPayment; only the code differs.
                    if (amountParcel != null)
                    {
                        data.writeInt(1);
                        amountParcel.writeToParcel(data, 0);
                    }
                    else
                    {
                        data.writeInt(0);
                    }
                    // Code 6 pairs with case 6, which calls cancelTransaction.
                    if (remote.transact(6, data, reply, 0) || SmartSkyPosStub.getDefaultImpl() == null)
                    {
                        reply.readException();
                        if (reply.readInt() != 0)
                        {
                            return ResultParcel.CREATOR.createFromParcel(reply);
                        }
                        else
                        {
                            return null;
                        }
                    }
                    else
                    {
                        return SmartSkyPosStub.getDefaultImpl().cancelTransaction(amountParcel);
                    }
                } finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public ResultParcel getLastTransaction() throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try
                {
                    data.writeInterfaceToken("com.elnodex.smartskyposlib.ISmartSkyPos");
                    // Code 7 sends no arguments and reads back an optional ResultParcel.
                    if (remote.transact(7, data, reply, 0) || SmartSkyPosStub.getDefaultImpl() == null)
                    {
                        reply.readException();
                        if (reply.readInt() != 0)
                        {
                            return ResultParcel.CREATOR.createFromParcel(reply);
                        }
                        else
                        {
                            return null;
                        }
                    }
                    else
                    {
                        return SmartSkyPosStub.getDefaultImpl().getLastTransaction();
                    }
                } finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public ResultParcel refundTransaction(AmountParcel amountParcel) throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try
                {
                    data.writeInterfaceToken("com.elnodex.smartskyposlib.ISmartSkyPos");
                    if (amountParcel != null)
                    {
                        data.writeInt(1);
                        amountParcel.writeToParcel(data, 0);
                    }
                    else
                    {
                        data.writeInt(0);
                    }
                    // Code 8 pairs with case 8 and refundTransaction.
                    if (remote.transact(8, data, reply, 0) || SmartSkyPosStub.getDefaultImpl() == null)
                    {
                        reply.readException();
                        if (reply.readInt() != 0)
                        {
                            return ResultParcel.CREATOR.createFromParcel(reply);
                        }
                        else
                        {
                            return null;
                        }
                    }
                    else
                    {
                        return SmartSkyPosStub.getDefaultImpl().refundTransaction(amountParcel);
                    }
                } finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public BundleParcel getReport() throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.elnodex.smartskyposlib.ISmartSkyPos");
                    // Code 9 pairs with case 9; getDailyReport and getTotals repeat this shape
                    // with codes 10 and 11.
                    if (remote.transact(9, data, reply, 0) || SmartSkyPosStub.getDefaultImpl() == null)
                    {
                        reply.readException();
                        if (reply.readInt() != 0)
                        {
                            return BundleParcel.CREATOR.createFromParcel(reply);
                        }
                        else
                        {
                            return null;
                        }
                    }
                    else
                    {
                        return SmartSkyPosStub.getDefaultImpl().getReport();
                    }
                } finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public BundleParcel getDailyReport() throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.elnodex.smartskyposlib.ISmartSkyPos");
                    // Code 10 goes to case 10 and getDailyReport.
                    if (remote.transact(10, data, reply, 0) || SmartSkyPosStub.getDefaultImpl() == null)
                    {
                        reply.readException();
                        if (reply.readInt() != 0)
                        {
                            return BundleParcel.CREATOR.createFromParcel(reply);
                        }
                        else
                        {
                            return null;
                        }
                    }
                    else
                    {
                        return SmartSkyPosStub.getDefaultImpl().getDailyReport();
                    }
                } finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public BundleParcel getTotals() throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.elnodex.smartskyposlib.ISmartSkyPos");
                    // Code 11 goes to case 11 and getTotals.
                    if (remote.transact(11, data, reply, 0) || SmartSkyPosStub.getDefaultImpl() == null)
                    {
                        reply.readException();
                        if (reply.readInt() != 0)
                        {
                            return BundleParcel.CREATOR.createFromParcel(reply);
                        }
                        else
                        {
                            return null;
                        }
                    }
                    else
                    {
                        return SmartSkyPosStub.getDefaultImpl().getTotals();
                    }
                } finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isFinished() throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                // Starts false, so a 0 in the reply leaves the result false.
                boolean flag = false;
                try
                {
                    data.writeInterfaceToken("com.elnodex.smartskyposlib.ISmartSkyPos");
                    if (remote.transact(12, data, reply, 0) || SmartSkyPosStub.getDefaultImpl() == null)
                    {
                        reply.readException();
                        // Case 12 writes 1 for true and 0 for false, and any nonzero int is read
                        // as true.
                        if (reply.readInt() != 0)
                            flag = true;
                        return flag;
                    }
                    else
                    {
                        return SmartSkyPosStub.getDefaultImpl().isFinished();
                    }
                } finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public PosResponse getResponse() throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.elnodex.smartskyposlib.ISmartSkyPos");
                    // Code 13 returns a PosResponse, rebuilt through its CREATOR from the bundle
                    // the service wrote.
                    if (remote.transact(13, data, reply, 0) || SmartSkyPosStub.getDefaultImpl() == null)
                    {
                        reply.readException();
                        if (reply.readInt() != 0)
                        {
                            return PosResponse.CREATOR.createFromParcel(reply);
                        }
                        else
                        {
                            return null;
                        }
                    }
                    else
                    {
                        return SmartSkyPosStub.getDefaultImpl().getResponse();
                    }
                } finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        /**
         * Turns a binder from a service connection into a SmartSkyPos. A null binder stays null, a
         * local object registered under the descriptor is returned directly, and anything else is
         * wrapped in a new proxy.
         */
        public static SmartSkyPos asInterface(IBinder binder)
        {
            if (binder == null)
                return null;
            // queryLocalInterface finds an object only when the binder lives in this process and
            // has that descriptor attached.
            IInterface i = binder.queryLocalInterface("com.elnodex.smartskyposlib.ISmartSkyPos");
            // The instanceof check keeps an unrelated IInterface under the same descriptor from
            // being cast.
            if (i != null && i instanceof SmartSkyPos)
                return (SmartSkyPos) i;
            else
                return new SmartSkyPosProxy(binder);
        }

        /**
         * Dispatches one incoming call. For each known code it checks the descriptor, reads
         * arguments in the order the proxy wrote them, and calls the subclass. It then writes the
         * exception header and the result in the order the proxy reads them.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
        {
            switch (code)
            {
                // The system's descriptor query, answered without an interface check.
                case INTERFACE_TRANSACTION:
                    // Replies with the descriptor string and no exception header.
                    reply.writeString("com.elnodex.smartskyposlib.ISmartSkyPos");
                    return true;
                case 1:
                    // Throws SecurityException when the caller's token differs, so a mismatched
                    // client never reaches getState.
                    data.enforceInterface("com.elnodex.smartskyposlib.ISmartSkyPos");
                    int state = getState();
                    reply.writeNoException();
                    // The state is written as a bare int, matching the proxy's single readInt.
                    reply.writeInt(state);
                    return true;
                case 2:
                    data.enforceInterface("com.elnodex.smartskyposlib.ISmartSkyPos");
                    StateCallback stateCallback = StateCallback.Stub.asInterface(data.readStrongBinder());
                    registerCallback(stateCallback);
                    // Register and unregister return only the exception header, and the proxy
                    // reads nothing after it.
                    reply.writeNoException();
                    return true;
                case 3:
                    data.enforceInterface("com.elnodex.smartskyposlib.ISmartSkyPos");
                    StateCallback callback = StateCallback.Stub.asInterface(data.readStrongBinder());
                    unregisterCallback(callback);
                    reply.writeNoException();
                    return true;
                case 4:
                    data.enforceInterface("com.elnodex.smartskyposlib.ISmartSkyPos");
                    BundleHolder bundleHolder = getInfo();
                    reply.writeNoException();
                    if (bundleHolder != null)
                    {
                        reply.writeInt(1);
                        // Flag 1 is Parcelable.PARCELABLE_WRITE_RETURN_VALUE, which marks the
                        // object as a return value; the proxy writes arguments with 0.
                        bundleHolder.writeToParcel(reply, 1);
                    }
                    else
                    {
                        reply.writeInt(0);
                    }
                    return true;
                case 5:
                    data.enforceInterface("com.elnodex.smartskyposlib.ISmartSkyPos");
                    AmountParcel amountParcel = null;
                    // Reads the presence flag the proxy wrote; 0 leaves the argument null, and no
                    // object fields are read.
                    if (data.readInt() != 0)
                    {
                        // The amount fields are parsed with AmountParcel's CREATOR, the reverse of
                        // the proxy's writeToParcel call.
                        amountParcel = AmountParcel.CREATOR.createFromParcel(data);
                    }
                    // Calls the subclass's implementation; the client thread stays blocked in
                    // transact until this case returns.
                    ResultParcel startPayment = startPayment(amountParcel);
                    reply.writeNoException();
                    if (startPayment != null)
                    {
                        reply.writeInt(1);
                        startPayment.writeToParcel(reply, 1);
                    }
                    else
                    {
                        reply.writeInt(0);
                    }
                    return true;
                case 6:
                    data.enforceInterface("com.elnodex.smartskyposlib.ISmartSkyPos");
                    AmountParcel cancel = null;
                    if (data.readInt() != 0)
                    {
                        cancel = AmountParcel.CREATOR.createFromParcel(data);
                    }
                    // Decoded exactly as in case 5, then passed to cancelTransaction.
                    ResultParcel cancelTransaction = cancelTransaction(cancel);
                    reply.writeNoException();
                    if (cancelTransaction != null)
                    {
                        reply.writeInt(1);
                        cancelTransaction.writeToParcel(reply, 1);
                    }
                    else
                    {
                        reply.writeInt(0);
                    }
                    return true;
                case 7:
                    data.enforceInterface("com.elnodex.smartskyposlib.ISmartSkyPos");
                    // There is no argument to read beyond the descriptor.
                    ResultParcel lastTransaction = getLastTransaction();
                    reply.writeNoException();
                    if (lastTransaction != null)
                    {
                        reply.writeInt(1);
                        lastTransaction.writeToParcel(reply, 1);
                    }
                    else
                    {
                        reply.writeInt(0);
                    }
                    return true;
                case 8:
                    data.enforceInterface("com.elnodex.smartskyposlib.ISmartSkyPos");
                    AmountParcel refund = null;
                    if (data.readInt() != 0)
                    {
                        refund = AmountParcel.CREATOR.createFromParcel(data);
                    }
                    ResultParcel refundTransaction = refundTransaction(refund);
                    reply.writeNoException();
                    if (refundTransaction != null)
                    {
                        reply.writeInt(1);
                        refundTransaction.writeToParcel(reply, 1);
                    }
                    else
                    {
                        reply.writeInt(0);
                    }
                    return true;
                case 9:
                    data.enforceInterface("com.elnodex.smartskyposlib.ISmartSkyPos");
                    BundleParcel report = getReport();
                    reply.writeNoException();
                    if (report != null)
                    {
                        reply.writeInt(1);
                        report.writeToParcel(reply, 1);
                    }
                    else
                        reply.writeInt(0);
                    return true;
                case 10:
                    data.enforceInterface("com.elnodex.smartskyposlib.ISmartSkyPos");
                    BundleParcel dailyReport = getDailyReport();
                    reply.writeNoException();
                    if (dailyReport != null)
                    {
                        reply.writeInt(1);
                        dailyReport.writeToParcel(reply, 1);
                    }
                    else
                    {
                        reply.writeInt(0);
                    }
                    return true;
                case 11:
                    data.enforceInterface("com.elnodex.smartskyposlib.ISmartSkyPos");
                    BundleParcel totals = getTotals();
                    reply.writeNoException();
                    if (totals != null)
                    {
                        reply.writeInt(1);
                        totals.writeToParcel(reply, 1);
                    }
                    else
                        reply.writeInt(0);
                    return true;
                case 12:
                    data.enforceInterface("com.elnodex.smartskyposlib.ISmartSkyPos");
                    // The boolean is turned into 1 or 0 for the proxy's readInt.
                    boolean finished = isFinished();
                    reply.writeNoException();
                    reply.writeInt(finished ? 1 : 0);
                    return true;
                case 13:
                    data.enforceInterface("com.elnodex.smartskyposlib.ISmartSkyPos");
                    // PosResponse.writeToParcel writes only its bundle, so the proxy's CREATOR
                    // reads back exactly that bundle.
                    PosResponse response = getResponse();
                    reply.writeNoException();
                    if (response != null)
                    {
                        reply.writeInt(1);
                        response.writeToParcel(reply, 1);
                    }
                    else
                    {
                        reply.writeInt(0);
                    }
                    return true;
                // Unknown codes fall through to Binder.onTransact after the switch.
                default:
                    break;
            }
            // Binder's default handles its own system codes and returns false for all others,
            // which makes the caller's transact return false.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Reads the proxy class's static fallback, which every proxy in the process shares.
         */
        public static SmartSkyPos getDefaultImpl()
        {
            return SmartSkyPosStub.SmartSkyPosProxy.defaultImpl;
        }
    }
}
