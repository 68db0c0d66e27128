// Stand-in for the POS terminal's built-in serial port (android.device.serial, device firmware API,
// not part of Android; not rebuilt): there is no port here, so opening it fails and it has no streams.
package android.device.serial;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SerialPort {
    public int open(int timeout) throws IOException {
        throw new IOException("no serial port on this device");
    }

    public int close() {
        return -1;
    }

    public InputStream getInputStream() {
        return null;
    }

    public OutputStream getOutputStream() {
        return null;
    }
}
