/*
 * Reads the fiscal storage state reply. The base class checks the frame and then passes the data
 * fields to applyParams, which fills fourteen fields by fixed position. Five of those fields are
 * raw bit masks. Callers read them through getters and turn them into text by passing them to the
 * describe methods, which use only their argument and never the stored state. Until a reply has
 * been parsed, every getter returns zero or null.
 */
package com.melrinia.cashdesk.hardware.afp.command;

import com.melrinia.cashdesk.hardware.afp.common.Command;
import com.melrinia.cashdesk.hardware.afp.exception.AfpException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.BitSet;
import java.util.Date;

/**
 * Команда запроса состояния ФН.
 */
public class FnStateCommand extends BaseAfpCommand {
    /**
     * Raw masks from fields 0 to 4 are kept undecoded, so callers can test bits or pass them to a
     * describe method.
     */
    private int stateFlags;
    private int documentFlags;
    private int documentDataFlags;
    private int shiftFlags;
    private int warningFlags;
    /**
     * Built from fields 5 and 6 together and parsed in the JVM default time zone.
     */
    private Date dateTime;
    private String fnNumber;
    private long remainingCapacity;
    private String fnVersionText;
    private int kktVersion;
    private Date fnExpiryDate;
    private int unsentDocCount;
    private int warningCount;

    public FnStateCommand() {
        super(Command.REQUEST_FN_STATE);
    }

    @Override
    protected void applyParams(String[] values) {
        // Expects at least fourteen fields. Fewer fields throw ArrayIndexOutOfBoundsException, and
        // a non-numeric number throws NumberFormatException. Neither is wrapped in AfpException,
        // so any fields set before the failure keep their new values.
        stateFlags = Integer.parseInt(values[0]);
        documentFlags = Integer.parseInt(values[1]);
        documentDataFlags = Integer.parseInt(values[2]);
        shiftFlags = Integer.parseInt(values[3]);
        warningFlags = Integer.parseInt(values[4]);
        // A default SimpleDateFormat is lenient, so out-of-range parts roll over instead of
        // failing. The two-digit year lands within 80 years before or 20 years after the moment
        // the format was created.
        SimpleDateFormat dateFormat = new SimpleDateFormat("ddMMyyHHmmss");
        try {
            // The date and time fields are joined, so two six-digit fields form the twelve
            // characters this pattern expects.
            dateTime = dateFormat.parse(values[5] + values[6]);
        } catch (ParseException pe) {
            throw new AfpException(pe);
        }
        fnNumber = values[7];
        remainingCapacity = Long.parseLong(values[8]);
        fnVersionText = values[9];
        kktVersion = Integer.parseInt(values[10]);
        // Field 11 holds only day, month and a two-digit year, so the expiry date falls at
        // midnight of that day.
        dateFormat = new SimpleDateFormat("ddMMyy");
        try {
            fnExpiryDate = dateFormat.parse(values[11]);
        } catch (ParseException pe) {
            throw new AfpException(pe);
        }
        unsentDocCount = Integer.parseInt(values[12]);
        warningCount = Integer.parseInt(values[13]);
    }

    /**
     * Appends one line for each set bit from 0 to 4, in bit order, and trims the last newline.
     * Flags 5 (bits 0 and 2) give two lines, and 0 gives an empty string.
     */
    public String describeState(int flags) {
        // The int widens to a long, so a negative mask also sets bits 32 to 63, which no describe
        // method checks.
        BitSet b = BitSet.valueOf(new long[]{flags});
        StringBuilder description = new StringBuilder();
        if(b.get(0)){
            description.append("Настройка\n");
        }
        if(b.get(1)){
            description.append("Готовность к фискализации\n");
        }
        if(b.get(2)){
            description.append("Фискальный режим\n");
        }
        if(b.get(3)){
            description.append("Фискальный режим закрыт (идёт передача ОФД)\n");
        }
        if(b.get(4)){
            description.append("Чтение данных из архива ФН\n");
        }
        return description.toString().trim();
    }

    public int getStateFlags() {
        return stateFlags;
    }

    /**
     * Handles bits 0 to 11 the same way. Bit 0 does not suppress the others, so bits 0 and 3
     * together give both lines.
     */
    public String describeDocumentFlags(int flags) {
        BitSet b = BitSet.valueOf(new long[]{flags});
        StringBuilder description = new StringBuilder();
        if(b.get(0)){
            description.append("Нет открытого документа\n");
        }
        if(b.get(1)){
            description.append("Отчёт о фискализации\n");
        }
        if(b.get(2)){
            description.append("Отчёт об открытии смены\n");
        }
        if(b.get(3)){
            description.append("Кассовый чек\n");
        }
        if(b.get(4)){
            description.append("Отчёт о закрытии смены\n");
        }
        if(b.get(5)){
            description.append("Отчёт о закрытии фискального режима\n");
        }
        if(b.get(6)){
            description.append("Бланк строгой отчётности\n");
        }
        if(b.get(7)){
            description.append("Отчёт об изменении параметров регистрации ККТ в связи с заменой ФН\n");
        }
        if(b.get(8)){
            description.append("Отчёт об изменении параметров регистрации ККТ\n");
        }
        if(b.get(9)){
            description.append("Кассовый чек коррекции\n");
        }
        if(b.get(10)){
            description.append("БСО коррекции\n");
        }
        if(b.get(11)){
            description.append("Отчёт о текущем состоянии расчётов\n");
        }

        return description.toString().trim();
    }

    public int getDocumentFlags() {
        return documentFlags;
    }

    /**
     * Bit 0 takes precedence: flags 3 give only the bit-0 text, and bit 1 is reported only when
     * bit 0 is clear.
     */
    public String describeDocumentData(int flags) {
        BitSet b = BitSet.valueOf(new long[]{flags});
        StringBuilder description = new StringBuilder();
        if(b.get(0)){
            description.append("Нет данных документа\n");
        } else if(b.get(1)){
            description.append("Получены данные документа\n");
        }
        return description.toString().trim();
    }

    public int getDocumentDataFlags() {
        return documentDataFlags;
    }

    /**
     * Uses the same precedence as describeDocumentData, so with bit 0 set, bit 1 is never
     * reported.
     */
    public String describeShift(int flags) {
        BitSet b = BitSet.valueOf(new long[]{flags});
        StringBuilder description = new StringBuilder();
        if(b.get(0)){
            description.append("Смена закрыта\n");
        } else if(b.get(1)){
            description.append("Смена открыта\n");
        }
        return description.toString().trim();
    }

    public int getShiftFlags() {
        return shiftFlags;
    }

    /**
     * Each bit from 0 to 5 is checked on its own, so the bit-0 text can appear beside a warning.
     * For example, flags 9 give the bit-0 and bit-3 lines.
     */
    public String describeWarnings(int flags) {
        BitSet b = BitSet.valueOf(new long[]{flags});
        StringBuilder description = new StringBuilder();
        if(b.get(0)){
            description.append("Нет предупреждений\n");
        } 
        if(b.get(1)){
            description.append("Срочная замена КС (до окончания срока действия – 3 дня)\n");
        } 
        if(b.get(2)){
            description.append("Исчерпание ресурса КС (до окончания срока действия – 30 дней)\n");
        }         
        if(b.get(3)){
            description.append("Переполнение памяти ФН (архив ФН заполнен на 90%)\n");
        }     
        if(b.get(4)){
            description.append("Превышено время ожидания ответа ОФД\n");
        }
        if(b.get(5)){
            description.append("Критическая ошибка ФН\n");
        }
        return description.toString().trim();
    }

    public int getWarningFlags() {
        return warningFlags;
    }

    public Date getDateTime() {
        return dateTime;
    }

    public String getFnNumber() {
        return fnNumber;
    }

    public long getRemainingCapacity() {
        return remainingCapacity;
    }

    public String getFnVersionText() {
        return fnVersionText;
    }

    /**
     * Bit 0 wins over bit 1 as in describeShift, and other bits are ignored.
     */
    public String describeVersion(int flags) {
       BitSet b = BitSet.valueOf(new long[]{flags});
        StringBuilder description = new StringBuilder();
        if(b.get(0)){
            description.append("Отладочная версия\n");
        } else if(b.get(1)){
            description.append("Серийная версия\n");
        }
        return description.toString().trim();
    }

    public int getKktVersion() {
        return kktVersion;
    }

    public Date getFnExpiryDate() {
        return fnExpiryDate;
    }

    public int getUnsentDocCount() {
        return unsentDocCount;
    }

    public int getWarningCount() {
        return warningCount;
    }
}
