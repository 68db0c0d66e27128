package com.dorrania.ingenicopos;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TlvParserTest {

    @Test
    public void responseWithCryptogramKeepsItsFields() {
        byte[] data = new byte[5 + 3 + 161];
        // RRN "12", then a cryptogram record of length 161 whose own length byte is 160
        System.arraycopy(new byte[]{0x1F, 0x03, 2, '1', '2', (byte) 0xA1, (byte) 0x81, (byte) 0xA1, (byte) 0xA0}, 0, data, 0, 9);
        TlvTransactionStruct struct = new TlvParser().parse(data);
        assertEquals("12", struct.getRrn());
    }
}
