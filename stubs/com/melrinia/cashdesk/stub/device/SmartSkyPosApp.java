// Stand-in for the SmartSky POS application (package com.elnodex.smartskypos) whose ISmartSkyPos service
// card_payment/smartsky/SmartSkyCardPayment and the library's PosDialogActivity bind to. The binder is
// handed out as a remote one, so calls travel as parcels through SmartSkyPos's proxy and stub. The
// service is READY; a payment is approved (rc "00") up to the card's balance (setBalance), else
// declined (rc "51"); a cancel needs the rrn of a kept payment; getLastTransaction answers the last
// result, getResponse the reconciliation with its slip (which clears the payments).
package com.melrinia.cashdesk.stub.device;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.elnodex.smartskyposlib.AmountParcel;
import com.elnodex.smartskyposlib.BundleHolder;
import com.elnodex.smartskyposlib.BundleParcel;
import com.elnodex.smartskyposlib.PosResponse;
import com.elnodex.smartskyposlib.ResultParcel;
import com.elnodex.smartskyposlib.SmartSkyPos;
import com.elnodex.smartskyposlib.State;
import com.elnodex.smartskyposlib.StateCallback;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class SmartSkyPosApp {

    public static final String PACKAGE = "com.elnodex.smartskypos";
    public static final String ACTION = "com.elnodex.smartskypos.ISmartSkyPos";

    private volatile BigDecimal balance = new BigDecimal("100000");
    private long nextRrn = 600000000001L;
    /** rrn of each approved payment to its amount. */
    private final Map<String, BigDecimal> payments = new LinkedHashMap<>();
    private ResultParcel last;
    private final List<StateCallback> callbacks = new CopyOnWriteArrayList<>();
    /** The kind and amount of every transaction asked for, in order. */
    public final List<String> requests = new CopyOnWriteArrayList<>();

    /** What the presented card can pay, in rubles. */
    public void setBalance(BigDecimal balance) {
        this.balance = balance;
    }

    public IBinder service() {
        final SmartSkyPos.SmartSkyPosStub service = new SmartSkyPos.SmartSkyPosStub() {
            @Override
            public IBinder asBinder() {
                return this;
            }

            @Override
            public int getState() {
                return State.READY.getCode();
            }

            @Override
            public void registerCallback(StateCallback callback) {
                callbacks.add(callback);
            }

            @Override
            public void unregisterCallback(StateCallback callback) {
                callbacks.remove(callback);
            }

            @Override
            public BundleHolder getInfo() {
                return new BundleHolder();
            }

            @Override
            public synchronized ResultParcel startPayment(AmountParcel params) throws RemoteException {
                BigDecimal amount = params.getAmount();
                requests.add("payment " + amount);
                exchange();
                Bundle result = new Bundle();
                if (amount.compareTo(balance) > 0) {
                    result.putString("rc", "51");
                } else {
                    String rrn = String.valueOf(nextRrn++);
                    payments.put(rrn, amount);
                    result.putString("rc", "00");
                    result.putString("rrn", rrn);
                }
                return last = parcel(result, ResultParcel.CREATOR);
            }

            @Override
            public synchronized ResultParcel cancelTransaction(AmountParcel params) throws RemoteException {
                String rrn = bundleOf(params).getString("rrn");
                requests.add("cancel " + params.getAmount() + " " + rrn);
                exchange();
                Bundle result = new Bundle();
                if (rrn == null || payments.remove(rrn) == null) {
                    result.putInt("code", 112);
                } else {
                    result.putString("rc", "00");
                }
                return last = parcel(result, ResultParcel.CREATOR);
            }

            @Override
            public synchronized ResultParcel getLastTransaction() {
                return last != null ? last : parcel(bundleWithCode(112), ResultParcel.CREATOR);
            }

            @Override
            public ResultParcel refundTransaction(AmountParcel params) {
                return parcel(bundleWithCode(101), ResultParcel.CREATOR);
            }

            @Override
            public BundleParcel getReport() {
                return new BundleParcel();
            }

            @Override
            public BundleParcel getDailyReport() {
                return new BundleParcel();
            }

            @Override
            public BundleParcel getTotals() {
                return new BundleParcel();
            }

            @Override
            public boolean isFinished() {
                return true;
            }

            @Override
            public synchronized PosResponse getResponse() {
                Bundle response = new Bundle();
                response.putInt("code", 0);
                response.putString("slip", "СВЕРКА ИТОГОВ\nОПЕРАЦИЙ " + payments.size() + "\nИТОГИ СОВПАЛИ");
                payments.clear();
                return parcel(response, PosResponse.CREATOR);
            }
        };
        return new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                return service.transact(code, data, reply, flags);
            }
        };
    }

    /** The card is read and the host asked: the screens watching the state are told. */
    private void exchange() throws RemoteException {
        for (StateCallback callback : callbacks) {
            callback.onStateChanged(State.DATA_EXCHANGE.getCode(), "Связь с банком");
        }
    }

    private static Bundle bundleWithCode(int code) {
        Bundle bundle = new Bundle();
        bundle.putInt("code", code);
        return bundle;
    }

    /** The library's parcelables carry one bundle: they are made and read as the wire has them. */
    private static <T> T parcel(Bundle bundle, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeBundle(bundle);
            parcel.setDataPosition(0);
            return creator.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    private static Bundle bundleOf(Parcelable value) {
        Parcel parcel = Parcel.obtain();
        try {
            value.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return parcel.readBundle(BundleHolder.class.getClassLoader());
        } finally {
            parcel.recycle();
        }
    }
}
