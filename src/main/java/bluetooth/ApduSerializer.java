/*
 * Flattens a CommandAPDU into the byte array sent over Bluetooth, following the four ISO 7816
 * command cases. The CLA, INS, P1 and P2 header bytes go first, and then the command case decides
 * whether the two Lc bytes with their data and the two Le bytes are appended. The bytes collect as
 * UByte values until ByteListConverter turns them into a byte array. A null command case yields
 * null.
 */
package bluetooth;

import java.util.ArrayList;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.joou.UByte;

/**
 * <p>用来做将 CommandAPDU 序列化的工具类</p>
 *
 * <p>
 *     我们自己搭建通信协议的时候，我们在写代码的时候只能将要发送的命令规范化，
 *     但是用蓝牙发送数据的时候所有的数据都只能是字节数组的格式。我们首先肯定是
 *     要将想要发送的数据转变为字节数组格式。
 * </p>
 *
 */
public final class ApduSerializer {

    @Nullable
    public final byte[] serialize(@NotNull CommandAPDU capdu) {
        ArrayList<UByte> commadBuffer = new ArrayList<>();

        // Null header fields are added unchanged and make toByteArray throw NullPointerException.
        commadBuffer.add(capdu.getCla());
        commadBuffer.add(capdu.getIns());
        commadBuffer.add(capdu.getP1());
        commadBuffer.add(capdu.getP2());

        // Lc is stored high byte first, so Lc {0x01, 0x04} gives 1*256+4 = 260 data bytes; this is
        // computed before the switch even for cases that never use it.
        int LC_INT = (Objects.requireNonNull(capdu.getLc()[0])).intValue() * 256 + (Objects.requireNonNull(capdu.getLc()[1])).intValue();

        CommandAPDU.CommandCaseEnum commandCaseEnum;

        commandCaseEnum = capdu.getCommandCase();

        if (commandCaseEnum != null) {

            switch (commandCaseEnum) {

                // Case 1 sends only the four header bytes.
                case CASE_1:
                    break;

                case CASE_2:
                    // Case 2 appends just the two Le bytes, six bytes in all.
                    for (int i = 0; i <=1; i++) {
                        commadBuffer.add(capdu.getLe()[i]);
                    }
                    break;

                case CASE_3:
                    for (int i = 0; i <=1; i++) {
                        commadBuffer.add(capdu.getLc()[i]);
                    }
                    // Copies exactly LC_INT entries, so the data array must hold at least that
                    // many, all non-null.
                    for (int i = 0; i < LC_INT; i++) {
                        commadBuffer.add(capdu.getData()[i]);
                    }
                    break;

                // Header, Lc, data, then Le: an Lc of 3 gives 4+2+3+2 = 11 bytes.
                case CASE_4:
                    for (int i = 0; i <=1; i++) {
                        commadBuffer.add(capdu.getLc()[i]);
                    }
                    for (int i = 0; i < LC_INT; i++) {
                        commadBuffer.add(capdu.getData()[i]);
                    }
                    for (int i = 0; i <=1; i++) {
                        commadBuffer.add(capdu.getLe()[i]);
                    }
                    break;

                default:
                    return null;
            }

            return ByteListConverter.INSTANCE.toByteArray(commadBuffer);
        }

        return null;
    }
}
