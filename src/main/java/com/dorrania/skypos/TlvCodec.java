/*
 * Splits a UTF-8 string into numbered BER-TLV packets and joins such packets back into one string,
 * using the tag constants in SkyPosDriver.BerTags. packPackages cuts the bytes into chunks of
 * packetSize and wraps each chunk in a PACKET container holding its 1-based number, the total
 * count and the chunk itself. unpackPackages parses the received bytes, checks the count against
 * the number and data tags it finds, and concatenates the data values. Integers travel as 4-byte
 * little-endian values, and encodeTlv re-serializes a parsed TLV by rebuilding it through
 * builders.
 */
package com.dorrania.skypos;

import com.payneteasy.tlv.BerTag;
import com.payneteasy.tlv.BerTlv;
import com.payneteasy.tlv.BerTlvBuilder;
import com.payneteasy.tlv.BerTlvParser;
import com.payneteasy.tlv.BerTlvs;
import com.payneteasy.tlv.IBerTlvLogger;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

class TlvCodec {
    private static final Charset UTF8 = Charset.forName("utf-8");

    /**
     * Debug output is switched off, and the logger turns the parser's {} placeholders into %s so
     * that String.format can fill them.
     */
    private static final BerTlvParser PARSER = new BerTlvParser(new IBerTlvLogger() {
        @Override
        public boolean isDebugEnabled() {
            return false;
        }

        @Override
        public void debug(String pattern, Object... args) {
            app.logging.LogFactory.tag("SkyTlvParser").verbose(String.format(pattern.replace("{}", "%s"), args));
        }
    });

    /**
     * Throws IllegalArgumentException on bytes the parser cannot index through, on a missing count
     * tag, or when the number of PACKET_NUMBER or PACKET_DATA tags differs from the count.
     */
    static String unpackPackages(byte[] data) {
        BerTlvs tlvs;
        try {
            tlvs = PARSER.parse(data);
        } catch (ArrayIndexOutOfBoundsException e) {
            throw new IllegalArgumentException("error parse tlv");
        }

        List<BerTlv> packetTags = tlvs.findAll(SkyPosDriver.BerTags.PACKET_NUMBER);
        BerTlv packetCountTag = tlvs.find(SkyPosDriver.BerTags.PACKET_COUNT);
        if (packetCountTag == null) {
            throw new IllegalArgumentException("package count null");
        }
        // The count is read as a 4-byte little-endian int, and a value shorter than four bytes
        // makes getInt throw BufferUnderflowException.
        int packetCount = readLittleEndianInt(packetCountTag.getBytesValue());
        if (packetCount != packetTags.size()) {
            throw new IllegalArgumentException("not enough packages");
        }

        List<BerTlv> packetDataTags = tlvs.findAll(SkyPosDriver.BerTags.PACKET_DATA);
        if (packetCount != packetDataTags.size()) {
            throw new IllegalArgumentException("not enough packages");
        }

        // Only the tag counts are compared; the data values are joined in the order the parser
        // lists them, without looking at the numbers inside PACKET_NUMBER.
        StringBuilder sb = new StringBuilder();
        for (BerTlv packetDataTag : packetDataTags) {
            sb.append(packetDataTag.getTextValue(UTF8));
        }
        return sb.toString();
    }

    /**
     * Example: 10 bytes with packetSize 4 give chunks of 4, 4 and 2 bytes, numbered 1 to 3 with
     * count 3. Empty content gives no chunks, so root stays null and an IOException is thrown.
     */
    static BerTlvs packPackages(String content, int packetSize) throws IOException {
        ByteArrayInputStream inputStream = new ByteArrayInputStream(content.getBytes(UTF8));
        List<byte[]> contents = new LinkedList<>();
        byte[] buffer = new byte[packetSize];
        int read;
        // read returns -1 at end of stream, which ends the loop; full chunks are cloned because
        // buffer is overwritten by the next read.
        while ((read = inputStream.read(buffer, 0, packetSize)) > 0) {
            if (read < buffer.length)
                contents.add(Arrays.copyOf(buffer, read));
            else
                contents.add(buffer.clone());
        }

        int index = 1;
        BerTlvBuilder rootBuilder = null;
        for (byte[] packageData : contents) {
            // Each packet gets a buffer of packetSize plus 64 bytes, leaving room for the three
            // tag headers and the 4-byte number and count.
            BerTlvBuilder packageBuilder = new BerTlvBuilder(SkyPosDriver.BerTags.PACKET, new byte[packetSize + 64], 0, packetSize + 64);
            packageBuilder.addBytes(SkyPosDriver.BerTags.PACKET_NUMBER, toLittleEndianBytes(index))
                    .addBytes(SkyPosDriver.BerTags.PACKET_COUNT, toLittleEndianBytes(contents.size()))
                    .addBytes(SkyPosDriver.BerTags.PACKET_DATA, packageData);
            // The root has a null tag and is created only when the first chunk arrives, so empty
            // content leaves it null.
            if (rootBuilder == null)
                rootBuilder = newBuilder(null);
            rootBuilder.add(packageBuilder);

            index++;
        }

        if (rootBuilder == null) throw new IOException();
        return rootBuilder.buildTlvs();
    }

    static byte[] encodeTlv(BerTlv tlv) {
        return toBuilder(tlv).buildArray();
    }

    private static int readLittleEndianInt(byte[] bytes) {
        ByteBuffer byteBuffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
        return byteBuffer.getInt();
    }

    /**
     * Example: 1 becomes the bytes 01 00 00 00.
     */
    private static byte[] toLittleEndianBytes(int value) {
        ByteBuffer byteBuffer = ByteBuffer.allocate(4);
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        byteBuffer.putInt(value);
        return byteBuffer.array();
    }

    private static BerTlvBuilder newBuilder(BerTag berTag) {
        // The output buffer is fixed at 1048576 bytes, which caps the size of any encoded tree.
        return new BerTlvBuilder(berTag, new byte[1048576], 0, 1048576);
    }

    /**
     * Constructed TLVs are rebuilt recursively: the container gets a fresh builder and each child
     * goes through appendTlv, which recurses back here for nested containers, while a primitive
     * TLV is added to a default builder directly.
     */
    private static BerTlvBuilder toBuilder(BerTlv originalTlv) {
        if (originalTlv.isConstructed()) {
            BerTlvBuilder builder = newBuilder(originalTlv.getTag());
            for (BerTlv berTlv : originalTlv.getValues()) {
                appendTlv(builder, berTlv);
            }
            return builder;
        } else {
            return new BerTlvBuilder().addBerTlv(originalTlv);
        }
    }

    private static void appendTlv(BerTlvBuilder builder, BerTlv berTlv) {
        if (berTlv.isConstructed()) {
            builder.add(toBuilder(berTlv));
        } else {
            builder.addBytes(berTlv.getTag(), berTlv.getBytesValue());
        }
    }
}
