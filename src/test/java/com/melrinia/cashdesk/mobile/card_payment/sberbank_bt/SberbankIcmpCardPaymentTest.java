/*
 * Plugs the ICMP family into the shared Sberbank reader cases, with the PCL service as the pin
 * pad. switchOn makes the application's bind to that service return the service's binder, then
 * presents the card through the service's static state. cardBalance reads the balance from that
 * same static state.
 */
package com.melrinia.cashdesk.mobile.card_payment.sberbank_bt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;

import com.alnolix.pclservice.PclService;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ru.fenvavo.connectionreaders.activate.enums.ReaderType;

/** The ICMP reader family: CardReaderIcmp, the ICMP library's TLV messages and the PCL service. */
@RunWith(RobolectricTestRunner.class)
public class SberbankIcmpCardPaymentTest extends SberbankReaderCases {

    @Override
    void switchOn(Application app, BluetoothDevice device, long balanceMinor, boolean blocked) {
        PclService service = Robolectric.setupService(PclService.class);
        // Any bind to this component now returns the binder from the service's own onBind.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PclService.class), service.onBind(null));
        PclService.presentCard("4276380012345678", balanceMinor, blocked);
    }

    @Override
    long cardBalance() {
        return PclService.getCardBalance();
    }

    @Override
    ReaderType readerType() {
        return ReaderType.ICMP_UPOS;
    }

    @Override
    String deviceName() {
        return "iPP350";
    }

    @Override
    String listItem(BluetoothDevice device) {
        // The list item joins address and name, for example "00:11:22:33:44:55 - iPP350".
        return device.getAddress() + " - " + device.getName();
    }

    @Override
    String totalsLine() {
        // 150.25 paid minus 50.00 refunded leaves 100.25, printed with a decimal point.
        return "ИТОГО 100.25";
    }
}
