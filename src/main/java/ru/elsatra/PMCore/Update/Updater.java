/*
 * Declares a single operation that updates a Bluetooth reader from url with an access token and
 * may throw InterruptedException.
 */
package ru.elsatra.PMCore.Update;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import org.jetbrains.annotations.NotNull;

public interface Updater {

    public void update(

            @NotNull String url,
            @NotNull BluetoothDevice target,
            @NotNull Context context,
            @NotNull String token

    ) throws InterruptedException;

}
