package com.melrinia.cashdesk.hardware.incotex.connection;

import com.melrinia.cashdesk.hardware.incotex.command.BaseCommand;
import com.melrinia.cashdesk.hardware.incotex.exception.IncotexException;
import com.melrinia.cashdesk.hardware.incotex.response.AbstractCommandResponse;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Connection
 */
public class DeviceConnection implements AutoCloseable {
    private InputStream input;
    private OutputStream output;
    private OfdSyncThread syncThread;
    private ConnectionListener listener;

    /**
     * Connection constructor
     *
     * @param input    {@link InputStream}
     * @param output   {@link OutputStream}
     * @param listener {@link ConnectionListener}
     */
    public DeviceConnection(InputStream input, OutputStream output, ConnectionListener listener) {
        this.input = input;
        this.output = output;
        this.listener = listener;
    }

    /**
     * Start OFD Sync Thread
     *
     * @param isSync {@link boolean}
     */
    public void startSync(boolean isSync) {
        if (isSync) {
            syncThread = new OfdSyncThread(this, listener);
            syncThread.start();
        }
    }

    /**
     * Execute device command
     *
     * @param command {@link BaseCommand}
     * @param <R>     {@link AbstractCommandResponse}
     * @return {@link AbstractCommandResponse}
     */
    public synchronized <R extends AbstractCommandResponse> R execute(BaseCommand<R> command) {
        // Synchronized because OfdSyncThread sends commands on this same connection, and a request
        // and its reply must not interleave with another command.
        command.afterSend();
        writeFrame(command.toFrame());
        return parseResponse(command);
    }

    /**
     * Parse response
     *
     * @param cmd {@link BaseCommand}
     * @param <R> {@link AbstractCommandResponse}
     * @return {@link AbstractCommandResponse}
     */
    private <R extends AbstractCommandResponse> R parseResponse(BaseCommand<R> cmd) {
            byte[] frame = readFrame();
            if (frame[0] != 2)
                throw new IncotexException("Неожидаемый формат ответа");
            return cmd.parseResponse(frame);
    }

    /**
     * Read Byte
     *
     * @return {@link int}
     */
    private int readByte() throws IOException {
        // Polls available() for up to 10 seconds, and the deadline restarts for every byte.
        long to = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < to) {
            if (input.available() > 0) {
                return input.read();
            }
        }
        throw new IncotexException("Превышено время ожидания ответа");
    }

    /**
     * Read frame from the stream
     *
     * @return {@link byte[]}
     */
    private byte[] readFrame() {
        try {
            while (true) {
                // Byte 2 starts a frame and 6 is skipped. 5 is answered with a single byte 1 and
                // the wait continues. Any other byte aborts.
                int nextByte = readByte();
                if (nextByte == 2) {
                    break;
                } else if (nextByte == 6) {
                    continue;
                } else if (nextByte == 5) {
                    writeByte((byte) 1);
                } else {
                    throw new IncotexException("Неизвестный флаг ответа " + nextByte);
                }
            }
            // The length is little-endian: 0x10 then 0x00 give 16. The frame is then 19 bytes,
            // with the start flag and both length bytes put back.
            int len = readByte() | (readByte() << 8);
            if (len == -1) {
                throw new IncotexException("Неожиданный конец потока");
            }
            byte[] result = new byte[len + 3]; //флаг начала пакета + len.
            result[0] = 2;
            result[1] = (byte) (len & 0xff);
            result[2] = (byte) ((len >> 8) & 0xff);
            for (int i = 3; i < result.length; i++) {
                result[i] = (byte) readByte();
            }
            listener.onReceived(result);
            return result;
        } catch (IOException e) {
            throw new IncotexException(e);
        }
    }

    /**
     * Write byte to Stream
     *
     * @param c {@link byte}
     */
    private void writeByte(byte c) {
        writeFrame(new byte[]{c});
    }

    /**
     * Write frame bytes
     *
     * @param src {@link byte[]}
     */
    private void writeFrame(byte[] src) {
        try {
            // The listener sees the bytes before the write, so a failed write is still logged. Any
            // error is wrapped in IncotexException.
            listener.onSent(src);
            output.write(src);
            output.flush();
        } catch (Throwable e) {
            throw new IncotexException(e);
        }
    }

    /**
     * Stop OFD Sync Thread
     */
    @Override
    public void close() {
        // Waits while the thread reports running, checking every 100 ms for at most 10 seconds,
        // then drops the reference either way.
        if (syncThread != null) {
            syncThread.interrupt();
            long to = System.currentTimeMillis() + 10000;
            while (syncThread.isRunning() && System.currentTimeMillis() < to) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            syncThread = null;
        }
    }
}
