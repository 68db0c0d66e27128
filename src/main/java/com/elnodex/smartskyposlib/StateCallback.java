/*
 * Binder interface through which a remote side reports transaction state as an int code and a text
 * payload. On the calling side, Stub.asInterface returns the local object when the binder lives in
 * this process, and otherwise wraps the binder in Proxy, which marshals both arguments into a
 * one-way transaction. On the receiving side, Stub.onTransact checks the interface token,
 * unmarshals the arguments in the same order and calls onStateChanged.
 */
package com.elnodex.smartskyposlib;

public interface StateCallback extends android.os.IInterface
{
  public static abstract class Stub extends android.os.Binder implements com.elnodex.smartskyposlib.StateCallback
  {
    private static final java.lang.String DESCRIPTOR = "com.elnodex.smartskyposlib.StateCallback";
    public Stub()
    {
      // Registering under DESCRIPTOR lets queryLocalInterface find this object, so same-process
      // callers skip marshalling.
      this.attachInterface(this, DESCRIPTOR);
    }
    public static com.elnodex.smartskyposlib.StateCallback asInterface(android.os.IBinder obj)
    {
      if ((obj==null)) {
        return null;
      }
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.elnodex.smartskyposlib.StateCallback))) {
        return ((com.elnodex.smartskyposlib.StateCallback)iin);
      }
      return new com.elnodex.smartskyposlib.StateCallback.Stub.Proxy(obj);
    }
    @Override public android.os.IBinder asBinder()
    {
      return this;
    }
    @Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
    {
      java.lang.String descriptor = DESCRIPTOR;
      switch (code)
      {
        case INTERFACE_TRANSACTION:
        {
          // Answers the standard Binder interface query with the descriptor.
          reply.writeString(descriptor);
          return true;
        }
        case TRANSACTION_onStateChanged:
        {
          // Rejects a parcel whose token differs from DESCRIPTOR, pairing with writeInterfaceToken
          // in Proxy.
          data.enforceInterface(descriptor);
          int _arg0;
          // The read order, int then string, must match the write order in Proxy.onStateChanged.
          _arg0 = data.readInt();
          java.lang.String _arg1;
          _arg1 = data.readString();
          this.onStateChanged(_arg0, _arg1);
          return true;
        }
        default:
        {
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    private static class Proxy implements com.elnodex.smartskyposlib.StateCallback
    {
      private android.os.IBinder mRemote;
      Proxy(android.os.IBinder remote)
      {
        mRemote = remote;
      }
      @Override public android.os.IBinder asBinder()
      {
        return mRemote;
      }
      @Override public void onStateChanged(int state, java.lang.String payLoad) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(state);
          _data.writeString(payLoad);
          // FLAG_ONEWAY returns without waiting for the receiver, which is why no reply parcel is
          // passed.
          boolean _status = mRemote.transact(Stub.TRANSACTION_onStateChanged, _data, null, android.os.IBinder.FLAG_ONEWAY);
          // Fall back to the local default implementation when the remote call fails
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onStateChanged(state, payLoad);
            return;
          }
        }
        finally {
          // Returns the parcel to the pool in finally, so it is recycled on the early return and
          // on exceptions too.
          _data.recycle();
        }
      }
      /**
       * Stays null until assigned, which turns off the fallback above.
       */
      public static com.elnodex.smartskyposlib.StateCallback sDefaultImpl;
    }
    /**
     * Proxy and Stub must share this code for the call to reach onStateChanged.
     */
    static final int TRANSACTION_onStateChanged = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    public static com.elnodex.smartskyposlib.StateCallback getDefaultImpl() {
      return Stub.Proxy.sDefaultImpl;
    }
  }
  public void onStateChanged(int state, java.lang.String payLoad) throws android.os.RemoteException;
}
