/*
 * Parses two integer status words from the reply and turns a flag word into readable Russian
 * lines, one for each set bit among bits 0 to 5.
 */
package com.melrinia.cashdesk.hardware.afp.command;

import com.melrinia.cashdesk.hardware.afp.common.Command;

import java.util.BitSet;

public class StatusFlagsResponse extends BaseAfpCommand {

    private int flags;

    private int extraFlags;

    public StatusFlagsResponse() {
        super(Command.STATUS_FLAGS);
    }

    @Override
    protected void applyParams(String[] params) {
        this.flags = Integer.parseInt(params[0]);
        this.extraFlags = Integer.parseInt(params[1]);
    }

    /**
     * Works on its argument rather than the stored field, so callers pass getFlags() or another
     * word. Bits above 5 are ignored; for example, 5 (bits 0 and 2) yields two lines.
     */
    public String describeFlags(int flags) {
        BitSet flagSet = BitSet.valueOf(new long[] {flags});
        StringBuilder sb = new StringBuilder();
        if (flagSet.get(0)) {
            sb.append("Не была вызвана функция «Начало работы»\n");
        }
        if (flagSet.get(1)) {
            sb.append("Нефискальный режим\n");
        }
        if (flagSet.get(2)) {
            sb.append("Смена открыта\n");
        }
        if (flagSet.get(3)) {
            sb.append("Смена больше 24 часов\n");
        }
        if (flagSet.get(4)) {
            sb.append("ФН подключён\n");
        }
        if (flagSet.get(5)) {
            sb.append("Архив ФН закрыт\n");
        }
        // trim drops the newline after the last line, and the result is an empty string when none
        // of the six bits is set.
        return sb.toString().trim();
    }

    public int getFlags() {
        return flags;
    }
}
