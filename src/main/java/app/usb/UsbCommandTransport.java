/*
 * Drives a vendor-specific USB interface through one bulk OUT/IN endpoint pair, using a framed
 * command protocol. A caller requests permission, then calls connect, which opens the device,
 * claims the interface, picks the endpoints and runs one status exchange; write and read then
 * split data into 508-byte chunks for cmdBulkOut and cmdBulkIn. Each frame has a 4-byte header: a
 * sequence number and a frame type in the low nibbles of bytes 0 and 1, checksum nibbles in their
 * high halves, and the little-endian payload length in bytes 2–3. Status replies carry a 32-bit
 * count in bytes 16–19, kept in m_pendingSize, which caps how much cmdBulkOut sends. The
 * connection, endpoints, 4-bit sequence counter and pending count are shared by all transfers;
 * each exchange is tried up to three times, with endpoint halts cleared between tries.
 */
package app.usb;

import android.app.PendingIntent;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

public class UsbCommandTransport {
    public int getVersion(){ return 101; }

    public UsbCommandTransport(UsbManager usbManager)
    {
        this.usbManager = usbManager;
    }

    /**
     * Returns -1 when the device has no matching interface, otherwise 0, whether or not a request
     * was made; the grant itself arrives later through the PendingIntent.
     */
    public int requestPermission(UsbDevice device, PendingIntent intent)
    {
        UsbInterface intf = findInterface(device);
        if (intf == null)
            return -1;
        if (!usbManager.hasPermission(device))
            usbManager.requestPermission(device, intent);
        return 0;
    }

    /**
     * Returns 0 on success, -1 without permission, -4 if open or claim fails, -2 without both bulk
     * endpoints, and -3 if the first status exchange fails; every failure after opening closes the
     * connection again.
     */
    public int connect(UsbDevice device)
    {
        if (!usbManager.hasPermission(device))
            return -1;
        UsbInterface intf = findInterface(device);
        // A null interface is only logged here; openAndClaim then returns false, so connect
        // returns -4.
        if (intf == null)
            this.log("connect intf==null\n");

        // Also closes any earlier connection and sets m_intf, which the endpoint scan below reads.
        if (!openAndClaim(device, intf))
            return -4;
        UsbEndpoint epIN = null;
        UsbEndpoint epOUT = null;

        for(int i=0; i<m_intf.getEndpointCount(); i++)
        {
            UsbEndpoint tmp = m_intf.getEndpoint(i);
            // Stops once both directions are found and at least two endpoints have been checked;
            // until then a later bulk endpoint replaces an earlier one of the same direction.
            if ((epIN != null) && (epOUT != null) && (i >= 2))
                break;
            if (tmp.getType() != UsbConstants.USB_ENDPOINT_XFER_BULK)
                continue;
            // Any direction other than OUT is taken as IN.
            if (tmp.getDirection() == UsbConstants.USB_DIR_OUT)
                epOUT = tmp;
            else
                epIN = tmp;
        }

        if ((epIN == null) || (epOUT == null))
        {
            openAndClaim(null, null);
            return -2;
        }
        m_epIn = epIN;
        m_epOut = epOUT;
        this.log("epout:" + m_epOut.getAddress() + " epin:"+ m_epIn.getAddress()+"\n");
        // With the counter at 0, the first command sent, the status request below, uses sequence
        // 1.
        m_sequence = 0;
        m_pendingSize = 0;
        // Confirms that the device speaks the protocol and seeds m_pendingSize before any write.
        m_status_err = this.fetchStatus();
        if (m_status_err < 0)
        {
            openAndClaim(null, null);
            return -3;
        }
        m_opened = true;
        return 0;
    }

    /**
     * Returns 0 in every case; it only closes the connection when connect fully succeeded.
     */
    public int disconnect()
    {
        if (!m_opened)
            return 0;
        openAndClaim(null, null);
        m_opened = false;
        return 0;
    }

    /**
     * Must follow a successful connect. Returns the number of bytes accepted, or cmdBulkOut's code
     * (zero or negative) if the very first chunk fails.
     */
    public int write(byte[] in_data, int size)
    {
        byte[] data = new byte[512];
        int done = 0;
        while (done < size)
        {
            int ret = 0;
            int todo = size - done;
            // 508 is the 512-byte frame less the 4-byte header.
            if (todo > 508)
                todo = 508;
            for (int i=0; i<todo; i++)
                data[i] = in_data[done + i];
            ret = cmdBulkOut(data, todo);
            if (ret <= 0) {
                this.log("cmdBulkOut ret:" + ret + "\n");
                // Once some data has gone out, a later failure reports the partial count instead
                // of the error.
                if (done == 0)
                    return ret;
                return done;
            }
            done += ret;
        }
        return done;
    }

    /**
     * Must follow a successful connect. Returns the number of bytes read, stopping at the first
     * short chunk, or cmdBulkIn's code if nothing was read.
     */
    public int read(byte[] out_data, int size)
    {
        byte[] data = new byte[512];
        int done = 0;
        while (done < size)
        {
            int ret = 0;
            int todo = size - done;
            if (todo > 508)
                todo = 508;
            // Returns 0 when the device answers with a status frame instead of data.
            ret = cmdBulkIn(data, todo);
            if (ret <= 0) {
                if (done == 0)
                    return ret;
                return done;
            }
            for (int i=0; i < ret; i++)
                out_data[done + i] = data[i];
            done += ret;
            // A chunk shorter than requested ends the read, so a result below size is not itself
            // an error.
            if (ret != todo)
                return done;
        }
        return done;
    }

    /**
     * Becomes true only when connect succeeds in full; disconnect does nothing while it is false.
     */
    private boolean m_opened = false;
    UsbManager usbManager;
    private android.hardware.usb.UsbDeviceConnection m_indeviceCon;
    private android.hardware.usb.UsbInterface m_intf;
    private android.hardware.usb.UsbEndpoint m_epOut;
    private android.hardware.usb.UsbEndpoint m_epIn;
    /**
     * Kept in 0..15 by masking after each increment, so 15 wraps to 0.
     */
    private byte m_sequence;
    /**
     * Count from the latest status reply; cmdBulkOut never sends more than this in one frame.
     */
    private int m_pendingSize;
    /**
     * Holds the result of the status exchange made by connect; nothing else reads it.
     */
    private int m_status_err;

    /**
     * Returns the first interface with class 0xff, subclass 0 and protocol 0, or null when none
     * matches.
     */
    private android.hardware.usb.UsbInterface findInterface(android.hardware.usb.UsbDevice device)
    {
        int cnt = device.getInterfaceCount();
        for(int i=0; i<cnt; i++)
        {
            android.hardware.usb.UsbInterface tmp = device.getInterface(i);
            if ((tmp.getInterfaceClass() != 0xff) || (tmp.getInterfaceSubclass() != 0x00) || (tmp.getInterfaceProtocol() != 0x00))
                continue;
            return tmp;
        }
        return null;
    }

    /**
     * Always releases and closes the current connection first. Returns true only after a new
     * connection opens and claims intf, and stores both for later transfers.
     */
    private boolean openAndClaim(UsbDevice device, UsbInterface intf)
    {
        android.hardware.usb.UsbDeviceConnection deviceCon = null;

        if (m_indeviceCon != null)
        {
            if (m_intf != null) {
                m_indeviceCon.releaseInterface(m_intf);
                m_intf = null;
                this.log("release intf\n");
            }
            m_indeviceCon.close();
            m_indeviceCon = null;
            this.log("DeviceCon close\n");
        }
        // Null arguments make this a close-only call, which connect and disconnect use for
        // teardown.
        if ((device == null) || (intf == null))
            return false;
        deviceCon = usbManager.openDevice(device);
        if (deviceCon == null) {
            this.log("open failed\n");
            return false;
        }
        this.log("open succeeded\n");
        if (!deviceCon.claimInterface(intf, false)) {
            this.log("claim interface failed\n");
            // The new connection is closed when the claim fails, so nothing is left open and no
            // state is stored.
            deviceCon.close();
            return false;
        }
        this.log("claim interface succeeded\n");
        m_indeviceCon = deviceCon;
        m_intf = intf;
        return true;
    }

    // Stores the checksum's high nibble in data[0] and its low nibble in the high nibble of data[1].
    private void encodeChecksum(byte[] data)
    {
        // The frame length is the little-endian payload length plus the 4-byte header; the low
        // nibble of data[1] must already be the frame type with its high nibble clear, because the
        // result is ORed in.
        int size = 0;
        size |= (data[3] << 8) & 0xff00;
        size |= data[2] & 0xff;
        size += 4;
        int i = 0, sum = 0;
        // Example for a status request with sequence 3: bytes 2..3 are 0, so sum = 0 ^ 3 ^ 2 =
        // 0x01; data[0] stays 0x03 and data[1] becomes 0x12.
        for (i = 2; i < size; i ++)
            sum = sum ^ data[i];
        sum = sum ^ (data[0]&0xf);
        sum = sum ^ (data[1]&0xf);
        data[0] = (byte) (data[0] & 0xf);
        data[0] = (byte) (data[0] | (sum & 0xf0));
        data[1] = (byte) (data[1] | ((sum << 4) & 0xf0));
    }

    /**
     * Returns 0 and strips the checksum nibbles when they match a sum computed as in
     * encodeChecksum, or -1 on a mismatch or a length beyond the buffer.
     */
    private int verifyChecksum(byte[] data)
    {
        int size = 0;
        size |= (data[3] << 8) & 0xff00;
        size |= data[2] & 0xff;
        size += 4;
        // Rejects a header length larger than the buffer before the checksum loop reads past its
        // end.
        if (size > data.length)
            return -1;
        int i = 0, sum = 0;
        for (i = 2; i < size; i ++)
            sum = sum ^ data[i];
        sum = sum ^ (data[0]&0xf);
        sum = sum ^ (data[1]&0xf);
        int rsum = 0;
        rsum |= data[0] & 0xf0;
        rsum |= (data[1]>>4) & 0xf;
        if ((byte) rsum != (byte) sum)
            return -1;
        // Leaves only the sequence and the type in bytes 0 and 1, which the callers compare next.
        data[0] = (byte) (data[0] & 0xf);
        data[1] = (byte) (data[1] & 0xf);
        return 0;
    }

    /**
     * Sends a 4-byte status request (type 2) and expects a 20-byte reply that has a valid
     * checksum, the same sequence and type 2. Returns 0 after storing the pending count, or the
     * code of the first failure (-1 to -5) after three tries.
     */
    private int fetchStatus()
    {
        int status = 0;
        byte[] data = new byte[65];
        int ret = 0;
        // Increased once per command, so every retry reuses the same sequence and a late reply can
        // still match.
        m_sequence++;
        m_sequence &= 0xf;
        for(int i=0; i<3; i++)
        {
            data[0] = m_sequence;
            data[1] = 2;
            data[2] = data[3] = 0;
            encodeChecksum(data);
            ret = m_indeviceCon.bulkTransfer(m_epOut, data, 4, 300);
            if (ret != 4) {
                this.log("get status0 err:" + ret + " seq:" + m_sequence + "\n");
                // Only the first failure's code is kept; later tries do not overwrite it.
                if (status == 0)
                    status = -1;
                clearHalt();
                continue;
            }
            ret = m_indeviceCon.bulkTransfer(m_epIn, data, 20, 300);
            if (ret != 20) {
                this.log("get status1 err:" + ret + " seq:" + m_sequence + "\n");
                if (status == 0)
                    status = -2;
                clearHalt();
                continue;
            }
            ret = verifyChecksum(data);
            if (ret != 0)
            {
                this.log("status verfiy err seq:" + m_sequence + "\n");
                if (status == 0)
                    status = -3;
                continue;
            }
            if (data[0] != m_sequence) {
                this.log("status seq err:" + m_sequence + " " + data[0] + "\n");
                if (status == 0)
                    status = -4;
                continue;
            }
            if (data[1] != 2)
            {
                this.log("status id err:" + data[1] + "\n");
                if (status == 0)
                    status = -5;
                continue;
            }
            m_pendingSize = 0;
            // Bytes 16–19 form a little-endian 32-bit value; each byte is masked so sign extension
            // cannot spread into the higher bits.
            m_pendingSize = (data[16]&0xFF) | (m_pendingSize);
            m_pendingSize = ((data[17]<<8)&0xFF00) | (m_pendingSize);
            m_pendingSize = ((data[18]<<16)&0xFF0000) | (m_pendingSize);
            m_pendingSize = ((data[19]<<24)&0xFF000000) | (m_pendingSize);
            return 0;
        }
        return status;
    }

    /**
     * Requests up to size bytes and copies the returned payload to the start of out_data. Returns
     * the payload length, 0 if a status frame came back instead, or the first failure code after
     * three tries.
     */
    private int cmdBulkIn(byte[] out_data, int size)
    {
        byte[] data = new byte[512];
        int ret = 0;
        int failed_err = 0;

        if (size > 508)
            size = 508;
        m_sequence++;
        m_sequence &= 0xf;
        for(int i=0; i<3; i++)
        {
            data[0] = m_sequence;
            data[1] = 1;
            // The request is a type-1 frame whose 2-byte payload holds the wanted byte count.
            data[2] = 2;
            data[3] = 0;
            data[4] = (byte) (size & 0xff);
            data[5] = (byte) ((size>>8) & 0xff);
            encodeChecksum(data);
            ret = m_indeviceCon.bulkTransfer(m_epOut, data, 4+2, 300);
            if (ret != 4+2) {
                this.log("cmdBulkIn0 err:" + ret + " seq:" + m_sequence + "\n");
                if (failed_err == 0)
                    failed_err = -1;
                clearHalt();
                continue;
            }
            // A reply shorter than asked for is accepted; its real length comes from the header,
            // and verifyChecksum checks it against the buffer.
            ret = m_indeviceCon.bulkTransfer(m_epIn, data, 4+size, 300);
            if (ret < 0) {
                this.log("cmdBulkIn1 err:" + ret  + " seq:" + m_sequence + "\n");
                if (failed_err == 0)
                    failed_err = -2;
                clearHalt();
                continue;
            }
            ret = verifyChecksum(data);
            if (ret < 0)
            {
                this.log("cmdBulkIn verify err! seq:" + m_sequence + "\n");
                if (failed_err == 0)
                    failed_err = -3;
                continue;
            }

            if (data[0] != m_sequence)
            {
                this.log("cmdBulkIn id err:" + data[0] + " seq:" + m_sequence + "\n");
                if (failed_err == 0)
                    failed_err = -4;
                clearHalt();
                continue;
            }

            // A status reply refreshes the pending count, and the call reports 0 bytes read.
            if (data[1] == 2)
            {
                m_pendingSize = 0;
                m_pendingSize = (data[16]&0xFF) | (m_pendingSize);
                m_pendingSize = ((data[17]<<8)&0xFF00) | (m_pendingSize);
                m_pendingSize = ((data[18]<<16)&0xFF0000) | (m_pendingSize);
                m_pendingSize = ((data[19]<<24)&0xFF000000) | (m_pendingSize);
                return 0;
            }
            if (data[1] == 1)
            {
                int rdsize = 0;
                rdsize |= data[2] & 0xff;
                rdsize |= (data[3] << 8) & 0xff00;
                // A payload longer than requested or than the caller's buffer is treated as a
                // failure and retried.
                if ((rdsize > size) || (rdsize > out_data.length))
                {
                    this.log("cmdBulkIn size err:" + rdsize + " seq:" + m_sequence + "\n");
                    if (failed_err == 0)
                        failed_err = -5;
                    clearHalt();
                    continue;
                }
                for(i=0; i<rdsize; i++)
                    out_data[i] = data[4+i];
                return rdsize;
            }
            this.log("cmdBulkIn seq err:" + data[1] + "\n");
            if (failed_err == 0)
                failed_err = -5;
            clearHalt();
        }
        return failed_err;
    }

    /**
     * Sends one type-0 data frame of at most size bytes, first cutting size down to the pending
     * count from the device. Returns the bytes sent, 0 when nothing may be sent, or a negative
     * code.
     */
    private int cmdBulkOut(byte[] in_data, int size)
    {
        byte[] data = new byte[512];
        int ret = 0;
        int failed_err = 0;

        if (size > 508)
            size = 508;
        // Polls status while the device allows less than size; example: size 508 with 0 pending
        // and a reply of 100 cuts size to 100, while a reply of 0 cuts it to 0.
        while (size > m_pendingSize)
        {
            ret = fetchStatus();
            if (ret != 0)
                return ret;
            if (size > m_pendingSize)
                size = m_pendingSize;
        }
        // No frame is sent and the sequence stays the same when the device allows 0 bytes.
        if (size == 0)
            return 0;
        m_sequence++;
        m_sequence &= 0xf;
        for(int i=0; i<3; i++)
        {
            data[0] = m_sequence;
            data[1] = 0;
            data[2] = (byte) (size & 0xff);
            data[3] = (byte) ((size>>8) & 0xff);
            for(int j=0; j<size; j++)
                data[j + 4] = in_data[j];
            encodeChecksum(data);
            // The whole frame, header plus payload, must go out in one transfer, or the try counts
            // as failed.
            ret = m_indeviceCon.bulkTransfer(m_epOut, data, 4+size, 300);
            if (ret != 4+size) {
                this.log("cmdBulkOut0 err:" + ret  + " seq:" + m_sequence + "\n");
                if (failed_err == 0)
                    failed_err = -1;
                clearHalt();
                continue;
            }
            ret = m_indeviceCon.bulkTransfer(m_epIn, data, 20, 300);
            if (ret < 0) {
                this.log("cmdBulkOut1 err:" + ret  + " seq:" + m_sequence + "\n");
                if (failed_err == 0)
                    failed_err = -2;
                clearHalt();
                continue;
            }
            ret = verifyChecksum(data);
            if (ret < 0)
            {
                this.log("cmdBulkOut verify err! seq:" + m_sequence + "\n");
                if (failed_err == 0)
                    failed_err = -3;
                continue;
            }
            // The device acknowledges each data frame with a status frame, which refreshes the
            // pending count below.
            if (data[1] != 2)
            {
                this.log("cmdBulkOut id err:" + data[1] + " seq:" + m_sequence + "\n");
                if (failed_err == 0)
                    failed_err = -4;
                continue;
            }
            if (data[0] != m_sequence)
            {
                this.log("cmdBulkOut id err:" + data[1] + "\n");
                if (failed_err == 0)
                    failed_err = -5;
                clearHalt();
                continue;
            }
            m_pendingSize = 0;
            m_pendingSize = (data[16]&0xFF) | (m_pendingSize);
            m_pendingSize = ((data[17]<<8)&0xFF00) | (m_pendingSize);
            m_pendingSize = ((data[18]<<16)&0xFF0000) | (m_pendingSize);
            m_pendingSize = ((data[19]<<24)&0xFF000000) | (m_pendingSize);
            return size;
        }
        return -1;
    }

    /**
     * Sends the standard USB CLEAR_FEATURE(ENDPOINT_HALT) request to both endpoints; the transfer
     * results are ignored and the method always returns 0.
     */
    private int clearHalt()
    {
        m_indeviceCon.controlTransfer(0x02, 1, 0, m_epOut.getAddress(), null, 0, 300);
        m_indeviceCon.controlTransfer(0x02, 1, 0, m_epIn.getAddress(), null, 0, 300);
        return 0;
    }

    private android.os.Handler m_handler = null;
    /**
     * Sets where the log messages go; with no handler set, they are dropped.
     */
    public void setHandler(android.os.Handler handler)
    {
        m_handler = handler;
    }
    /**
     * Posts each message as a Message with what set to 1 and the text in obj, so it is handled on
     * the handler's thread.
     */
    private void log(String msg)
    {
        if (m_handler == null)
        {
            return;
        }
        android.os.Message m = android.os.Message.obtain(m_handler, 1);
        m.obj = msg;
        m_handler.sendMessage(m);
    }
}
