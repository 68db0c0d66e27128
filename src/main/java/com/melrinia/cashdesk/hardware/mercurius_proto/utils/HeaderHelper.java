/*
 * Serializes command headers into byte arrays; every layout starts with the header-type code as 2
 * big-endian bytes, then the command code as 2 little-endian bytes, then optional fields and
 * payload in a fixed order. Two builders rethrow checked stream exceptions unwrapped and the other
 * two declare IOException.
 */
package com.melrinia.cashdesk.hardware.mercurius_proto.utils;

import com.melrinia.cashdesk.hardware.mercurius_proto.common.Command;
import com.melrinia.cashdesk.hardware.mercurius_proto.common.TypeHeader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class HeaderHelper {

    private HeaderHelper(){}

    /**
     * Layout: type (2), command (2), operatorId (4), lenCpud (2), cpud; lenCpud is written as
     * passed, not taken from cpud.length.
     */
    public static byte[] prepareData(Command command, TypeHeader typeHeader, int operatorId, int lenCpud,
                                     byte[] cpud) {
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            stream.write(ByteUtils.getBytes(typeHeader.getCode(), 2, false));
            stream.write(ByteUtils.getBytes(command.getCode(), 2, true));
            stream.write(ByteUtils.getBytes(operatorId, 4, true));
            stream.write(ByteUtils.getBytes(lenCpud, 2, true));
            stream.write(cpud);
            return stream.toByteArray();

        } catch (Exception exception) {
            // The RuntimeException return type lets this be a throw statement, so no return is
            // needed after the catch.
            throw sneakyThrow(exception);
        }
    }

    /**
     * Builds a 12-byte trailer of CMD_END type, command, cpud length (4 bytes) and cpud's CRC-32;
     * cpud itself is not included.
     */
    public static byte[] prepareDataEnd(Command command, byte[] cpud) {
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            stream.write(ByteUtils.getBytes(TypeHeader.CMD_END.getCode(), 2, false));
            stream.write(ByteUtils.getBytes(command.getCode(), 2, true));
            stream.write(ByteUtils.getBytes(cpud.length, 4, true));
            stream.write(ByteUtils.calculateCrc(cpud));
            return stream.toByteArray();
        } catch (Exception exception) {
            throw sneakyThrow(exception);
        }
    }

    public static byte[] prepareData(Command command, TypeHeader cmdQuery) throws IOException {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            stream.write(ByteUtils.getBytes(cmdQuery.getCode(), 2, false));
            stream.write(ByteUtils.getBytes(command.getCode(), 2, true));
            return stream.toByteArray();

    }

    /**
     * Like the two-field header, but with the body appended raw and no length field.
     */
    public static byte[] prepareData(Command command, TypeHeader cmdQuery, byte[] body) throws IOException {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            stream.write(ByteUtils.getBytes(cmdQuery.getCode(), 2, false));
            stream.write(ByteUtils.getBytes(command.getCode(), 2, true));
            stream.write(body);
            return stream.toByteArray();
    }

    // Пробрасывает исключение как есть, без объявления в throws
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
