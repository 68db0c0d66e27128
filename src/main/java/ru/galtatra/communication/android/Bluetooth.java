/*
 * Implements ICommunication over an RFCOMM socket to a paired Bluetooth device chosen by its exact
 * name. Callers create an instance through getBluetooth, call init to load timeouts from
 * PosExchange, then call open to connect. read and write use the socket streams, and close
 * releases them. Each method reports its outcome through its return value and the error field, and
 * a failed open also leaves a text reason for getErrorDescription.
 */
package ru.galtatra.communication.android;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Set;
import java.util.UUID;

import ru.galtatra.communication.ICommunication;
import ru.galtatra.connector.lib.PosExchange;
import ru.galtatra.connector.utils.Utils;

public class Bluetooth implements ICommunication {

    private static int delaySec = 1000;
    private InputStream mInputStream = null;
    private OutputStream mOutputStream = null;
    private String logName = "Bluetooth ";
    private BluetoothSocket btSocket = null;
    /**
     * Starts as NO_INIT. init sets OK, open stores its outcome after init, and a failed read or
     * write sets ERR_READ or ERR_WRITE; a later successful read or write does not reset it.
     */
    private ErrorCommunication error = ErrorCommunication.NO_INIT;
    /**
     * Reason text for the last failed open; only a successful open clears it.
     */
    private String addErrDescription = "";
    private boolean open = false;
    private boolean init = false;
    /**
     * Both timeouts default to 30 until the first init replaces them with PosExchange parameters.
     */
    private int connectTimeOut = 30;
    private int receiveTimeOut = 30;
    /**
     * No method here changes it, so getDeviceType reports NONETYPE.
     */
    private DeviceType mDeviceType = DeviceType.NONETYPE;
    /**
     * Compared with equals, so the paired device's name must match exactly, including case.
     */
    private String name;

    /**
     * Private, so instances come only from getBluetooth.
     */
    private Bluetooth(String name) {
        Utils.d(logName + "Create Bluetooth connection");
        this.name = name;
    }

    /**
     * Returns null when the device has no default Bluetooth adapter, otherwise a new, unopened
     * instance. A disabled adapter is not rejected here; open detects it later.
     */
    public static Bluetooth getBluetooth(String name) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) {
            Utils.d("checking BT adapter");
            adapter.isEnabled();
            return new Bluetooth(name);
        }
        return null;
    }

    @Override
    public boolean isInit() {
        return init;
    }

    @Override
    public boolean isOpen() {
        return open;
    }

    @Override
    public int init(Object param) {
        Utils.d(logName + "init");
        if (!init) {
            connectTimeOut = PosExchange.GetParameter(PosExchange.ParameterId.CONNECT_TIMEOUT);
            receiveTimeOut = PosExchange.GetParameter(PosExchange.ParameterId.RECEIVE_TIMEOUT);
            init = true;
            error = ErrorCommunication.OK;
        }
        return 0;
    }

    @Override
    public int open(Object param) {
        Utils.d(logName + "open");
        ErrorCommunication err = ErrorCommunication.ERR_OPEN;
        if (!init) {
            err = ErrorCommunication.NO_INIT;
        } else {
            boolean connected = false;
            BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (mBluetoothAdapter == null) {
                Utils.e("bluetooth adapter not found");
                addErrDescription = "bluetooth adapter not found";
            } else if (!mBluetoothAdapter.isEnabled()) {
                Utils.e("bluetooth adapter disabled");
                addErrDescription = "bluetooth adapter disabled";
            } else {
                Set<BluetoothDevice> pairedDevices = mBluetoothAdapter.getBondedDevices();
                if (pairedDevices == null || pairedDevices.size() < 1) {
                    Utils.e("bluetooth not paired devices");
                    addErrDescription = "bluetooth not paired devices";
                } else {
                    // Devices with a null name are skipped before equals is called.
                    for (BluetoothDevice device : pairedDevices) {
                        if (device.getBondState() == BluetoothDevice.BOND_BONDED
                                && device.getName() != null && device.getName().equals(name)) {
                            try {
                                // Well-known Serial Port Profile UUID, used to create the RFCOMM
                                // socket.
                                UUID uuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
                                btSocket = device.createRfcommSocketToServiceRecord(uuid);
                                // connect blocks until the link is made or fails. On IOException
                                // the socket and streams are set back to null, so the check after
                                // the loop treats the attempt as a failure.
                                btSocket.connect();
                                mInputStream = btSocket.getInputStream();
                                mOutputStream = btSocket.getOutputStream();
                            } catch (IOException e) {
                                try {
                                    if (btSocket != null)
                                        btSocket.close();
                                } catch (IOException e1) {
                                } finally {
                                    btSocket = null;
                                    mInputStream = null;
                                    mOutputStream = null;
                                }
                            } finally {
                                // Discovery is cancelled whether the connection succeeded or not.
                                mBluetoothAdapter.cancelDiscovery();
                            }
                            // Means a name match was found, not that the connection succeeded.
                            connected = true;
                            // only the first matching paired device is tried
                            break;
                        }
                    }
                    // Example: a matching device whose connect throws leaves btSocket null and
                    // connected true, giving "bluetooth connect error". No match leaves connected
                    // false, giving "bluetooth device not found".
                    if (btSocket == null) {
                        if (connected) {
                            Utils.e("bluetooth connect error");
                            addErrDescription = "bluetooth connect error";
                        } else {
                            Utils.e("bluetooth device not found");
                            addErrDescription = "bluetooth device not found";
                        }
                    } else {
                        Utils.a("open");
                        addErrDescription = "";
                        open = true;
                        err = ErrorCommunication.OK;
                    }
                }
            }
            error = err;
        }
        return err.ordinal();
    }


    @Override
    public int read(byte[] data) {
        int readed = -1;
        if (data != null && data.length > 0) {
            try {
                if (mInputStream.available() > 0) {
                    readed = mInputStream.read(data);
                } else {
                    readed = 0;
                }
                if (readed == 0) {
                    Thread.sleep(100);
                }
            } catch (IOException | InterruptedException e) {
                readed = -1;
                error = ErrorCommunication.ERR_READ;
            }
        } else
            readed = 0;

        return readed;
    }

    @Override
    public int write(byte[] data) {
        int res = -1;
        if (data != null && data.length > 0) {
            try {
                mOutputStream.write(data);
                res = data.length;
            } catch (IOException e) {
                error = ErrorCommunication.ERR_WRITE;
            }
        } else
            res = 0;

        return res;
    }

    @Override
    public int close() {
        Utils.d(logName + "close");
        this.open = false;
        if (btSocket != null) {
            try {
                btSocket.close();
            } catch (IOException ex1) {
                Utils.e(logName + "Socket Disconnect error " + ex1.getMessage());
            } finally {
                btSocket = null;
                mInputStream = null;
                mOutputStream = null;
            }
        }
        return 0;

    }

    @Override
    public DeviceType getDeviceType() {
        return mDeviceType;
    }

    @Override
    public ErrorCommunication getError() {
        return this.error;
    }

    @Override
    public String getErrorDescription() {
        return addErrDescription;
    }
}
