/*
 * Robolectric tests of BluetoothTransport on top of the BluetoothManager got from the same
 * application context. setUp grants BLUETOOTH_CONNECT and enables the shadow adapter. tearDown
 * disconnects the manager rather than the transport, since the first test shows the link the
 * transport opens is usable through the manager.
 */
package com.welbera.keypos;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import com.welbera.bluetooth.BluetoothManager;
import com.welbera.bluetooth.exception.BluetoothTimeoutException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BluetoothTransportTest {
    /**
     * The application is shared by each transport and manager call here, so both reach the same
     * manager.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    @After
    public void tearDown() {
        BluetoothManager.getInstance(context).disconnect();
    }

    @Test
    public void askingForTheLinkReportsItAndKeepsIt() {
        BluetoothTransport transport = new BluetoothTransport(context);
        // A new transport reports no link. After connect it reports one, and the manager can then
        // send a byte on it.
        assertFalse(transport.isConnected());

        assertTrue(transport.connect("00:11:22:33:44:57"));
        assertTrue(transport.isConnected());
        assertTrue(BluetoothManager.getInstance(context).send(new byte[]{0x01}));
    }

    @Test
    public void aReaderThatDoesNotAnswerTimesOutInSeconds() throws Exception {
        BluetoothTransport transport = new BluetoothTransport(context);
        assertTrue(transport.connect("00:11:22:33:44:57"));
        // executeWake(1) runs on its own thread and nothing is fed to the socket, so no answer
        // comes. The BluetoothTimeoutException it throws reaches get wrapped in an
        // ExecutionException; a hang past 10 s would raise a TimeoutException instead and fail
        // assertThrows.
        FutureTask<byte[]> wake = new FutureTask<>(() -> transport.executeWake(1));
        new Thread(wake).start();
        ExecutionException failure = assertThrows(ExecutionException.class, () -> wake.get(10, TimeUnit.SECONDS));
        assertTrue(failure.getCause() instanceof BluetoothTimeoutException);
    }
}
