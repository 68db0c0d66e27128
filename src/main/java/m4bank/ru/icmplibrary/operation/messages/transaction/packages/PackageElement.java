/*
 * A composite element that serialises its children in list order, each through its own getData. It
 * wraps the joined result in the package tag and a hex byte-length field.
 */
package m4bank.ru.icmplibrary.operation.messages.transaction.packages;

import java.util.ArrayList;
import java.util.List;

public class PackageElement extends BaseMessageElement {

    private String tag;

    private String lengthValue;

    private List<BaseMessageElement> arrayPackageElement;

    public PackageElement() {
        arrayPackageElement = new ArrayList<>();
    }

    /**
     * The list is stored as given, so changes the caller makes to it later show up in getData.
     */
    public PackageElement(List<BaseMessageElement> baseMessageElement, String tag) {
        this.arrayPackageElement = baseMessageElement;
        this.tag = appendZero(tag);
    }

    @Override
    void add(BaseMessageElement baseMessageElement) {
        arrayPackageElement.add(baseMessageElement);
    }

    @Override
    public String getData() {
        String valueElements = "";
        if (arrayPackageElement != null && !arrayPackageElement.isEmpty()) {
            for (BaseMessageElement baseMessageElement : arrayPackageElement) {
                String element = baseMessageElement.getData();
                valueElements = valueElements + element;
            }
            if (valueElements != null && !valueElements.isEmpty()) {
                // Two hex characters make one byte, so this is the byte count. Children totalling
                // 10 characters give 5, which toHexString writes as lowercase "5" before
                // appendZero.
                lengthValue = Integer.toHexString(valueElements.length() / 2);
                lengthValue = appendZero(lengthValue);
                valueElements = tag + lengthValue + valueElements;
            }
        }
        // With no children, or only empty ones, the result is "" with no tag or length, which
        // MessageBuilder treats as no message.
        return valueElements;
    }
}
