// Stand-in for a CAS-protocol scale on a USB serial line (ScalesType.CAS, driven by
// scales_driver/driver/CasScalesDriver). It reads what the host sends and answers: ENQ (0x05) with
// ACK (0x06); ENQ DC1 (0x05 0x11) with ACK and a weight frame SOH STX status sign weight(6) unit BCC
// ETX EOT, the weight being what lies on the platform (setWeight). Connect its two ends to a
// transport, e.g. the host's bytes from the USB connection and a callback that hands the reply back.
package com.melrinia.cashdesk.stub.device;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

public class CasScale {

    private static final byte ENQ = 0x05;
    private static final byte ACK = 0x06;
    private static final byte DC1 = 0x11;

    private volatile double weight;

    /** Puts a load of this many kilograms on the platform. */
    public void setWeight(double weight) {
        this.weight = weight;
    }

    /** The reply to a block of bytes from the host, or an empty array when nothing is asked. */
    public byte[] answer(byte[] fromHost) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int n = 0; n < fromHost.length; n++) {
            if (fromHost[n] != ENQ) continue;
            out.write(ACK);
            if (n + 1 < fromHost.length && fromHost[n + 1] == DC1) {
                byte[] frame = frame();
                out.write(frame, 0, frame.length);
                n++;
            }
        }
        return out.toByteArray();
    }

    private byte[] frame() {
        String value = String.format(Locale.US, "%06.2f", Math.abs(weight));
        byte[] body = ("S" + (weight < 0 ? "-" : " ") + value + "kg").getBytes(StandardCharsets.US_ASCII);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x01);
        out.write(0x02);
        out.write(body, 0, body.length);
        byte bcc = 0;
        for (byte b : body) bcc ^= b;
        out.write(bcc);
        out.write(0x03);
        out.write(0x04);
        return out.toByteArray();
    }

    /** Host side of a line: where the reply goes. */
    public interface Line {
        void toHost(byte[] data);
    }

    /** Answers, on its own thread, every block read from the host until the stream ends. */
    public Thread serve(final InputStream fromHost, final Line line) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buffer = new byte[64];
                try {
                    int n;
                    while ((n = fromHost.read(buffer)) > 0) {
                        byte[] block = new byte[n];
                        System.arraycopy(buffer, 0, block, 0, n);
                        byte[] reply = answer(block);
                        if (reply.length > 0) line.toHost(reply);
                    }
                } catch (IOException ignored) {
                    // the host closed the line
                }
            }
        }, "cas-scale");
        thread.setDaemon(true);
        thread.start();
        return thread;
    }
}
