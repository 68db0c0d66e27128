/*
 * Runs request and reply exchanges with a fiscal device over two byte queues. execute puts the
 * connection prefix on a request, clears stale input, and puts the encoded frame on the outgoing
 * queue. When a reply is expected, it reads one frame back and hands it to the request for
 * decoding. receive joins incoming chunks until they form an ACK or a complete STX…ETX frame. The
 * public methods and the send and receive helpers synchronize on the connection, so one exchange
 * ends before another starts.
 */
package com.melrinia.cashdesk.hardware.afp.connection;

import com.melrinia.cashdesk.hardware.afp.command.BaseAfpCommand;
import com.melrinia.cashdesk.hardware.afp.exception.AfpException;
import com.melrinia.cashdesk.hardware.afp.request.AfpRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

public class AfpConnection {
    /**
     * Chunks arriving from the device; one frame may span several chunks, and receive joins them.
     */
    private BlockingQueue<byte[]> incoming;
    private BlockingQueue<byte[]> outgoing;
    /**
     * Set on every request in execute, replacing the request's own default prefix before it is
     * encoded.
     */
    private String prefix;
    protected FrameListener listener;

    public AfpConnection(String prefix, BlockingQueue<byte[]> incoming, BlockingQueue<byte[]> outgoing, FrameListener listener) {
        this.incoming = incoming;
        this.outgoing = outgoing;
        this.listener = listener;
        this.prefix = prefix;
    }

    /**
     * Throws AfpException unless the first byte of the reply to ENQ is ACK; a full STX frame in
     * reply also fails. Unlike execute, it does not clear incoming first.
     */
    public synchronized void ensureReady() {
        if (!ping())
            throw new AfpException("Невозможно начать работу с ККМ");
    }

    // Sends ENQ and expects ACK in reply
    private boolean ping() {
        sendControl((byte) 0x05);
        return readFrame()[0] == 0x06;
    }

    public synchronized <R extends BaseAfpCommand> R execute(AfpRequest<R> request) {
        request.setPrefix(prefix);
        // Drops leftover input so that bytes from an earlier exchange are not read as this reply.
        incoming.clear();
        send(request.encode());
        // Requests with responseRequired set to false are sent without reading any reply, and
        // execute returns null.
        return request.isResponseRequired() ? readResponse(request) : null;
    }

    private synchronized <R extends BaseAfpCommand> R readResponse(AfpRequest<R> request) {
        byte[] frame = readFrame();
        // A bare ACK passes readFrame's check but is rejected here, because a response must be a
        // full STX frame.
        if (frame[0] != 0x02)
            throw new AfpException("Неожидаемый формат ответа");
        return request.parseResponse(frame);
    }

    protected synchronized byte[] receive() throws IOException {
        try {
            ByteArrayOutputStream recieveBuffer = new ByteArrayOutputStream();
            // Counts empty polls across the whole frame and is not reset when data arrives. The
            // sixth 5-second timeout, about 30 s of silence in total, throws a plain
            // RuntimeException rather than AfpException.
            int emptyPolls = 0;
            while (true) {
                byte[] b = incoming.poll(5, TimeUnit.SECONDS);
                if (b == null) {
                    if (emptyPolls++ > 4)
                        throw new RuntimeException("Превышено время ожидания ответа");
                    continue;
                }
                recieveBuffer.write(b);
                // Completeness is tested on the whole buffer, so a frame split over several chunks
                // is recognised once its last chunk arrives.
                b = recieveBuffer.toByteArray();
                // Complete on ACK, or on STX ... ETX followed by two checksum bytes
                if (b[0] == 0x06)
                    break;
                // The length test needs at least five bytes, so a bare STX ETX c1 c2 never ends a
                // frame.
                if (b.length > 4 && b[0] == 0x02 && b[b.length - 3] == 0x03)
                    break;
            }
            return recieveBuffer.toByteArray();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new AfpException(e);
        }
    }

    private synchronized byte[] readFrame() {
        try {
            byte[] data = receive();
            switch (data[0]) {
                case 0x02:
                case 0x06:
                    break;
                default:
                    // data[0] is a signed byte, so a flag of 0x80 shows as -128 in the message.
                    throw new AfpException("Неизвестный флаг ответа " + data[0]);
            }
            // Only frames that start with STX or ACK reach the listener; any other first byte
            // throws before this call.
            listener.onReceived(data);
            return data;
        } catch (IOException e) {
            throw new AfpException(e);
        }
    }

    private synchronized void sendControl(byte command) {
        send(new byte[]{command});
    }

    protected synchronized void send(byte[] frame) {
        try {
            // The listener is told before put, which blocks while the outgoing queue is full, so
            // onSent can fire for a frame that is never queued.
            listener.onSent(frame);
            outgoing.put(frame);
        } catch (InterruptedException e) {
            throw new AfpException(e);
        }
    }
}
