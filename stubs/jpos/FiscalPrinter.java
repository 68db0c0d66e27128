// Stand-in for the JavaPOS (UnifiedPOS) FiscalPrinter device control. The vendor's JavaPOS
// service that would drive the device is not here: open() finds no service for the logical name
// and fails, so the control stays closed.
package jpos;

public class FiscalPrinter {

    public static final int JPOS_S_CLOSED = 1;
    public static final int JPOS_E_NOSERVICE = 104;
    public static final int JPOS_E_CLOSED = 101;

    private int state = JPOS_S_CLOSED;

    public int getState() {
        return state;
    }

    public void open(String logicalName) {
        throw new JposException(JPOS_E_NOSERVICE, "Нет сервиса для устройства " + logicalName);
    }

    public void claim(int timeout) {
        throw new JposException(JPOS_E_CLOSED, "Устройство закрыто");
    }

    public void setDeviceEnabled(boolean enabled) {
        throw new JposException(JPOS_E_CLOSED, "Устройство закрыто");
    }

    public void close() {
        state = JPOS_S_CLOSED;
    }
}
