/*
 * Starts a Transmitter to send an update to a Bluetooth device, but only when a Wi-Fi or mobile
 * network is connected; otherwise it raises PMEngine's DisableInternet reader event. The stored
 * Transmitter is what checkUpdatesStatus later queries.
 */
package ru.elsatra.PMCore.Update

import android.bluetooth.BluetoothDevice
import android.content.Context
import android.net.ConnectivityManager
import okhttp3.OkHttpClient
import ru.elsatra.PMCore.PMEngine

class WelberaUpdater : Updater {

    var transmit: Transmitter? = null

    @Throws(InterruptedException::class)
    override fun update(url: String, device: BluetoothDevice, context: Context, token: String) {
        if (getInternetAccess(context)) {
            // Each online call replaces the stored Transmitter.
            transmit = Transmitter(OkHttpClient(), device, context, token)
            transmit!!.start(url)
        }
        else PMEngine.readerUpdateEvents.DisableInternet()
    }

    /**
     * Returns false if no online update has started yet; otherwise it reports on the most recent
     * Transmitter.
     */
    fun checkUpdatesStatus(): Boolean  = transmit?.isUpdateSuccess() ?: false

    fun getInternetAccess(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        var result = false
        val networks = cm.allNetworkInfo
        // Any one connected Wi-Fi or mobile network makes the result true; other network types are
        // ignored.
        for (ni in networks)
            if (ni.typeName.equals("WIFI", ignoreCase = true) || ni.typeName.equals("MOBILE", ignoreCase = true)) //Данная часть важна, она отвечает за тип интернета
                if (ni.isConnected) result = true

        return result
    }
}
