/*
 * Drives a payment terminal over a USB or Bluetooth connection by exchanging JSON messages wrapped
 * in BER-TLV packages, and acts as the terminal's network proxy. Each public operation builds an
 * Rpc, and the synchronized execute sends it and then serves the terminal's own requests until a
 * result, an error or two silent reads end the exchange. Those requests cover opening, writing,
 * reading and closing a TCP socket, printing, status and continue-or-break. Connection callbacks
 * move the shared state that listeners observe and that gates every read. start() must open a
 * connection before operations can run, and the single instance comes from getInstance.
 */
package com.dorrania.skypos;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.os.SystemClock;
import android.text.TextUtils;

import com.dorrania.skypos.bluetooth.BluetoothConnection;
import com.dorrania.skypos.connection.Connection;
import com.dorrania.skypos.connection.ConnectionListener;
import com.dorrania.skypos.connection.ConnectionType;
import com.dorrania.skypos.data.ActivationResult;
import com.dorrania.skypos.data.ConnectionParams;
import com.dorrania.skypos.data.DataParams;
import com.dorrania.skypos.data.ReceiveDataParams;
import com.dorrania.skypos.data.ReconciliationResult;
import com.dorrania.skypos.data.Rpc;
import com.dorrania.skypos.data.RpcError;
import com.dorrania.skypos.data.StatusParams;
import com.dorrania.skypos.data.TmsResult;
import com.dorrania.skypos.data.TransactionParams;
import com.dorrania.skypos.data.TransactionResult;
import com.dorrania.skypos.usb.UsbConnection;
import com.dorrania.usbpos.SocketManager;
import com.dorrania.usbpos.State;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.payneteasy.tlv.BerTag;
import com.payneteasy.tlv.BerTlv;
import com.payneteasy.tlv.BerTlvs;

import app.logging.LogFactory;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SkyPosDriver implements PosDriver {

    private static SkyPosDriver instance;

    /**
     * Id stamped on each new request. It is shared by all operations, advanced once per execute,
     * and wrapped back to 0 after 100000.
     */
    private static int rpcId = 1;
    /**
     * Read timeout for the next response. It is static and is overwritten by the timeouts the
     * terminal sends in Status, Connect, SendData and ReceiveData requests, so a value set by the
     * terminal carries into later operations until setTimeout replaces it.
     */
    private static int timeoutMs = 10_000;
    /**
     * ISO 4217 numeric code, sent together with "RUB" and two minor-unit digits.
     */
    private final int currencyCode = 643;

    /**
     * Count of reads in a row that returned nothing; the second one ends the operation as a lost
     * connection.
     */
    private static int failCount = 0;
    /**
     * Retries already made by sendSuccessData; reset to 0 after any successful send.
     */
    private static int sendRetries = 0;

    /**
     * Receipt text built from Print requests, one line per request. It is cleared on a "Started"
     * or "OK" result and copied into the record's slip when a Result or ReconciliationResult
     * arrives.
     */
    private static StringBuffer printBuffer = new StringBuffer();

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    /**
     * While true, responses whose id differs from the request id are skipped. The first matching
     * response turns it off so the terminal's own requests, which carry their own ids, are
     * handled; execute turns it back on at the end.
     */
    private boolean checkResponseId = true;

    /**
     * 1 MiB accumulation buffer reused by every readResponse call.
     */
    private final byte[] receiveBuffer = new byte[1024 * 1024];

    /**
     * Volatile so that an interrupt() call from another thread is seen by the response loop while
     * execute holds the lock.
     */
    private volatile boolean interrupted = false;
    /**
     * Set from the NeedToReboot flag of a Result and read by activate() after its exchange;
     * execute clears it at the start.
     */
    private volatile boolean needReboot = false;

    /**
     * TCP socket the driver opens, writes and reads on the terminal's behalf.
     */
    private final SocketManager socket;
    private State state = State.STOPPED;
    private List<StateListener> stateListeners = new ArrayList<>();

    /**
     * Guards start and stop against repeated calls, and ends the read loops once stop() runs.
     */
    private boolean stopped = true;

    /**
     * Chosen by the last setUsbDevice or setBluetoothDevice call; USB unless changed.
     */
    private ConnectionType connectionType = ConnectionType.USB;

    private BluetoothDevice bluetoothDevice;
    private UsbDevice usbDevice;

    private InetSocketAddress serverAddress;

    /**
     * Weak so the driver does not keep the context alive; once it has been collected, start()
     * opens no connection.
     */
    private WeakReference<Context> contextRef;
    private Connection connection;

    /**
     * Lazily creates the single driver, holding the application context; later calls replace the
     * held reference with the given context as is.
     */
    public static PosDriver getInstance(Context context) {
        if (instance == null) {
            instance = new SkyPosDriver(context);
        } else {
            instance.contextRef = new WeakReference<>(context);
        }
        return instance;
    }

    private SkyPosDriver(Context context) {
        this.socket = new SocketManager();
        this.contextRef = new WeakReference<>(context.getApplicationContext());
    }

    static class BerTags {
        static final BerTag PACKET = new BerTag(0x3F, 0x6E);
        static final BerTag PACKET_NUMBER = new BerTag(0x1F, 0x84, 0x43);
        static final BerTag PACKET_COUNT = new BerTag(0x1F, 0x84, 0x44);
        static final BerTag PACKET_DATA = new BerTag(0x1F, 0x84, 0x00);
        static final BerTag tag1F8401 = new BerTag(0x1F, 0x84, 0x01);
    }

    /**
     * Opens a new connection for the selected device type, or reopens the previous connection if
     * no matching device is set. The connection reports back through connectionListener, so the
     * state becomes READY only when onReady fires, not when this returns. A second call while
     * started is ignored; with no context left, the driver is marked started but nothing opens.
     */
    @Override
    public void start() {
        LogFactory.getLog("SkyPosDriver").verbose("start");
        if (!stopped) return;
        stopped = false;
        Context context = contextRef.get();

        if (context != null) {
            if (connectionType == ConnectionType.BLUETOOTH && bluetoothDevice != null) {
                connection = new BluetoothConnection(bluetoothDevice);
                connection.setListener(connectionListener);
                connection.open();
            } else if (connectionType == ConnectionType.USB && usbDevice != null) {
                connection = new UsbConnection(context, usbDevice);
                connection.setListener(connectionListener);
                connection.open();
            } else {
                if (connection != null) {
                    connection.setListener(connectionListener);
                    connection.open();
                }
            }
        }
    }

    /**
     * Closes the connection; the state change arrives later through onClosed or onDisconnected.
     * Setting stopped first also makes running read loops exit.
     */
    @Override
    public void stop() {
        LogFactory.getLog("SkyPosDriver").verbose("stop");
        if (stopped) return;
        stopped = true;
        if (connection != null) {
            connection.close();
        }
    }

    /**
     * This and setBluetoothDevice only record the device and type; they take effect on the next
     * start(), and an open connection is not replaced.
     */
    @Override
    public void setUsbDevice(UsbDevice usbDevice) {
        this.connectionType = ConnectionType.USB;
        this.usbDevice = usbDevice;
    }

    @Override
    public void setBluetoothDevice(BluetoothDevice bluetoothDevice) {
        this.connectionType = ConnectionType.BLUETOOTH;
        this.bluetoothDevice = bluetoothDevice;
    }

    /**
     * Maps connection events to driver states; a disconnect and a close both give STOPPED, which
     * ends any running exchange through isReady.
     */
    private final ConnectionListener connectionListener = new ConnectionListener() {
        @Override
        public void onReady() {
            setState(State.READY);
        }

        @Override
        public void onDisconnected() {
            setState(State.STOPPED);
        }

        @Override
        public void onClosed() {
            setState(State.STOPPED);
        }

        @Override
        public void onPermissionDenied() {
            setState(State.PERMISSION_DENIED);
        }
    };

    @Override
    public State getState() {
        return state;
    }

    @Override
    public void addStateListener(StateListener listener) {
        stateListeners.add(listener);
    }

    /**
     * Logs every call but notifies listeners, on the calling thread, only when the state actually
     * changes.
     */
    private void setState(State state) {
        LogFactory.getLog("SkyPosDriver").info("State: %s", state);
        if (state != this.state) {
            this.state = state;
            for (StateListener l : stateListeners) {
                l.onStateUpdated(state);
            }
        }
    }

    /**
     * Any state except STOPPED and PERMISSION_DENIED counts as ready, including RUNNING, so reads
     * can go on while an operation is in progress.
     */
    private boolean isReady() {
        if (state == State.STOPPED || state == State.PERMISSION_DENIED) {
            return false;
        }
        return true;
    }

    /**
     * Sets the shared response timeout; the terminal can overwrite it during an operation.
     */
    @Override
    public void setTimeout(int timeout) {
        timeoutMs = timeout;
    }

    /**
     * Sends a Purchase with the amount in minor units: movePointRight(2) turns 12.34 into "1234"
     * and 5 into "500". The call returns only when execute finishes the exchange.
     */
    @Override
    public TransactionRecord pay(BigDecimal amount) {
        LogFactory.getLog("SkyPosDriver").info("pay");
        Rpc rpc = newRpc("Transaction");
        TransactionParams p = new TransactionParams();
        p.setOperation("Purchase");
        p.setAmount(amount.movePointRight(2).toString());
        p.setCurrency(new TransactionParams.Currency(
                currencyCode, "RUB", 2));
        rpc.setParams(gson.toJsonTree(p));
        return execute(rpc, TransactionType.PURCHASE);
    }

    @Override
    public TransactionRecord reversalLast() {
        LogFactory.getLog("SkyPosDriver").info("reversalLast");
        Rpc rpc = newRpc("Transaction");
        TransactionParams p = new TransactionParams();
        p.setOperation("ReversalLast");
        rpc.setParams(gson.toJsonTree(p));
        return execute(rpc, TransactionType.REVERSAL_LAST);
    }

    /**
     * Encodes the amount as pay does; the rrn is set only when given, otherwise that field is left
     * unset.
     */
    @Override
    public TransactionRecord refund(BigDecimal amount, String rrn) {
        LogFactory.getLog("SkyPosDriver").info("refund");
        Rpc rpc = newRpc("Transaction");
        TransactionParams p = new TransactionParams();
        p.setOperation("Refund");
        p.setAmount(amount.movePointRight(2).toString());
        p.setCurrency(new TransactionParams.Currency(
                currencyCode, "RUB", 2));
        if (rrn != null) {
            p.setRrn(rrn);
        }
        rpc.setParams(gson.toJsonTree(p));
        return execute(rpc, TransactionType.REFUND);
    }

    @Override
    public TransactionRecord closeDay() {
        LogFactory.getLog("SkyPosDriver").info("closeDay");
        return execute(newRpc("Reconciliation"), TransactionType.RECONCILIATION);
    }

    @Override
    public TransactionRecord testConnection() {
        LogFactory.getLog("SkyPosDriver").info("testConnection");
        return execute(newRpc("TestConnection"), TransactionType.TEST_CONNECTION);
    }

    /**
     * If the activation's Result carried NeedToReboot true, a Reboot is sent right after; its
     * record is dropped and the activation record is returned.
     */
    @Override
    public TransactionRecord activate() {
        LogFactory.getLog("SkyPosDriver").info("activation");
        TransactionRecord record = execute(newRpc("Activation"), TransactionType.ACTIVATION);
        if (needReboot) {
            reboot();
        }
        return record;
    }

    /**
     * The exchange ends as soon as the terminal answers "Started", without waiting for a Result.
     */
    public TransactionRecord reboot() {
        LogFactory.getLog("SkyPosDriver").info("reboot");
        return execute(newRpc("Reboot"), TransactionType.REBOOT);
    }

    @Override
    public TransactionRecord shortReport() {
        LogFactory.getLog("SkyPosDriver").info("shortReport");
        return execute(newRpc("ShortReport"), TransactionType.SHORT_REPORT);
    }

    @Override
    public TransactionRecord fullReport() {
        LogFactory.getLog("SkyPosDriver").info("fullReport");
        return execute(newRpc("FullReport"), TransactionType.FULL_REPORT);
    }

    /**
     * Only sets a flag; the operation stops only if the terminal later sends ContinueTransaction,
     * which is then answered with "break".
     */
    @Override
    public void interrupt() {
        LogFactory.getLog("SkyPosDriver").info("interrupt");
        interrupted = true;
    }

    /**
     * Uses the current rpcId without advancing it; execute advances it after the exchange.
     */
    private Rpc newRpc(String method) {
        Rpc rpc = new Rpc();
        rpc.setMethod(method);
        rpc.setId(rpcId);
        return rpc;
    }

    /**
     * Runs one whole exchange: sends the request, then reads messages until a final result, an
     * error, two empty reads, stop() or a non-ready state. Synchronized so only one operation
     * talks to the terminal at a time. The returned record stays unfinished on any early exit.
     */
    private synchronized TransactionRecord execute(Rpc rpc, TransactionType operationType) {
        LogFactory.getLog("SkyPosDriver").info("start %s", operationType);
        // Flags left by a previous operation are cleared so they apply only to this one.
        interrupted = false;
        needReboot = false;

        TransactionRecord record = new TransactionRecord(operationType);

        // When not ready, nothing is sent and the record comes back unfinished.
        if (!isReady()) {
            LogFactory.getLog("SkyPosDriver").error("Pos is not ready");
            return record;
        }

        setState(State.RUNNING);

        try {
            sendTlvs(encodeRpc(rpc));
        } catch (Exception e) {
            LogFactory.getLog("SkyPosDriver").error("fail to send message %s", e.toString());
            // Only RUNNING is rolled back, so a STOPPED set by the connection in the meantime is
            // kept.
            if (getState() == State.RUNNING) {
                setState(State.READY);
            }
            return record;
        }

        // "Result" and "ReconciliationResult" end the exchange, other requests keep it going
        responseLoop:
        while (!stopped && isReady()) {
            // null means no complete package arrived before the deadline.
            String response = readResponse(timeoutMs);
            if (response == null) {
                failCount++;
                LogFactory.getLog("SkyPosDriver").debug("failCount %s", failCount);
                // failCount is reset after each response, so this fires on the second empty read
                // in a row: at 1 the loop continues, at 2 the count resets to 0 and the exchange
                // ends.
                if (failCount % 2 == 0) {
                    failCount = 0;
                    LogFactory.getLog("SkyPosDriver").error("Lost connection to pos");
                    record.message = "Lost connection to pos";
                    break;
                }
                continue;
            }
            failCount = 0;

            Rpc r = parseRpc(response);
            // A response carrying an error ends the exchange with the record unfinished.
            if (r.getError() != null) {
                LogFactory.getLog("SkyPosDriver").error("got error %s", r.getError().getMessage());
                break;
            }
            // Until the first matching id, late replies to earlier requests are skipped; for
            // example, a request with id 7 ignores a reply with id 6.
            if (checkResponseId && (r.getId() == null || !r.getId().equals(rpc.getId()))) {
                LogFactory.getLog("SkyPosDriver").warn("skip response expectedId: %s, actualId: %s", rpc.getId(), r.getId());
                continue;
            }
            checkResponseId = false;

            String result = r.getResult();
            // "Started" means the terminal accepted the request, and print output restarts here.
            // For Reboot, this is the last message expected.
            if ("Started".equals(result)) {
                printBuffer = new StringBuffer();
                if (TransactionType.REBOOT.equals(operationType)) {
                    record.finished = true;
                    break;
                }
                continue;
            } else if ("OK".equals(result)) {
                printBuffer = new StringBuffer();
                LogFactory.getLog("SkyPosDriver").warn("get response OK");
                record.finished = true;
                break;
            }

            String method = r.getMethod();
            // A message with neither a known result nor a method is answered as an invalid
            // request, and the exchange ends.
            if (method == null) {
                LogFactory.getLog("SkyPosDriver").error("no request method");
                sendErrorResponse(r.getId(), RpcError.invalidRequest());
                break;
            }

            switch (method) {
                case "ReceiveData": {
                    // Reads from the proxied socket on the terminal's behalf and returns the bytes
                    // as Base64; the timeout it carries also becomes the driver's read timeout.
                    ReceiveDataParams params = gson.fromJson(r.getParamsObject(), ReceiveDataParams.class);
                    timeoutMs = params.getTimeout();
                    try {
                        socket.setTimeout(timeoutMs);
                    } catch (IOException | NullPointerException e) {
                        LogFactory.getLog("SkyPosDriver").error("setSocketTimeout failed: %s", e.toString());
                    }
                    try {
                        Integer length = params.getLength();
                        // Caps each read at 512 KiB, so a request for 600000 bytes reads at most
                        // 524288. A missing length fails on unboxing and is answered with an
                        // error.
                        if (length >= 1024 * 512) length = 1024 * 512;
                        String ret = EncodingUtils.toBase64(socket.read(length));
                        sendSuccessData(r.getId(), ret);
                    } catch (IOException | NullPointerException e) {
                        LogFactory.getLog("SkyPosDriver").error("readFromSocket failed: %s", e.toString());
                        sendError(r.getId());
                    }
                    break;
                }
                case "Print": {
                    // Appends the text as one receipt line.
                    JsonElement params = r.getParamsPrimitive();
                    printBuffer.append(params.getAsString());
                    printBuffer.append("\n");
                    sendSuccess(r.getId());
                    break;
                }
                case "Status": {
                    // Progress report; only the timeout it carries is used.
                    StatusParams params = gson.fromJson(r.getParamsObject(), StatusParams.class);
                    LogFactory.getLog("SkyPosDriver").info("Status %s", params.getStatus());
                    timeoutMs = params.getTimeout();
                    sendSuccess(r.getId());
                    break;
                }
                case "Result": {
                    // Without a Method field the message is neither acknowledged nor final, and
                    // the loop keeps reading.
                    JsonElement methodElement = r.getParamsObject().get("Method");
                    if (methodElement == null) {
                        LogFactory.getLog("SkyPosDriver").error("error while process result");
                        break;
                    }
                    String resultMethod = methodElement.getAsString();
                    switch (resultMethod) {
                        case "Activation":
                            ActivationResult activationResult = gson.fromJson(r.getParamsObject(),
                                    ActivationResult.class);
                            LogFactory.getLog("SkyPosDriver").info("got Tms %s, Keys %s", activationResult.getTms(), activationResult.getKeys());
                            record.applyActivationResult(activationResult);
                            break;
                        case "SessionTMS":
                            TmsResult tmsResult = gson.fromJson(r.getParamsObject(), TmsResult.class);
                            LogFactory.getLog("SkyPosDriver").info("got State %s", tmsResult.getState());
                            record.applyTmsResult(tmsResult);
                            break;
                        case "Transaction":
                            TransactionResult transactionResult = gson
                                    .fromJson(r.getParamsObject(), TransactionResult.class);
                            record.applyTransactionResult(transactionResult);
                            break;
                        // Other result kinds keep only their State text as the record's message; a
                        // missing State is just logged.
                        default:
                            try {
                                String state = r.getParamsObject().get("State").getAsString();
                                LogFactory.getLog("SkyPosDriver").info("got State %s", state);
                                record.setMessage(state);
                            } catch (NullPointerException e) {
                                LogFactory.getLog("SkyPosDriver").error("error while process result");
                            }
                            break;
                    }
                    // The Result is acknowledged, then ends the exchange as finished, with the
                    // receipt printed so far as its slip.
                    sendSuccess(r.getId());
                    record.finished = true;
                    record.slip = printBuffer.toString();
                    updateNeedReboot(r);
                    // NeedReconciliation adds a notice after any existing message, separated by a
                    // space.
                    if (checkReconciliation(r)) {
                        if (TextUtils.isEmpty(record.message)) {
                            record.message = "Требуется провести сверку итогов";
                        } else {
                            record.message += " Требуется провести сверку итогов";
                        }
                    }
                    break responseLoop;
                }
                case "Connect": {
                    // Opens the TCP connection the terminal asked for, with a 512 KiB buffer.
                    // Failures are reported back as a runtime error rather than ending the
                    // exchange.
                    ConnectionParams params = gson.fromJson(r.getParamsObject(), ConnectionParams.class);
                    String host = params.getHost();
                    int port = params.getPort();
                    timeoutMs = params.getTimeout();
                    LogFactory.getLog("SkyPosDriver").debug("Host address %s:%s", host, port);
                    serverAddress = new InetSocketAddress(host, port);
                    try {
                        socket.open(serverAddress, timeoutMs);
                        socket.setBufferSize(1024 * 512);
                        sendSuccess(r.getId());
                    } catch (IOException | NullPointerException e) {
                        LogFactory.getLog("SkyPosDriver").error("connectSocket failed: %s", e.toString());
                        sendError(r.getId());
                    }
                    break;
                }
                case "SendData": {
                    DataParams params = gson.fromJson(r.getParamsObject(), DataParams.class);
                    timeoutMs = params.getTimeout();
                    try {
                        socket.setTimeout(timeoutMs);
                    } catch (IOException | NullPointerException e) {
                        LogFactory.getLog("SkyPosDriver").error("setSocketTimeout failed: %s", e.toString());
                    }
                    try {
                        // Writes the Base64-decoded bytes to the socket; a write failure is
                        // answered with an error.
                        socket.write(EncodingUtils.fromBase64(params.getData()));
                        sendSuccess(r.getId());
                    } catch (IOException | NullPointerException e) {
                        LogFactory.getLog("SkyPosDriver").error("writeToSocket failed: %s", e.toString());
                        sendError(r.getId());
                    }
                    break;
                }
                case "Disconnect": {
                    // Answered with success even when closing failed.
                    try {
                        socket.close();
                    } catch (IOException | NullPointerException e) {
                        LogFactory.getLog("SkyPosDriver").error("closeSocket failed: %s", e.toString());
                    }
                    sendSuccess(r.getId());
                    break;
                }
                case "ContinueTransaction": {
                    // The reply is "break" if interrupt() was called during this operation,
                    // otherwise "continue".
                    Rpc answer = new Rpc();
                    answer.setId(r.getId());
                    if (interrupted) {
                        answer.setResult("break");
                    } else {
                        answer.setResult("continue");
                    }
                    sendResponse(answer);
                    break;
                }
                case "ReconciliationResult":
                    // Reconciliation ends with this message instead of a Result; it is
                    // acknowledged and ends the exchange as finished.
                    ReconciliationResult reconciliationResult = gson
                            .fromJson(r.getParamsObject(),ReconciliationResult.class);
                    sendSuccess(r.getId());
                    record.applyReconciliationResult(reconciliationResult);
                    record.slip = printBuffer.toString();
                    record.finished = true;
                    break responseLoop;
                default:
                    // Unknown methods get a method-not-found error, and the loop keeps reading.
                    sendErrorResponse(r.getId(), RpcError.methodNotFound());
                    break;
            }
        }

        // Advanced on every exit from the loop, finished or not; after id 100000 the next id is 0.
        rpcId++;
        if (rpcId > 100_000) {
            rpcId = 0;
        }
        checkResponseId = true;

        LogFactory.getLog("SkyPosDriver").info("end %s", operationType);

        // A STOPPED or PERMISSION_DENIED state set by the connection during the exchange is left
        // as is.
        if (getState() == State.RUNNING) {
            setState(State.READY);
        }
        return record;
    }

    private void updateNeedReboot(Rpc r) {
        needReboot = readBooleanParam("NeedToReboot", r);
    }

    private boolean checkReconciliation(Rpc r) {
        return readBooleanParam("NeedReconciliation", r);
    }

    /**
     * A missing params object or parameter throws NullPointerException and reads as false.
     */
    private boolean readBooleanParam(String paramName, Rpc r) {
        try {
            boolean value = r.getParamsObject().get(paramName).getAsBoolean();
            LogFactory.getLog("SkyPosDriver").debug("Got %s param %s", paramName, value);
            return value;
        } catch (NullPointerException e) {
            return false;
        }
    }

    private void sendSuccess(Integer id) {
        sendSuccessData(id, null);
    }

    /**
     * The result is "Success", or the data itself when given. On a send failure it waits 500 ms
     * and retries recursively while sendRetries is at most 2. Starting from 0, that gives up to
     * four attempts, after which the reply is dropped.
     */
    private void sendSuccessData(Integer id, String data) {
        Rpc answer = new Rpc();
        answer.setId(id);
        answer.setResult("Success");
        if (data != null) {
            answer.setResult(data);
        }
        try {
            sendTlvs(encodeRpc(answer));
            sendRetries = 0;
        } catch (Exception e) {
            LogFactory.getLog("SkyPosDriver").warn("fail to sendSuccess %s", e.toString());
            if (sendRetries > 2) return;
            SystemClock.sleep(500);
            sendRetries++;
            sendSuccessData(id, data);
        }
    }

    private void sendError(Integer id) {
        sendErrorResponse(id, RpcError.runtimeError());
    }

    private void sendErrorResponse(Integer id, RpcError error) {
        Rpc answer = new Rpc();
        answer.setId(id);
        answer.setError(error);
        sendResponse(answer);
    }

    /**
     * Send failures are only logged, with no retry.
     */
    private void sendResponse(Rpc rpc) {
        try {
            sendTlvs(encodeRpc(rpc));
        } catch (Exception e) {
            LogFactory.getLog("SkyPosDriver").error("Error to send response rpc: %s", e.toString());
        }
    }

    private Rpc parseRpc(String response) {
        Rpc rpc = gson.fromJson(response, Rpc.class);
        LogFactory.getLog("SkyPosDriver").info("Command received %s", response);
        return rpc;
    }

    /**
     * Serializes the Rpc to JSON and splits it into packages through TlvCodec.packPackages, with a
     * limit of 8192.
     */
    private BerTlvs encodeRpc(Rpc rpc) throws IOException {
        String command = gson.toJson(rpc);
        LogFactory.getLog("SkyPosDriver").info("Sending %s", command);
        return TlvCodec.packPackages(command, 8192);
    }

    /**
     * Writes each top-level TLV separately, in list order. A missing connection is reported as an
     * IOException, so callers treat it like any send failure.
     */
    private void sendTlvs(BerTlvs tlvs) throws IOException {
        if (connection == null) {
            throw new IOException("Connection is null");
        }
        for (BerTlv p : tlvs.getList()) {
            connection.write(TlvCodec.encodeTlv(p));
        }
    }

    /**
     * Collects chunks until they form a complete message or the deadline passes; the deadline is
     * timeoutMs plus 5 s, so 10000 gives 15 s. After each chunk, everything received so far is
     * unpacked, and a parse failure is taken as an incomplete message. Returns null on timeout, on
     * stop, in a non-ready state, or when data would overflow the 1 MiB buffer.
     */
    private String readResponse(int timeoutMs) {
        if (stopped || !isReady()) return null;
        long lastResponseTime = System.currentTimeMillis() + timeoutMs + 5000L;
        int posAvailable;
        int receiveBufferPos = 0;
        Arrays.fill(receiveBuffer, (byte) 0);
        String res = null;
        while (System.currentTimeMillis() < lastResponseTime && !stopped && isReady()) {
            byte[] b = readChunk();
            if (b == null) continue;
            posAvailable = b.length;
            if (posAvailable > receiveBuffer.length - receiveBufferPos) {
                LogFactory.getLog("SkyPosDriver").error("Response exceeds receive buffer size %s", receiveBuffer.length);
                break;
            }
            System.arraycopy(b, 0, receiveBuffer, receiveBufferPos, posAvailable);
            receiveBufferPos += posAvailable;
            LogFactory.getLog("SkyPosDriver").verbose("posRead %s bytes", posAvailable);
            try {
                byte[] data = Arrays.copyOf(receiveBuffer, receiveBufferPos);
                res = TlvCodec.unpackPackages(data);
                break;
            } catch (Exception e) {
                LogFactory.getLog("SkyPosDriver").warn("Can't parse tlv: %s. Continue reading", e.toString());
            }
        }
        return res;
    }

    /**
     * Any failure, including a missing connection, becomes null, which readResponse skips before
     * polling again.
     */
    private byte[] readChunk() {
        try {
            if (connection == null) {
                throw new IOException("Connection is null");
            }
            return connection.drainBuffer();
        } catch (Exception e) {
            return null;
        }
    }
}
