/*
 * Robolectric tests of the BluetoothManager got from the application. setUp grants
 * BLUETOOTH_CONNECT and enables the shadow default adapter before taking the manager. tearDown
 * disconnects it, which matters because the first test shows that a connected manager refuses any
 * further connect.
 */
package com.welbera.bluetooth;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;

import com.welbera.keypos.FrameCodec;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BluetoothManagerTest {
    private BluetoothManager manager;

    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        manager = BluetoothManager.getInstance(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        manager.disconnect();
    }

    @Test
    public void aSecondReaderIsRefusedForAsLongAsTheFirstIsConnected() {
        // The first address connects; a second one is refused, and asking again gives the same
        // refusal, so a refused attempt leaves the first link as it was.
        assertTrue(manager.connect("", "00:11:22:33:44:57"));
        assertFalse(manager.connect("", "00:11:22:33:44:58"));
        assertFalse(manager.connect("", "00:11:22:33:44:58"));
    }

    @Test
    public void aReaderThatStopsInTheMiddleOfAFrameTimesOut() throws Exception {
        assertTrue(manager.connect("", "00:11:22:33:44:57"));
        // The private socket field is read by reflection to reach the Robolectric shadow, whose
        // input feeder plays the reader's side.
        BluetoothSocket socket = ReflectionHelpers.getField(manager, "socket");
        byte[] frame = FrameCodec.encodeFrame(new byte[]{0x01, 0x02, 0x03});
        // Only the first five bytes of an encoded three-byte frame are fed, so the frame is left
        // unfinished.
        shadowOf(socket).getInputStreamFeeder().write(Arrays.copyOf(frame, 5));

        // receive runs on its own thread, so a hang fails at get after 10 s instead of blocking
        // the test; receive(1) must give up and return null.
        FutureTask<byte[]> receive = new FutureTask<>(() -> manager.receive(1));
        new Thread(receive).start();
        assertNull(receive.get(10, TimeUnit.SECONDS));
    }
}
