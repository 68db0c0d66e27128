// Stand-in for the serial-port interface of the USB-serial library the code reaches under its
// shortened name com.b.b.i; only the read callback (i.g) is used.
package com.b.b;

public interface i {

    /** Receives each block of bytes read from the device. */
    interface g {
        void onReceivedData(byte[] data);
    }
}
