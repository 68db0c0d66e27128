// Stand-in for the JavaPOS (UnifiedPOS) exception. The vendor's printer facade the fiscal driver
// uses reports it without declaring it, so here it is unchecked.
package jpos;

public class JposException extends RuntimeException {

    private final int errorCode;

    public JposException(int errorCode, String description) {
        super(description);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
