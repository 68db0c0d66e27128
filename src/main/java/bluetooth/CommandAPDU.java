/*
 * Mutable holder for the fields of one ISO 7816 command APDU, read by ApduSerializer. The command
 * case set through setCommandCase decides which of Lc, data and Le the serializer writes. Lc and
 * Le are two-byte lengths, high byte first, that start at zero, and data is a 2048-entry buffer
 * whose first Lc entries are sent.
 */
package bluetooth;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.joou.UByte;

/**
 * <p>发送指令编码类</p>
 *
 * <p>
 *     该类主要用来保存发送的指令。发送的指令在ISO-7816标准中，分为四种情况，因此在该类专门
 *     设置了四种情况的枚举。对每种情况的参数也都设置了类型与形式。
 * </p>
 */
public final class CommandAPDU {

    /**
     * Case 1 is header only, case 2 adds Le, case 3 adds Lc and data, and case 4 adds Lc, data and
     * Le.
     */
    public enum CommandCaseEnum {
        CASE_1,
        CASE_2,
        CASE_3,
        CASE_4
    }

    @Nullable
    private UByte cla;
    @Nullable
    private UByte ins;

    /**
     * ApduSerializer reads index 0 as the high byte and index 1 as the low byte.
     */
    @NotNull
    private UByte[] lc = new UByte[2];
    /**
     * There is no setter, so callers change Le by writing into the array returned by getLe.
     */
    @NotNull
    private UByte[] le = new UByte[2];

    @Nullable
    private UByte p1;
    @Nullable
    private UByte p2;
    /**
     * Entries start null; only as many as Lc gives must be filled.
     */
    @NotNull
    private UByte[] data = new UByte[2048];
    @Nullable
    private CommandCaseEnum commandCase;

    /**
     * 结构函数，初始化的时候将 Lc 与 Le 速设置为0
     */
    public CommandAPDU() {
        lc[0] = UByte.valueOf(0);
        lc[1] = UByte.valueOf(0);

        le[0] = UByte.valueOf(0);
        le[1] = UByte.valueOf(0);
    }

    /**
     * 设置命令的情况类型
     * @param commandCaseEnum 命令类型
     */
    public final void setCommandCase(@Nullable CommandCaseEnum commandCaseEnum) {
        commandCase = commandCaseEnum;
    }

    @Nullable
    public final CommandCaseEnum getCommandCase() {
        return commandCase;
    }

    public final void setCla(@Nullable UByte cla) {
        this.cla = cla;
    }

    @Nullable
    public final UByte getCla() {
        return cla;
    }

    public final void setIns(@Nullable UByte ins) {
        this.ins = ins;
    }

    @Nullable
    public final UByte getIns() {
        return ins;
    }

    public final void setLc(@NotNull UByte[] value) {
        // Stores the given array itself, which needs at least two non-null entries because the
        // serializer reads both.
        lc = value;
    }

    @NotNull
    public final UByte[] getLc() {
        // Returns the internal array, so writing to it changes this command directly.
        return this.lc;
    }

    @NotNull
    public final UByte[] getLe() {
        return this.le;
    }

    public final void setP1(@Nullable UByte value) {
        p1 = value;
    }

    @Nullable
    public final UByte getP1() {
        return p1;
    }

    public final void setP2(@Nullable UByte value) {
        p2 = value;
    }

    @Nullable
    public final UByte getP2() {
        return p2;
    }

    public final void setData(@NotNull UByte[] value) {
        data = value;
    }

    @NotNull
    public final UByte[] getData() {
        return data;
    }
}
