/*
 * Keeps an RFCOMM connection to one bonded Bluetooth device and reconnects while running is true.
 * connect starts a ConnectThread that opens the socket and hands it to a ConnectedThread, which
 * appends every incoming chunk to a shared 64 KiB buffer under bufferLock. readWithTimeout drains
 * that buffer through a single-thread executor. Failed connects and dropped streams wait two
 * seconds and call reconnect, which finds the device again among bonded devices by its saved
 * address; stop clears running so these retries end. Listener callbacks run on the background
 * threads.
 */
package com.dorrania.skypos.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.SystemClock;

import com.payneteasy.tlv.HexUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class BluetoothDriver {
    /**
     * Service record UUID used when the RFCOMM socket is created.
     */
    private static final UUID MY_UUID = UUID.fromString("00001101-0000-1000-8000-00805f9b34fb");
    /**
     * MAC address of the device given to connect, kept so that reconnect can look the device up
     * again.
     */
    private volatile String address;

    private ConnectThread connectThread;
    private volatile ConnectedThread connectedThread;
    /**
     * A single thread, so overlapping readWithTimeout calls poll the buffer one after another.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private BluetoothListener listener;
    /**
     * Filled by ConnectedThread; its position counts the unread bytes and goes back to zero each
     * time pollBuffer drains it.
     */
    private final ByteBuffer inputBuffer = ByteBuffer.allocate(65536);
    /**
     * True from connect until stop. The retry paths check it before reconnecting, and reconnect
     * clears it when the device is no longer bonded.
     */
    private volatile boolean running = false;
    private final Object bufferLock = new Object();
    private final BluetoothAdapter bluetoothAdapter;

    {
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    public void setListener(BluetoothListener listener) {
        this.listener = listener;
    }

    public void connect(BluetoothDevice device) {
        app.logging.LogFactory.tag("BluetoothDriver").info("start");

        // A second connect while running is ignored, even if it names another device.
        if (running) return;
        running = true;

        this.address = device.getAddress();
        connectThread = new ConnectThread(device);
        connectThread.start();
    }

    public void stop() {
        app.logging.LogFactory.tag("BluetoothDriver").info("stop");

        if (!running) return;
        // running is cleared before the sockets are closed, so the threads' failure paths see it
        // false and do not schedule a reconnect.
        running = false;

        if (connectedThread != null) {
            connectedThread.cancel();
            connectedThread = null;
        }

        if (connectThread != null) {
            connectThread.cancel();
            connectThread.interrupt();
            connectThread = null;
        }
    }

    public void reconnect() {
        if (!running) return;

        app.logging.LogFactory.tag("BluetoothDriver").info("reconnectToBluetooth");
        // If the saved address is no longer bonded, running is cleared and retrying ends without
        // any listener callback.
        BluetoothDevice device = findBondedDevice(address);
        if (device != null) {
            ConnectThread connectThread1 = new ConnectThread(device);
            this.connectThread = connectThread1;
            connectThread1.start();
        } else {
            this.running = false;
        }
    }


    public BluetoothDevice findBondedDevice(String mac) {
        Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();
        app.logging.LogFactory.tag("BluetoothDriver").debug(String.format("mac to be found: %s", mac));
        if (pairedDevices.size() > 0) {
            for (BluetoothDevice device : pairedDevices) {
                app.logging.LogFactory.tag("BluetoothDriver").debug(String.format("device found %s %s", device.getName(), device.getAddress()));
                device.getName();
                // MAC addresses are compared ignoring case, and the first match is returned.
                if (mac.equalsIgnoreCase(device.getAddress())) {
                    app.logging.LogFactory.tag("BluetoothDriver").debug("MAC matches");
                    return device;
                }
            }
        }
        return null;
    }

    public void write2(byte[] data) throws IOException {
        connectedThread.write(data);
    }

    /**
     * Waits up to 10 seconds for pollBuffer. On timeout or interruption the task is cancelled with
     * interrupt, which ends pollBuffer's spin, and null is returned.
     */
    public byte[] readWithTimeout() {
        Future<byte[]> future = executor.submit(this::pollBuffer);
        try {
            return future.get(10_000, TimeUnit.MILLISECONDS);
        } catch (ExecutionException | InterruptedException | TimeoutException e) {
            app.logging.LogFactory.tag("BluetoothDriver").info(e);
            future.cancel(true);
            return null;
        }
    }

    // Spins until data has arrived, then takes everything buffered so far
    private byte[] pollBuffer() {
        while (!Thread.interrupted() && inputBuffer.position() <= 0) {
        }
        if (Thread.interrupted()) {
            return null;
        }

        // Holding bufferLock keeps ConnectedThread from appending while the position is read and
        // the bytes are copied out. Each rewind resets the position to zero, so the next put
        // starts over. Example: after reads of 3 and 5 bytes the position is 8, and an 8-byte
        // array is returned.
        synchronized (bufferLock) {
            int pos = inputBuffer.position();
            ((Buffer) inputBuffer).rewind();
            if (pos <= 0) return null;

            byte[] buffer = new byte[pos];
            inputBuffer.get(buffer);
            ((Buffer) inputBuffer).rewind();
            return buffer;
        }
    }

    /**
     * Creates the socket in the constructor. If that fails, socket is null, and run treats the
     * resulting NullPointerException like any failed connect.
     */
    private class ConnectThread extends Thread {
        private final BluetoothSocket socket;

        ConnectThread(BluetoothDevice bluetoothDevice) {
            BluetoothSocket temp = null;
            try {
                temp = bluetoothDevice.createRfcommSocketToServiceRecord(MY_UUID);
            } catch (IOException e) {
                app.logging.LogFactory.tag("BluetoothDriver").debug(e, "create bluetoothSocket failed");
            }
            socket = temp;
        }

        @Override
        public void run() {
            // Discovery is stopped before connecting because an active scan slows the connection
            // attempt.
            bluetoothAdapter.cancelDiscovery();
            app.logging.LogFactory.tag("BluetoothDriver").verbose("Connect thread run. trying to connect");

            try {
                socket.connect();
            } catch (NullPointerException | IOException connectException) {
                app.logging.LogFactory.tag("BluetoothDriver").debug(connectException, "Unable to connect");
                if (listener != null) listener.onConnectionFailed();

                // Closes the failed socket, then sleeps 2 seconds on this thread before reconnect
                // starts a fresh ConnectThread.
                cancel();

                if (running) {
                    SystemClock.sleep(2000);
                    reconnect();
                }
                return;
            }

            // The ConnectedThread is started before onConnected fires, so a write issued from that
            // callback finds connectedThread set.
            connectedThread(socket);
            app.logging.LogFactory.tag("BluetoothDriver").verbose("connection established");
            if (listener != null) listener.onConnected();
        }

        public void cancel() {
            try {
                if (socket != null) socket.close();
            } catch (IOException e) {
                app.logging.LogFactory.tag("BluetoothDriver").debug(e, "Could not close the client socket");
            }
        }
    }

    private class ConnectedThread extends Thread {
        private final InputStream inputStream;
        private final OutputStream outputStream;
        private final BluetoothSocket socket;

        ConnectedThread(BluetoothSocket bluetoothSocket) {
            this.socket = bluetoothSocket;
            InputStream tmpIn = null;
            OutputStream tmpOut = null;

            try {
                tmpIn = bluetoothSocket.getInputStream();
            } catch (IOException e) {
                app.logging.LogFactory.tag("BluetoothDriver").debug(e, "Error occurred when creating input stream");
            }
            try {
                tmpOut = bluetoothSocket.getOutputStream();
            } catch (IOException e) {
                app.logging.LogFactory.tag("BluetoothDriver").debug(e, "Error occurred when creating output stream");
            }

            inputStream = tmpIn;
            outputStream = tmpOut;
        }

        @Override
        public void run() {
            // Reads at most 1024 bytes per call. End of stream or an IOException ends the loop;
            // the listener is then told, and if still running a reconnect follows after 2 seconds.
            byte[] buffer = new byte[1024];

            while (!interrupted()) {
                try {
                    int n = inputStream.read(buffer);
                    if (n < 0) break;
                    app.logging.LogFactory.tag("BluetoothDriver").verbose("read in %s", HexUtil.toHexString(Arrays.copyOf(buffer, n)));

                    synchronized (bufferLock) {
                        inputBuffer.put(buffer, 0, n);
                    }
                } catch (IOException e) {
                    app.logging.LogFactory.tag("BluetoothDriver").verbose(e, "Input stream was disconnected");
                    break;
                }
            }

            if (listener != null) listener.onDisconnected();

            if (running) {
                SystemClock.sleep(2000);
                reconnect();
            }
        }

        void write(byte[] buffer) throws IOException {
            app.logging.LogFactory.tag("BluetoothDriver").verbose("write out %s", HexUtil.toHexString(buffer));
            outputStream.write(buffer);
        }

        /**
         * Waits one second, then closes both streams and the socket. Closing the socket fails the
         * blocking read in run, so the listener can hear onDisconnected both here and from run.
         */
        void cancel() {
            app.logging.LogFactory.tag("BluetoothDriver").info("cancel");

            SystemClock.sleep(1000);

            try {
                inputStream.close();
            } catch (IOException ignored) {
            }
            try {
                outputStream.close();
            } catch (IOException ignored) {
            }
            try {
                socket.close();
            } catch (IOException ignored) {
            }

            if (listener != null) listener.onDisconnected();
        }
    }

    /**
     * connectedThread is volatile, so write2 on other threads sees the newly started thread.
     */
    private void connectedThread(BluetoothSocket bluetoothSocket) {
        connectedThread = new ConnectedThread(bluetoothSocket);
        connectedThread.start();
    }
}
