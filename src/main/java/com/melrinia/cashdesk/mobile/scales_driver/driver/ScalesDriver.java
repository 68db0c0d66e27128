/*
 * Contract for USB scales drivers: start reports through a callback whether a session opened, and
 * weight readings arrive through a listener set afterwards.
 */
package com.melrinia.cashdesk.mobile.scales_driver.driver;

import android.content.Context;

import com.melrinia.cashdesk.mobile.scales_driver.ScalesResultListener;
import com.melrinia.cashdesk.mobile.scales_driver.ScalesWeightListener;

public interface ScalesDriver {

    void setWeightListener(ScalesWeightListener listener);

    void start(Context context, ScalesResultListener callback);

    void close();

    void open(Context context);

    boolean ensurePermission(Context context);

}
