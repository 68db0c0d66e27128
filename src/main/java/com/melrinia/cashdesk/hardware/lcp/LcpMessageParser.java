/*
 * Picks the LCP message class from the code in byte 4 and lets it parse the whole frame; codes
 * other than configure and echo become raw messages.
 */
package com.melrinia.cashdesk.hardware.lcp;

public class LcpMessageParser {

    public static LcpMessage parse(byte[] data) {
        LcpCode code = LcpCode.fromCode(data[4] & 0xFF);
        switch (code) {
            case CONFIGURE_REQUEST:
            case CONFIGURE_ACK:
            case CONFIGURE_NAK:
            case CONFIGURE_REJECT:
                return new LcpConfigureMessage().parse(data);
            case ECHO_REPLY:
            case ECHO_REQUEST:
                return new LcpEchoMessage().parse(data);
        }
        return new LcpRawMessage().parse(data);
    }

}
