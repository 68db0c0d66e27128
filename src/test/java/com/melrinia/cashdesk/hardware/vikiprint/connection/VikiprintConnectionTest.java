/*
 * Runs a VikiprintConnection against a device simulated inside the test. The send callback keeps
 * the outgoing frame in sent and at once queues the reply prepared by deviceAnswers into the queue
 * the connection reads answers from. The tests check the exact bytes of a request frame, the field
 * layout of a command with empty arguments, and that an error code in the reply becomes an
 * exception. deviceAnswers must run before execute, because the callback queues whatever reply
 * holds at that moment.
 */
package com.melrinia.cashdesk.hardware.vikiprint.connection;

import com.melrinia.cashdesk.hardware.vikiprint.codec.ProtocolCodec;
import com.melrinia.cashdesk.hardware.vikiprint.command.AddNomenclatureRequest;
import com.melrinia.cashdesk.hardware.vikiprint.command.KktInfoRequest;
import com.melrinia.cashdesk.hardware.vikiprint.common.CalculationMethod;
import com.melrinia.cashdesk.hardware.vikiprint.common.KktInfoRequestType;
import com.melrinia.cashdesk.hardware.vikiprint.common.Vat;
import com.melrinia.cashdesk.hardware.vikiprint.exception.VikiprintException;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

public class VikiprintConnectionTest {
    private final BlockingQueue<byte[]> responses = new LinkedBlockingQueue<>();
    private byte[] sent;
    private byte[] reply;

    /** The device answers each packet as soon as it is sent. */
    private final VikiprintConnection connection = new VikiprintConnection("PIRI", responses, packet -> {
        sent = packet;
        // LinkedBlockingQueue rejects null, so a send with no prepared reply throws
        // NullPointerException here.
        responses.add(reply);
    }, new TrafficLogger() {
        @Override
        public void logSent(byte[] data) {
        }

        @Override
        public void logReceived(byte[] data) {
        }

        @Override
        public void logMessage(String msg) {
        }
    });

    /**
     * Builds a reply frame: STX, the body encoded in cp866, ETX, then what
     * ProtocolCodec.xorChecksum gives for all bytes written up to that point, STX and ETX
     * included.
     */
    private void deviceAnswers(String body) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x02);
        out.write(body.getBytes(Charset.forName("cp866")));
        out.write(0x03);
        out.write(ProtocolCodec.xorChecksum(out.toByteArray()));
        reply = out.toByteArray();
    }

    @Test
    public void kktInfoRequestIsFramedAndItsReplyDecoded() throws Exception {
        // The value after the first 0x1C separator is what getValue returns below.
        deviceAnswers("@02001\u001C0491000012345\u001C");

        String number = connection.execute(new KktInfoRequest(KktInfoRequestType.FACTORY_NUMBER)).getValue();

        // STX, access code, 0x40, command "02", request number "1", ETX, XOR as two hex digits
        assertArrayEquals(new byte[]{0x02, 0x50, 0x49, 0x52, 0x49, 0x40, 0x30, 0x32, 0x31, 0x03, 0x37, 0x32}, sent);
        assertEquals("0491000012345", number);
    }

    @Test
    public void nomenclatureWithoutArticleKeepsItsEmptyField() throws Exception {
        deviceAnswers("@4200");

        connection.execute(new AddNomenclatureRequest("Milk", "", new BigDecimal("2"), new BigDecimal("45.50"),
                Vat._20, null, 3, CalculationMethod.FULL_PAYMENT, 1));

        // after STX and the access code: name, barcode, 2, 45.50, VAT, empty article, section 3,
        // three empty fields, calculation method, item kind; then ETX and the checksum
        assertEquals("@42Milk\u001C\u001C2\u001C45.50\u001C0\u001C\u001C3\u001C\u001C\u001C\u001C4\u001C1",
                new String(sent, 5, sent.length - 8, Charset.forName("cp866")));
    }

    @Test
    public void errorCodeInReplyThrows() throws Exception {
        // The two digits 03 after the command, where the other replies have 00, make execute
        // throw.
        deviceAnswers("@0203");
        try {
            connection.execute(new KktInfoRequest(KktInfoRequestType.FACTORY_NUMBER));
            fail();
        } catch (VikiprintException e) {
            assertEquals("Некорректный формат или параметр команды", e.getMessage());
        }
    }
}
