/*
 * Singleton helper that copies a list of unsigned bytes into a Java byte array of the same length.
 */
package bluetooth;

import java.util.ArrayList;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.joou.UByte;

/**
 * <p>
 *     转换类，用来将 ArrayList<UByte> 转变为 ByteArray
 * </p>
 */
public final class ByteListConverter {

    @NotNull
    public final byte[] toByteArray(@NotNull ArrayList<UByte> list) {

        byte[] a_byteArray = new byte[list.size()];

        for (int i = 0; i < a_byteArray.length; ++i) {
            // byteValue keeps the low eight bits, so UByte 255 becomes -1 in the signed array; a
            // null element throws NullPointerException.
            a_byteArray[i] = Objects.requireNonNull(list.get(i)).byteValue();
        }

        return a_byteArray;
    }

    public static final ByteListConverter INSTANCE;

    private ByteListConverter() {}

    static {
        ByteListConverter instance = new ByteListConverter();
        INSTANCE = instance;
    }
}
