/*
 * Drives a USB device whose vendor-specific interface (class 255, subclass 0, protocol 0) has a
 * bulk OUT and a bulk IN endpoint, and talks to it in a small framed protocol. Each frame has a
 * 4-byte header: a 4-bit sequence number and a type in the low nibbles of bytes 0 and 1, a
 * checksum split across their high nibbles, and a little-endian payload length in bytes 2 and 3.
 * Type 0 carries host data, type 1 asks for or returns device data, and type 2 is a status reply
 * whose bytes 16 to 19 set rx_left, the cap on what cmdBulkOut sends. Callers construct it with a
 * UsbManager, call requestPermission, then connect, then write and read, and finally disconnect.
 * Each command sends one request, checks one reply, and retries up to three times with the same
 * sequence number.
 */
package ru.galtatra.connector.lib;

import android.app.PendingIntent;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Handler;
import android.os.Message;

import ru.galtatra.connector.utils.Utils;

public class usbpax  {
    /**
     * Set together with mInterface by setInterface; both are null whenever no interface is
     * claimed.
     */
    private UsbDeviceConnection  mDeviceConnection;
    private UsbInterface mInterface;          //USB - Interface for communication
    private UsbEndpoint	mEndpointOut, mEndpointIn;  	         //Endpoint for transfer bulk data via USB
	UsbManager mManager;

    /**
     * 4-bit frame sequence number, advanced before each command and wrapping from 15 to 0; the
     * reply must echo it in byte 0.
     */
    private byte seq;
    /**
     * Count from bytes 16 to 19 of the last status reply; cmdBulkOut never puts more than this
     * into one frame.
     */
    private int rx_left;
    /**
     * Result of the latest transfer step, shared by connect and the cmd methods and overwritten by
     * each.
     */
    private int ret;
    /**
     * Set only once connect has claimed the interface and got a valid status reply; disconnect
     * skips teardown while it is false.
     */
    private boolean isOpen = false;
    /**
     * When true, cmdClear clears halts on both endpoints after a failed transfer; it starts false.
     */
    private boolean clearFeature;

    /**
     * Returns -1 when no interface matches, otherwise 0. If permission is missing the request is
     * only started and the answer arrives later through mPermissionIntent, so connect must wait
     * for it.
     */
    public int requestPermission(UsbDevice mUsbDevice, PendingIntent mPermissionIntent ){
        UsbInterface mIntf = findInterface(mUsbDevice);
        if(mIntf == null){
            return -1;
        }
// Get permission for communication
        if(!mManager.hasPermission(mUsbDevice)){
            mManager.requestPermission(mUsbDevice, mPermissionIntent);
        }
        return 0;
    }

    /**
     * Returns 0 on success, -1 without permission, -4 when no interface could be opened and
     * claimed (also when none matched, since setInterface then fails), -2 without both bulk
     * endpoints and -3 when the first status exchange fails; on -2 and -3 the interface is
     * released again.
     */
    public int connect(UsbDevice mUsbDevice){
        int i;
        UsbEndpoint ep = null;
        UsbEndpoint ep_in = null;
        UsbEndpoint ep_out = null;
	    // Check permission
        if(!mManager.hasPermission(mUsbDevice)){
            return -1;
        }

	    // get interface
        UsbInterface intf = findInterface(mUsbDevice);
        if(intf==null){
            Utils.e("connect intf==null\n");
        }

        if(!setInterface(mUsbDevice, intf)) {
            return -4;
        }

        // find bulk endpoints
        for(i = 0 ; i < mInterface.getEndpointCount(); i++){
            ep = mInterface.getEndpoint(i);
            if(ep_out!=null && ep_in!=null && i>=2){
                break;
            }
            if(ep.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK){
                if(ep.getDirection() == UsbConstants.USB_DIR_OUT){
                    ep_out = ep;
                } else {
                    ep_in = ep;
                }
            }
        }
        if(ep_out==null || ep_in==null){
            setInterface(null, null);
            return -2;
        }
        mEndpointIn = ep_in;
        mEndpointOut = ep_out;
        Utils.e("epout:"+mEndpointOut.getAddress()+" epin:"+mEndpointIn.getAddress()+"\n");
        // Sequence and credit restart here, so the first status request goes out with sequence 1
        // and fills rx_left before any write.
        seq = 0;
        rx_left = 0;
        ret = cmdStatus();
        if(ret<0){
            setInterface(null, null);
            return -3;
        }
        isOpen = true;
        return 0;
    }

    /**
     * Releases the interface and closes the connection; before connect, or a second time, it just
     * returns 0.
     */
    public int disconnect(){
        if(!isOpen){
            return 0;
        }

        setInterface(null, null);
        isOpen = false;
        return 0;
    }

    /**
     * Fixed value; nothing is read from the device.
     */
    public int getver(){
        return 101;
    }

    /**
     * Sends the data in frames of at most 508 payload bytes, so header plus payload fit the
     * 512-byte buffer. Example: length 1000 goes as 508 then 492, but if cmdBulkOut accepts fewer,
     * i advances only by that and the rest is resent from there.
     */
    public int write(byte[] buffer, int length) {
        int i;
        int nbytes;
        int ret;
        byte[] buf = new byte[512];
        for(i = 0 ; i < length ;){
            nbytes = length - i;
            if(nbytes>508){
                nbytes = 508;
            }
            for(int j=0;j<nbytes;j++){
                buf[j]=buffer[i+j];
            }

            ret = cmdBulkOut(buf, nbytes);
            // A 0 means the device reported no room, which ends the loop; bytes already sent are
            // reported in place of the error.
            if(ret<=0){
                Utils.e("cmdBulkOut ret:"+ret+"\n");
                if(i!=0){
                    return i;
                }
                return ret;
            }
            i += ret;
        }
        return i;
    }

    /**
     * Requests up to length bytes in chunks of at most 508 and copies each payload into buffer;
     * returns the bytes gathered, or cmdBulkIn's 0 or negative result if nothing arrived.
     */
    public int read(byte[] buffer, int length){
        int j;
        int nbytes;
        int ret;
        byte[] buf = new byte[512];
        for(j=0 ; j<length ; ){
            nbytes = length - j;
            if(nbytes>508){
                nbytes = 508;
            }
            ret = cmdBulkIn(buf, nbytes);

            // cmdBulkIn returns 0 when a status frame came back instead of data, which also ends
            // the read.
            if(ret<=0){
                if(j!=0){
                    return j;
                }
                return ret;
            }
            for(int k=0; k<ret; k++){
                buffer[j+k] = buf[k];
            }
            // Example: asking for 600 requests 508 first; if only 100 come back, read returns 100
            // without a second request.
            j += ret;

            // a short packet ends the transfer
            if(ret!=nbytes){
                break;
            }

        }
        return j;
    }

    /**
     * Returns the first interface with class 255, subclass 0 and protocol 0, or null when there is
     * none.
     */
    private UsbInterface findInterface(UsbDevice mUsbDevice){

        int count = mUsbDevice.getInterfaceCount();
        for(int i = 0; i < count; i++){
            UsbInterface intf = mUsbDevice.getInterface(i);

            if(
                    intf.getInterfaceClass()    ==  255
                            && intf.getInterfaceSubclass()  == 0
                            && intf.getInterfaceProtocol()  == 0)
// bInterfaceClass bInterfaceSubClass bInterfaceProtocol
            {
                return intf;
            }
        }
        return null;
    }

    /**
     * Always closes any current connection first, releasing its interface; then, only when both
     * arguments are set, opens the device and claims intf. Returns true only when both succeed, so
     * passing nulls is how teardown is done.
     */
    private boolean setInterface(UsbDevice device, UsbInterface intf){
        if(mDeviceConnection!=null){
            if(mInterface!=null){
                mDeviceConnection.releaseInterface(mInterface);
                mInterface = null;
                Utils.e("release intf\n");
            }
            mDeviceConnection.close();
            mDeviceConnection = null;
            Utils.e("DeviceCon close\n");
        }

        if(device!=null && intf!=null){
            UsbDeviceConnection connection = mManager.openDevice(device);
            if(connection != null){
                Utils.e("open succeeded\n");
                if(connection.claimInterface(intf, false)){
                    Utils.e("claim interface succeeded\n");
                    mDeviceConnection = connection;
                    mInterface = intf;
                    return true;
                }else{
                    Utils.e("claim interface failed\n");
                    // A failed claim closes the just-opened connection so none is left open.
                    connection.close();
                }
            }else{
                Utils.e("open failed\n");
            }
        }
        return false;
    }

// checksum is stored in the high nibbles of bytes 0 and 1
    private void set_checksum(byte[] buf){
        // XORs every byte from index 2 to the end of the payload, folds in the low nibbles of
        // bytes 0 and 1, and puts the high nibble in byte 0 and the low nibble in byte 1's high
        // nibble, which must be zero beforehand. Example: seq 1, type 2, length 0 gives sum 0, chk
        // 1^2 = 3, so byte 0 stays 0x01 and byte 1 becomes 0x32.
        int i;
        int len;
        int sum = 0;
        byte chk;
        // Adding 4 covers the header; starting the XOR at byte 2 covers the length bytes too.
        len = (buf[3]<<8 & 0xFF00 | 0 |buf[2] & 0xFF);
        len += 4;
        for(i=2 ; i<len ; i++)
	    {
            sum ^= buf[i];
        }
        chk = (byte)(buf[0]&0xF ^ sum);
        chk = (byte)(chk ^ buf[1]&0xF);
        buf[0] = (byte)(buf[0] & 0xF | chk&0xF0);
        buf[1] = (byte)((chk<<4)&0xF0|buf[1]);
    }

    /**
     * Rebuilds the checksum as set_checksum does and compares it with the nibbles taken back from
     * bytes 0 and 1; on a match it clears those nibbles so byte 0 holds the sequence and byte 1
     * the type. Returns -1 on mismatch or when the stated length runs past buf.
     */
    private int verify_checksum(byte[] buf){
        int len;
        int i;
        int sum = 0;
        byte chk;
        len = (buf[3]<<8 & 0xFF00 | 0 |buf[2] & 0xFF);
        len += 4;
        if(len > buf.length){
            return -1;
        }
        for(i=2 ; i<len ; i++){
            sum ^= buf[i];
        }
        chk = (byte)(buf[0]&0xF ^ sum);
        chk = (byte)(chk ^ buf[1]&0xF);
        if(chk != (byte)((buf[1]>>4)&0xF|buf[0]&0xF0)){
            return -1;
        }
        buf[0] = (byte)(buf[0]&0xF);
        buf[1] = (byte)(buf[1]&0xF);
        return 0;
    }

    /**
     * Sends a 4-byte type-2 request and expects exactly 20 bytes back as a type-2 frame echoing
     * seq; on success stores rx_left and returns 0, otherwise returns the first failure, -1 to -5
     * in the order of the checks.
     */
    private int cmdStatus(){
        int i;
        byte[] write_buf = new byte[65];
        int result = 0;
        // Advanced once outside the loop, so each retry resends the same sequence number.
        seq = (byte) ((seq + 1) & 0xF);
        for(i=0 ; i<3 ; i++){
            // Rebuilt on every attempt because the reply is read into the same buffer.
            write_buf[0] = seq;
            write_buf[1] = 2;
            write_buf[2] = 0;
            write_buf[3] = 0;
            set_checksum(write_buf);
            ret = mDeviceConnection.bulkTransfer(mEndpointOut, write_buf, 4, 300);
            if(ret!=4){
               	Utils.e("get status0 err:"+ret+" seq:"+seq+"\n");
                // Only the first failure code is kept.
                if(result==0)
                    result = -1;

                // Failed transfers also call cmdClear; checksum, sequence and type mismatches
                // retry without it.
                cmdClear();
                continue;
            }

            ret = mDeviceConnection.bulkTransfer(mEndpointIn, write_buf, 20 , 300);
            if(ret!=20){
             	Utils.e("get status1 err:"+ret+" seq:"+seq+"\n");
                if(result==0)
                    result = -2;
                cmdClear();
                continue;
            }
            ret = verify_checksum(write_buf);
            if(ret!=0){
             	Utils.e("status verfiy err seq:"+seq+"\n");
                if(result==0)
                    result = -3;
                continue;
            }
            if(write_buf[0]!=seq){
                Utils.e("status seq err:"+seq+" "+write_buf[0]+"\n");
                if(result==0)
                    result = -4;
                continue;
            }
            if(write_buf[1]!=2){
                Utils.e("status id err:"+write_buf[1]+"\n");
                if(result==0)
                    result = -5;
                continue;
            }

            rx_left = 0;
            // Little-endian 32-bit count; bytes 00 02 00 00 give 512. The masks undo each byte's
            // sign extension.
            rx_left |= (write_buf[16] & 0xFF);
            rx_left |= (write_buf[17]<<8 & 0xFF00);
            rx_left |= (write_buf[18]<<16 & 0xFF0000);
            rx_left |= (write_buf[19]<<24 & 0xFF000000);

            return 0;
        }
        return result;
    }

    /**
     * Asks for up to length bytes with a type-1 frame and reads up to length+4 bytes. A type-1
     * reply is data and its payload size is returned; a type-2 reply refreshes rx_left and returns
     * 0; other types and failed transfers, checksums or sequences are retried, and after three
     * tries the first failure code is returned.
     */
    private int cmdBulkIn(byte[] buffer, int length){
        int i=0;
        byte[] read_buf = new byte[512];
        int result = 0;

        if(length>508){
            length = 508;
        }

        seq = (byte) (((seq) + 1) & 0xF);
        for(i=0; i<3 ; i++){
            read_buf[0] = seq;
            read_buf[1] = 1;
            // Header length 2: the payload is the wanted count, little-endian in bytes 4 and 5,
            // making a 6-byte frame.
            read_buf[2] = 2;
            read_buf[3] = 0;
            read_buf[4] = (byte) (length & 0xFF);
            read_buf[5] = (byte) ((length>>8) & 0xff);
            set_checksum(read_buf);

            ret = mDeviceConnection.bulkTransfer(mEndpointOut, read_buf, 6 , 300);
            if(ret!=6){
                Utils.e("cmdBulkIn0 err:"+ret+" seq:"+seq+"\n");
                if(result==0)
                    result = -1;
                cmdClear();
                continue;
            }

            ret = mDeviceConnection.bulkTransfer(mEndpointIn, read_buf,length+4 , 300);
            // Anything shorter than a header is rejected; the payload size is then taken from the
            // header, not from ret.
            if(ret<4){
                Utils.e("cmdBulkIn1 err:"+ret+" seq:"+seq+"\n");
                if(result==0)
                    result = -2;
                cmdClear();
                continue;
            }

            ret = verify_checksum(read_buf);

            if(ret<0){
                Utils.e("cmdBulkIn verify err! seq:"+seq+"\n");
                if(result==0)
                    result = -3;
                continue;
            }

            if(read_buf[0]!=seq){
                Utils.e("cmdBulkIn id err:" + read_buf[0]+" seq:"+seq+"\n");
                if(result==0)
                    result = -4;
                cmdClear();
                continue;
            }

            if(read_buf[1]==2){
                rx_left = 0;
                rx_left |= (read_buf[16] & 0xFF);
                rx_left |= (read_buf[17]<<8 & 0xFF00);
                rx_left |= (read_buf[18]<<16 & 0xFF0000);
                rx_left |= (read_buf[19]<<24 & 0xFF000000);

                return 0;
            }

            if(read_buf[1]==1){
                break;
            }
            Utils.e("cmdBulkIn seq err:" + read_buf[1]+"\n");
            if(result==0)
                result = -5;
            cmdClear();
        }

        // i reaches 3 only when every attempt hit continue; a data reply leaves through break with
        // i below 3.
        if(i>=3){
            return result;
        }

        int rx_len = 0;
        rx_len |= (read_buf[2] & 0xFF);
        rx_len |= (read_buf[3]<<8 & 0xFF00);
        // Example: asking for 100 while the header claims 120 returns -1, as does any size that
        // would overrun buffer or read_buf.
        if(rx_len > length || rx_len > buffer.length || rx_len > read_buf.length - 4){
            Utils.e("cmdBulkIn len err:" + rx_len + " seq:" + seq + "\n");
            return -1;
        }
        for(i=0; i<rx_len ; i++){
            buffer[i] = read_buf[i+4];
        }
        return rx_len;
    }

    /**
     * Sends one type-0 frame capped at 508 and at rx_left, then expects a 20-byte type-2 reply
     * echoing seq whose bytes 16 to 19 replace rx_left. Returns the bytes sent, 0 when there is no
     * room, cmdStatus's error if the refresh fails, or -1 after three failed attempts.
     */
    private int cmdBulkOut(byte[] buffer, int length){
        int i=0;
        byte[] send_buf = new byte[512];
        int result = 0;

        if(length>508){
            length = 508;
        }

        // rx_left is refreshed only when the chunk exceeds it; e.g. with rx_left 100 and length
        // 508, a status reply of 300 makes this frame carry 300 bytes.
        if(length > rx_left)
        {
            ret = cmdStatus();
            if(ret != 0)
                return ret;

            if(length > rx_left){
                length = rx_left;
            }
        }

        if(length <= 0)
            return 0;

        // Advanced after any cmdStatus above, which used its own sequence number.
        seq = (byte) (((seq) + 1) & 0xF);
        for(i=0; i<3 ; i++){
            send_buf[0] = seq;
            send_buf[1] = 0;
            send_buf[2] = (byte) (length & 0xFF);
            send_buf[3] = (byte) ((length>>8) & 0xFF);

            // Copied again on each attempt because the previous reply overwrote send_buf.
            for(int j=0 ; j<length ; j++)
                send_buf[j+4] = buffer[j];

            set_checksum(send_buf);

            ret = mDeviceConnection. bulkTransfer(mEndpointOut, send_buf, length+4 , 300);
            if(ret!=(length+4)){
                Utils.e("cmdBulkOut0 err:"+ret+" seq:"+seq+"\n");
                if(result==0)
                    result = -1;
                cmdClear();

                continue;
            }

            ret = mDeviceConnection.bulkTransfer(mEndpointIn, send_buf ,20 , 300);
            // Only a negative count fails here; a short reply is left to the checksum and type
            // checks.
            if(ret<0){
                Utils.e("cmdBulkOut1 err:"+ret+" seq:"+seq+"\n");
                if(result==0)
                    result = -2;
                cmdClear();
                continue;
            }

            ret = verify_checksum(send_buf);
            if(ret<0){
                Utils.e("cmdBulkOut verify err! seq:"+seq+"\n");
                if(result==0)
                    result = -3;
                continue;
            }

            if(send_buf[1]!=2){
                Utils.e("cmdBulkOut id err:" + send_buf[1]+" seq:"+seq+"\n");
                if(result==0)
                    result = -4;
                continue;
            }

            if(send_buf[0]!=seq){
                Utils.e("cmdBulkOut id err:" + send_buf[1]+"\n");
                if(result==0)
                    result = -5;
                cmdClear();
                continue;
            }

            rx_left = 0;
            rx_left |= (send_buf[16] & 0xFF);
            rx_left |= (send_buf[17]<<8 & 0xFF00);
            rx_left |= (send_buf[18]<<16 & 0xFF0000);
            rx_left |= (send_buf[19]<<24 & 0xFF000000);

            // The possibly reduced length, so write advances by what was accepted.
            return length;
        }
        // After three failed attempts this is -1 whichever check failed first.
        return -1;
    }

    private boolean isClearFeature() {
        return clearFeature;
    }

    private void setClearFeature(boolean clearFeature) {
        this.clearFeature = clearFeature;
    }

    // CLEAR_FEATURE (request 1) on both endpoints, request type 2 = endpoint recipient
    private int cmdClear(){
        // wValue 0 selects the endpoint-halt feature and the endpoint address goes in wIndex; the
        // transfer results are ignored and 0 is always returned.
        if(clearFeature == true){
            mDeviceConnection.controlTransfer(2, 1, 0 , mEndpointOut.getAddress(), null ,0 ,300);
            mDeviceConnection.controlTransfer(2, 1, 0 , mEndpointIn.getAddress(), null ,0 ,300);
        }
        return 0;
    }

    /**
     * Target of log; while null, log drops messages.
     */
    private Handler mdebug = null;
    public void set_debug(Handler han){
        mdebug = han;
    }

    /**
     * Posts msg in obj of a what-1 Message, so it is handled on the thread of the handler given to
     * set_debug.
     */
    private void log(String msg){
        if(mdebug!=null){
            Message message = Message.obtain(mdebug, 1);
            message.obj = msg;
            mdebug.sendMessage(message);
        }
    }

    /**
     * The manager is needed before any other call, since permission checks and opening the device
     * go through it.
     */
    public usbpax(UsbManager usbmgr){
        mManager = usbmgr;
    }
}
