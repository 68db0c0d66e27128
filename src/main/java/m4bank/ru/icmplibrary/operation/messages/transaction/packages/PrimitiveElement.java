/*
 * A single tag-length-value item. The tag and value pass through appendZero once in the
 * constructor and the length field is fixed there, so getData only joins the three strings.
 */
package m4bank.ru.icmplibrary.operation.messages.transaction.packages;

public class PrimitiveElement extends BaseMessageElement {

    private String tag;
    private String lengthValue;
    private String value;
    private BaseMessageElement baseMessageElement = this;

    public PrimitiveElement(String tag, String value) {
        this.value = appendZero(value);
        this.tag = appendZero(tag);
        // The length is measured in bytes after appendZero: a value of "3132" gives 4/2 = 2,
        // written as hex "2" and then passed through appendZero.
        lengthValue = Integer.toHexString(this.value.length() / 2);
        lengthValue = appendZero(lengthValue);
    }

    @Override
    void add(BaseMessageElement baseMessageElement) {
        this.baseMessageElement = baseMessageElement;
    }

    @Override
    public String getData() {
        return tag + lengthValue + value;
    }
}
