package com.alnolix.service.transactions;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Stand-in for the payment gateway's AIDL interface TransactionLogService (not in the first
 * commit); the app only binds to it, so it has no calls of its own here.
 */
public interface TransactionLogService extends IInterface {

    abstract class Stub extends Binder implements TransactionLogService {
        private static final String DESCRIPTOR = "com.alnolix.service.transactions.TransactionLogService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static TransactionLogService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof TransactionLogService) {
                return (TransactionLogService) iin;
            }
            final IBinder remote = obj;
            return new TransactionLogService() {
                @Override
                public IBinder asBinder() {
                    return remote;
                }
            };
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
