package com.welbera.keypos;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import com.welbera.bluetooth.BluetoothManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BluetoothTransportTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        BluetoothManager.getInstance(context).disconnect();
    }

    @Test
    public void askingForTheLinkReportsItAndKeepsIt() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        BluetoothTransport transport = new BluetoothTransport(context);
        assertFalse(transport.isConnected());

        assertTrue(transport.connect("00:11:22:33:44:57"));
        assertTrue(transport.isConnected());
        assertTrue(BluetoothManager.getInstance(context).send(new byte[]{0x01}));
    }
}
