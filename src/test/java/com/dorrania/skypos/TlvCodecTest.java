/*
 * These tests check that TlvCodec splits a text into BER-TLV packets and joins them back. wire
 * rebuilds the byte stream by concatenating each packet's encoding in order, and unpackPackages
 * must accept that stream and refuse an incomplete one.
 */
package com.dorrania.skypos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.payneteasy.tlv.BerTlv;
import com.payneteasy.tlv.BerTlvs;

import java.io.ByteArrayOutputStream;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Robolectric with a plain Application is used so that TlvCodec can run without a device.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TlvCodecTest {

    @Test
    public void packedRecordUnpacksToTheSameText() throws Exception {
        String record = "{\"jsonrpc\":\"2.0\",\"method\":\"Result\",\"params\":{\"Method\":\"Transaction\",\"Code\":\"0\"}}";
        // The record is packed with 16 as the second argument, and its encoded packets are joined
        // into one byte array before unpacking.
        byte[] packed = wire(TlvCodec.packPackages(record, 16));
        // The round trip must give back the same text exactly, character for character.
        assertEquals(record, TlvCodec.unpackPackages(packed));
    }

    @Test
    public void missingPacketIsRefused() throws Exception {
        // Only the first packet of the 19-character text is kept, so unpackPackages receives a
        // sequence that does not hold the whole text.
        BerTlv first = TlvCodec.packPackages("0123456789abcdefXYZ", 16).getList().get(0);
        try {
            TlvCodec.unpackPackages(TlvCodec.encodeTlv(first));
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    // what the driver writes to the terminal link, packet after packet
    private static byte[] wire(BerTlvs tlvs) throws Exception {
        // Packets are written back to back in list order with no separator, so the codec itself
        // must find the packet boundaries.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (BerTlv p : tlvs.getList()) {
            out.write(TlvCodec.encodeTlv(p));
        }
        return out.toByteArray();
    }
}
