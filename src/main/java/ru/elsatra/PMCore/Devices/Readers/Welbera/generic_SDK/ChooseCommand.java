/*
 * Turns a numeric command ID into one reader command object and hands it to demoUtil.updateCmd,
 * building any arguments that command needs first. The only state is the static randomNum buffer:
 * setRandomNum replaces it and case 1 reads it, so setRandomNum must run before initCmd(1) for
 * that case to use a fresh value. IDs with no case (3, 4, 5, 17, 19, negatives and anything above
 * 20) fall through the switch and queue nothing.
 */
package ru.elsatra.PMCore.Devices.Readers.Welbera.generic_SDK;

import com.welbera.api.util.Util;
import com.welbera.keypos.SetPhoneType;
import com.welbera.keypos.d;
import com.welbera.keypos.IndexedCommand;
import com.welbera.keypos.h;
import com.welbera.keypos.i;
import com.welbera.keypos.j;
import com.welbera.keypos.k;
import com.welbera.keypos.l;
import com.welbera.keypos.SetKeyIndexCommand;
import com.welbera.keypos.ReadLengthCommand;
import com.welbera.keypos.SelectFileCommand;
import com.welbera.keypos.s;
import com.welbera.keypos.t;
import com.welbera.keypos.u;
import com.welbera.keypos.v;
import com.welbera.keypos.SetDisplayTextCommand;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import ru.elsatra.PMCore.Devices.Readers.Welbera.ThreeDes;
import ru.elsatra.PMCore.Devices.Readers.Welbera.generic_SDK.util.demoUtil;

public class ChooseCommand {
    /**
     * Static, so every ChooseCommand instance shares one buffer, and a new instance sees whatever
     * the last setRandomNum call stored.
     */
    private static byte[] randomNum = new byte[16];

    /**
     * Stores the caller's array reference itself, so changes the caller later makes to that array
     * are seen by case 1.
     */
    public void setRandomNum(byte[] num) {
        randomNum = num;
    }

    /**
     * Each handled case queues exactly one command through demoUtil.updateCmd, except case 15,
     * which queues nothing if the SetDisplayTextCommand constructor throws.
     */
    public void initCmd(int cmdID) {
        byte[] initKey;
        Hashtable<Integer, String> msgTable;

        switch (cmdID) {
            case 0:
                demoUtil.updateCmd(new ReadLengthCommand(16));
                break;

            case 1:
                // The result of ThreeDes.decryptMode on the fixed 16-byte array and the current
                // randomNum becomes the argument to h, so the command's bytes change whenever
                // randomNum is replaced.
                initKey = ThreeDes.decryptMode(new byte[]{(byte) 0xff,
                        (byte) 0xff, (byte) 0xff,
                        (byte) 0xff, (byte) 0xff,
                        (byte) 0xff, (byte) 0xff,
                        (byte) 0xff, (byte) 0xff,
                        (byte) 0xff, (byte) 0xff,
                        (byte) 0xff,
                        (byte) 0xff, (byte) 0xff,
                        (byte) 0xff, (byte) 0xff
                }, randomNum);

                demoUtil.updateCmd(new h(initKey));
                break;

            case 2:
                demoUtil.updateCmd(new s());
                break;

            case 6:
                demoUtil.updateCmd(new j());
                break;

            case 7:
                demoUtil.updateCmd(new i());
                break;

            case 8:
                // Cases 8 and 9 both pass the same two bytes, which Util.fromHex parses from the
                // four hex digits.
                demoUtil.updateCmd(new t(Util.fromHex("0643")));
                break;

            case 9:
                demoUtil.updateCmd(new u(Util.fromHex("0643")));
                break;

            case 10:
                // getBytes uses the platform default charset, and for these ASCII digits it yields
                // 8 bytes.
                demoUtil.updateCmd(new v("12345678".getBytes()));
                break;

            case 11:
                demoUtil.updateCmd(new k());
                break;

            case 12:
                // Passes index byte 0x01 together with six ASCII digit bytes.
                demoUtil.updateCmd(new IndexedCommand((byte) 0x01, "123456".getBytes()));
                break;

            case 13:
                demoUtil.updateCmd(new SelectFileCommand((byte) 0x10));
                break;

            case 14:
                demoUtil.updateCmd(new SetPhoneType(SetPhoneType.PhoneType.Android));
                break;

            case 15:
                // Keys run from 1 to 20 with no entry for 10. Hashtable rejects null values, so
                // slots without text hold empty strings.
                msgTable = new Hashtable<>();
                msgTable.put(1, "ВСТАВЬТЕ КАРТУ");
                msgTable.put(2, "ВРЕМЯ ИСТЕКЛО");
                msgTable.put(3, "ОТМ. ДЛЯ ВЫХОДА");
                msgTable.put(4, "ОШИБКА ОПЕРАЦИИ");
                msgTable.put(5, "");
                msgTable.put(6, "");
                msgTable.put(7, "");
                msgTable.put(8, "");
                msgTable.put(9, "");
                msgTable.put(11, "");

                msgTable.put(12, "ВВЕДИТЕ PIN");
                msgTable.put(13, "ОНЛАЙН PIN");
                msgTable.put(14, "ОФЛАЙН PIN");
                msgTable.put(15, "ПОСЛ.ПОПЫТКА");
                msgTable.put(16, "НЕВЕРНЫЙ PIN");

                msgTable.put(17, "ВЫТАЩИТЕ КАРТУ");
                msgTable.put(18, "");
                msgTable.put(19, "НЕТ СОЕДИНЕНИЯ");
                msgTable.put(20, "");

                // If the SetDisplayTextCommand constructor throws, the stack trace is printed and
                // the switch still breaks normally, so the caller gets no error.
                try {
                    demoUtil.updateCmd(new SetDisplayTextCommand(msgTable));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 16:
                List<Integer> keyIndexList = new ArrayList<>();
                // Builds the list 1, 2, …, 20: twenty entries in ascending order.
                for (int i = 1; i <= 20; i++) {
                    keyIndexList.add(i);
                }
                demoUtil.updateCmd(new SetKeyIndexCommand(keyIndexList));
                break;

            case 18:
                demoUtil.updateCmd(new l());
                break;

            case 20:
                demoUtil.updateCmd(new d());
                break;
        }
    }
}
