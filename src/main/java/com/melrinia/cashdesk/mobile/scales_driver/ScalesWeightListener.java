/*
 * Receives each parsed weight reading as a double.
 */
package com.melrinia.cashdesk.mobile.scales_driver;

public interface ScalesWeightListener {
    void onWeight(double weight);
}
