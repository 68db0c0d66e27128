package m4bank.ru.icmplibrary.operation.messages.transaction.packages;

/**
 * Stand-in for the ICMP library's TLV message element base (not in the first commit).
 */
public abstract class BaseMessageElement {

    abstract void add(BaseMessageElement baseMessageElement);

    public abstract String getData();

    /**
     * Pads a hex string with a leading zero to whole bytes.
     */
    protected String appendZero(String value) {
        if (value == null) {
            return "";
        }
        return value.length() % 2 == 0 ? value : "0" + value;
    }
}
