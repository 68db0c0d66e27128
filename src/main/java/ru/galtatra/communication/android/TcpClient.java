/*
 * Implements ICommunication over TCP to the address and port given at construction. After init
 * loads timeouts from PosExchange, open connects through a non-blocking channel, checks it once
 * per second for up to the connect timeout, then switches it to blocking streams with a one-second
 * read timeout. read, write and close work on those streams, and each outcome is recorded in the
 * error field.
 */
package ru.galtatra.communication.android;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.channels.SocketChannel;

import ru.galtatra.communication.ICommunication;
import ru.galtatra.connector.lib.PosExchange;
import ru.galtatra.connector.utils.Utils;

public class TcpClient implements ICommunication {

    /**
     * Milliseconds; it serves both as the polling interval while connecting and as the socket read
     * timeout.
     */
    private static int delaySec = 1000;
    private InputStream mInputStream = null;
    private OutputStream mOutputStream = null;
    private SocketChannel mSocketChannel = null;
    private String terminalIPAddress = null;
    private int terminalIPPort = 0;
    private String logName = "TCPIP ";
    /**
     * Package-private, unlike the other fields, so other classes in this package can read or set
     * it directly.
     */
    ICommunication.ErrorCommunication error = ErrorCommunication.NO_INIT;
    private String addErrDescription = "";
    private boolean init = false;
    private boolean open = false;
    private int connectTimeOut = 30;
    private int receiveTimeOut = 30;
    private DeviceType mDeviceType = DeviceType.TCPIPTYPE;


    /**
     * Leaves the address null and the port 0, so open returns ERR_OPEN unless the two-argument
     * constructor was used.
     */
    public TcpClient() {
        Utils.d(logName + "Create TCPIP connection");
    }

    public TcpClient(String ipaddress, int port) {
        this();
        this.terminalIPAddress = ipaddress;
        this.terminalIPPort = port;
    }


    @Override
    public boolean isInit() {
        return this.init;
    }

    @Override
    public boolean isOpen() {
        return this.open;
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
            if (terminalIPAddress == null || terminalIPPort == 0)
                Utils.e("IP address is " + terminalIPAddress + " IP port is " + terminalIPPort);
            else {
                try {
                    mSocketChannel = SocketChannel.open();
                    // Non-blocking mode makes connect return at once, so the loop below can limit
                    // how long the wait lasts.
                    mSocketChannel.configureBlocking(false);
                    mSocketChannel.connect(new InetSocketAddress(terminalIPAddress, terminalIPPort));
                    Utils.d("Connect to " + terminalIPAddress + ":" + terminalIPPort);
                    // seconds left to wait for the connection
                    int timeLeft = connectTimeOut;
                    // Example with connectTimeOut 30: timeLeft counts down 29, 28 and so on, and
                    // on the 31st unfinished check it reaches -1 and the channel is closed, after
                    // 30 one-second sleeps. An interrupt also closes the channel and ends the
                    // wait.
                    while (!mSocketChannel.finishConnect()) {
                        try {
                            timeLeft--;
                            if (timeLeft < 0) {
                                try {
                                    mSocketChannel.close();
                                    mSocketChannel = null;
                                    break;
                                } catch (Exception e) {
                                    ;
                                }
                            }
                            Thread.sleep(delaySec);
                        } catch (InterruptedException ex1) {
                            try {
                                mSocketChannel.close();
                                mSocketChannel = null;
                                break;
                            } catch (Exception ex2) {
                                ;
                            }
                        }
                    }

                    // A null channel here means the wait timed out or was interrupted, so err
                    // stays ERR_OPEN.
                    if (mSocketChannel != null) {
                        // The channel is returned to blocking mode because the socket's streams
                        // cannot be used while the channel is non-blocking. With SO_TIMEOUT set, a
                        // read waits at most one second.
                        mSocketChannel.configureBlocking(true);
                        mSocketChannel.socket().setSoTimeout(delaySec);
                        mInputStream = mSocketChannel.socket().getInputStream();
                        mOutputStream = mSocketChannel.socket().getOutputStream();
                        Utils.d("mInputStream " + mInputStream);
                        Utils.d("mOutputStream " + mOutputStream);
                        err = ErrorCommunication.OK;
                        open = true;
                    }
                } catch (Throwable e) {
                    Utils.d("ERROR");
                    if (mSocketChannel != null) {
                        try {
                            mSocketChannel.close();
                        } catch (IOException ex3) {
                            ;
                        }
                    }
                    mSocketChannel = null;
                    mInputStream = null;
                    mOutputStream = null;
                }
            }
        }

        if (err != ErrorCommunication.OK)
            Utils.d(logName + "open error");

        error = err;
        return err.ordinal();
    }


    @Override
    public int read(byte[] data) {
        int readed = -1;
        if (data != null && data.length > 0) {
            try {
                readed = mInputStream.read(data);
            } catch (IOException e) {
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
        if (mSocketChannel != null) {
            try {
                mSocketChannel.close();
            } catch (IOException ex1) {
                Utils.e(logName + "Socket Disconnect error " + ex1.getMessage());
            } finally {
                mSocketChannel = null;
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
