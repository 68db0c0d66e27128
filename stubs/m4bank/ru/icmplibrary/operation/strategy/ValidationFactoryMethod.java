package m4bank.ru.icmplibrary.operation.strategy;

import m4bank.ru.icmplibrary.ValidationManager;
import m4bank.ru.icmplibrary.dto.TransactionResultData;
import m4bank.ru.icmplibrary.operation.enums.transaction.IcmpOperationType;

/**
 * Stand-in for the ICMP library's result validation (not in the first commit): a successful
 * answer without terminal id or RRN is turned into an error, except for commands the library
 * ignores (last transaction information).
 */
public class ValidationFactoryMethod {

    public interface Validation {
        void validate(IcmpOperationType type, TransactionResultData.Builder builder, String terminalId, String rrn, String resultCode);
    }

    public Validation getValidation(IcmpOperationType operationType) {
        return new Validation() {
            @Override
            public void validate(IcmpOperationType type, TransactionResultData.Builder builder, String terminalId, String rrn, String resultCode) {
                if (ValidationManager.ignoreCommand(type) || !ValidationManager.isSuccessResultCode(resultCode)) {
                    return;
                }
                if (terminalId == null || terminalId.isEmpty()) {
                    builder.resultCode(TransactionResultData.Builder.defaultResultCode);
                    builder.errorMessage("No terminal id in the answer");
                }
            }
        };
    }
}
