/*
 * Exchanges framed binary commands with a Bluetooth device over an RFCOMM socket and returns the
 * replies as hex text. ConnectBluetoothDevice opens the socket and its two streams, and every
 * other call uses them. send_string and ExternalAuth both frame their bytes through SendData and
 * then parse the reply with RecvData, which reads through readFully. The static auth flag is
 * shared by every instance. While it is set, send_string keeps the reply data in random, and
 * ExternalAuth later decrypts that value with ThreeDes and sends it back as an APDU, so the two
 * calls must run in that order.
 */
package ru.elsatra.PMCore.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.util.Log;

import bluetooth.ApduSerializer;
import bluetooth.CommandAPDU;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Hex;
import org.javatuples.Pair;
import org.joou.UByte;

import ru.elsatra.PMCore.Devices.Readers.Welbera.ThreeDes;
import ru.elsatra.PMCore.Helpers.BuildHelper;

public class SendBluetoothCommand {

    public SendBluetoothCommand(BluetoothDevice device) {
        this.device = device;
    }

    //socket for sending\receiving data
    protected BluetoothSocket CurrentSocket;
    //stream for receiving data
    protected InputStream InputStream;
    //stream for sending data
    protected OutputStream OutputStream;
    protected BluetoothDevice device;
    /**
     * Static, so one setAuth call changes behaviour for every instance of the class.
     */
    static boolean auth;
    /**
     * Holds the data part of the last reply that send_string received while auth was set, and
     * ExternalAuth reads it from here.
     */
    private byte[] random = null;

    public void setAuth(boolean authFlag)
    {
        auth = authFlag;
    }

    public boolean getAuth()
    {
        return auth;
    }

    public BluetoothDevice getDevice(){
        return this.device;
    }

    /**
     * Uses Commons Codec, which writes two lowercase hex digits per byte.
     */
    private String bytesToHex(byte[] hash) {
        return new String(Hex.encodeHex(hash));
    }


    /**
     * Reads one reply frame: a 4-byte header, the data, a 2-byte key, then a 2-byte CRC. Returns
     * (key, data), or null if the header or data comes up short, the length is below 2, or an
     * IOException occurs; the CRC is only logged.
     */
    private Pair<byte[], byte[]> RecvData()
    {
        byte[] length = new byte[4];
        try {
            int lengthRead = readFully(length);
            if (lengthRead < 4) {
                return null;
            }
            // Header bytes 2 and 3 hold the length, low byte first. For example 0x05, 0x00 gives
            // 5, so 3 data bytes follow. Because of the short cast, values above 32767 become
            // negative and are rejected by the check below.
            short realLength = (short) (((length[3] & 0xFF) * 256) + ((length[2] & 0xFF)));
            // length includes the 2-byte key that follows the data
            if (realLength < 2) {
                return null;
            }
            byte[] data = new byte[realLength - 2];
            byte[] key = new byte[2];
            byte[] crc = new byte[2];
            int dataReadCount = readFully(data);
            if (dataReadCount != data.length ) {
                return null;
            }
            int keyReadCount = readFully(key);
            int crcCount = readFully(crc);
            if ( BuildHelper.isDev) {
                Log.d("SendBluetoothCommand", " Received: " + bytesToHex(data) + " " + bytesToHex(key) + " " + bytesToHex(crc));
            }
            return new Pair<byte[], byte[]>(key, data);
        } catch (IOException e) {
            e.printStackTrace();

        }
        return null;
    }

    /**
     * Loops because InputStream.read may return fewer bytes than asked for. Returns the count
     * actually read, which is less than the buffer length only if the stream ended.
     */
    private int readFully(byte[] buffer) throws IOException {
        int total = 0;
        while (total < buffer.length) {
            int n = this.InputStream.read(buffer, total, buffer.length - total);
            if (n < 0) {
                break;
            }
            total += n;
        }
        return total;
    }

    /**
     * Must succeed before any send. On failure it logs and closes whatever was opened, so later
     * sends fail and return an empty string.
     */
    public void ConnectBluetoothDevice(String uuid)
    {
        try {
            this.CurrentSocket = this.device.createRfcommSocketToServiceRecord(UUID.fromString(uuid));
            this.CurrentSocket.connect();
            this.OutputStream = this.CurrentSocket.getOutputStream();
            this.InputStream = this.CurrentSocket.getInputStream();
        } catch (IOException e)
        {
            Log.e("SendBluetoothCommand", e.getMessage());
            Disconnect();
        }

    }

    /**
     * Skips the first four characters of message and decodes the rest as hex. Example: "xxxx0A0B"
     * sends 0x0A 0x0B. Any failure while sending closes the connection and returns "".
     */
    public String send_string(String message) {
        try {
            byte[] data = hexStringToByteArray(message.substring(4));
            SendData(data);
            if(BuildHelper.isDev) {
                Log.d("send_string", " Send: " + message);
            }
        } catch (Exception e) {
            Disconnect();
            return "";
        }

        try {
            Pair<byte[], byte[]> answer = RecvData();
            if (answer != null ) {
                // With auth set, the reply data is stored as the challenge that ExternalAuth will
                // decrypt.
                if(getAuth())
                {
                    random = answer.getValue1();
                }
                if(BuildHelper.isDev) {
                    Log.d("SendBluetoothCommand",
                            bytesToHex(answer.getValue0()) + " " + bytesToHex(answer.getValue1()));
                }
                // The result has the form "<key hex> <data hex>".
                return bytesToHex(answer.getValue0()) + " " + bytesToHex(answer.getValue1());
            } else {
                Log.d("send_string", " Not receive data");
            }
        } catch (Exception e) {
            Log.e("send_string", e.getMessage());
            Disconnect();
        }
        return "";
    }

    /**
     * Builds the frame 0xAA 0x55, then the length as two bytes low first, then the data, then the
     * CRC of the data only.
     */
    private void SendData(byte[] data) {

        Byte[] arrayByte = new Byte[data.length];
        for (int i = 0; i < arrayByte.length; i++) {
            arrayByte[i] = data[i];
        }
        ArrayList<Byte> p = new ArrayList<Byte>();

        p.add((byte) 0xAA);
        p.add((byte) 0x55);

        int len = arrayByte.length;
        p.add((byte) (len & 0xFF));
        p.add((byte) ((len & 0xFF00) >> 8));

        p.addAll(Arrays.asList(arrayByte));

        // CalculateCRC already swaps the register bytes, so writing the low byte first puts the
        // register's high byte on the wire first.
        short crc = (short) CalculateCRC(data, data.length);
        p.add((byte) (crc & 0xFF));
        p.add((byte) ((crc & 0xFF00) >> 8));

        byte[] result = new byte[p.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = p.get(i);
        }

        try {
            this.OutputStream.write(result);
            if(BuildHelper.isDev) {
                Log.d("SendBluetoothCommand", " Sent: " + bytesToHex(result));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Rethrows as unchecked so that callers can catch the failure; send_string
            // disconnects, and ExternalAuth only logs it.
            throw new IllegalStateException(e);
        }
    }


    /**
     * Reflected 16-bit CRC starting from all ones. Each bit shifts the register right and XORs in
     * 0x8408 when the bit shifted out was 1; there is no final inversion.
     */
    public static int CalculateCRC(byte[] bytes, int length)
    {
        int key = -1;
        int mod = 0x8408;
        for (int i = 0; i < length; i++) {
            // Masks negative bytes to 0..255 so that XOR does not sign-extend into the high bits.
            if (bytes[i] < 0) {
                int val = (short)((short)bytes[i] & 0xFF);
                key = key ^ val;
            } else {
                key = key ^ bytes[i];
            }
            for (int j = 0; j < 8; j++) {
                int mask = key & 0x01;
                // The 0x7FFF mask clears the sign bits of the initial -1 and makes this a logical
                // 16-bit shift.
                int temp = (key >> 1) & 0x7FFF;
                if ((short)mask == (short)0x01) {
                    temp = temp ^ mod;
                }
                key  = temp & 0xFFFF;
            }
        }
        // Swaps the two bytes of the register, for example 0x1234 becomes 0x3412.
        return (short)(key % 256) << 8 | (short)(key / 256);
    }


    /**
     * Needs a prior send_string made while auth was set, so that random holds the challenge.
     * Returns "" on any failure and otherwise returns "<key hex> <data hex>" like send_string.
     */
    public String ExternalAuth() {
        String a_send_string_result = "";

        // 16-byte 3DES key for external authentication (placeholder)
        byte[] key = new byte[]{0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
                0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};
        // Returns early if decryption yields null.
        byte[] value = ThreeDes.decryptMode(key, random);
        if (value == null)
            return a_send_string_result;

        CommandAPDU command = new CommandAPDU();
        command.setCommandCase(CommandAPDU.CommandCaseEnum.CASE_3);
        command.setCla(UByte.valueOf(0x80));
        command.setIns(UByte.valueOf(0x13));
        command.setP1(UByte.valueOf(0x0));
        command.setP2(UByte.valueOf(0x0));
        // Lc is encoded as two bytes, 0x00 0x10, which declares 16 data bytes.
        command.setLc(new UByte[]{ UByte.valueOf(0x0), UByte.valueOf(0x10)});
        command.setData(java.util.stream.IntStream.range(0, value.length).mapToObj(i -> UByte.valueOf(value[i])).toArray(UByte[]::new));

        byte[] data = new ApduSerializer().serialize(command);

        try {
            SendData(data);
        } catch (IllegalStateException e) {
            Log.e("SendBluetoothCommand", "ExternalAuth " + e.getMessage());
            return a_send_string_result;
        }

        try {
            Pair<byte[], byte[]> answer = RecvData();
            if (answer != null) {
                if(BuildHelper.isDev) {
                    Log.d("SendBluetoothCommand",
                            bytesToHex(answer.getValue0()) + " " + bytesToHex(answer.getValue1()));
                }
                return bytesToHex(answer.getValue0()) + " " + bytesToHex(answer.getValue1());
            }
        } catch (Exception e) {
            Log.e("SendBluetoothCommand", "send_string " + e.getMessage());
        }
        return a_send_string_result;
    }

    /**
     * Closes the output stream, then the input stream, then the socket. All three share one try
     * block, so an IOException ends the sequence early. The fields keep their references
     * afterwards.
     */
    public void Disconnect(){

        if (BuildHelper.isDev) {Log.d("SendBluetoothCommand", " disconnecting");}
        try {
            if (OutputStream != null)
                OutputStream.close();
            if (InputStream != null)
                InputStream.close();
            if (CurrentSocket != null)
                CurrentSocket.close();
        }catch (IOException e)
        {
            if(BuildHelper.isDev)
            {
                Log.e("SendBluetoothCommand", e.getMessage());
            }
        }

    }
    /**
     * Commons Codec throws DecoderException on an odd number of characters or on non-hex
     * characters.
     */
    public static byte[] hexStringToByteArray (String hexStr) throws DecoderException {
        return Hex.decodeHex(hexStr.toCharArray());
    }

}
