/*
 * Plugs the D200 family into the shared Sberbank reader cases. switchOn starts a D200Terminal
 * named after the paired device and presents a card with the given balance and blocked flag.
 * cardBalance reads the balance back from that terminal.
 */
package com.melrinia.cashdesk.mobile.card_payment.sberbank_bt;

import android.app.Application;
import android.bluetooth.BluetoothDevice;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.fenvavo.connectionreaders.activate.enums.ReaderType;
import ru.fenvavo.util.d200lib.D200Terminal;

/** The D200 reader family: CardReaderD200, the D200 commands, message handler and response router. */
@RunWith(RobolectricTestRunner.class)
public class SberbankD200CardPaymentTest extends SberbankReaderCases {
    private D200Terminal terminal;

    @Override
    void switchOn(Application app, BluetoothDevice device, long balanceMinor, boolean blocked) {
        terminal = D200Terminal.switchOn(device.getName());
        terminal.presentCard("5469380012345678", balanceMinor, blocked);
    }

    @Override
    long cardBalance() {
        return terminal.getCardBalance();
    }

    @Override
    ReaderType readerType() {
        return ReaderType.D200;
    }

    @Override
    String deviceName() {
        return "D200-0042";
    }

    @Override
    String listItem(BluetoothDevice device) {
        // The settings keep this family's device by its name alone.
        return device.getName();
    }

    @Override
    String totalsLine() {
        // The D200 slip prints the total in minor units: 150.25 − 50.00 = 100.25, shown as 10025.
        return "ИТОГО 10025";
    }
}
