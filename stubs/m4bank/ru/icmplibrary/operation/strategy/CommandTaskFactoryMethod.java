package m4bank.ru.icmplibrary.operation.strategy;

import m4bank.ru.icmplibrary.internal.operation.InternalIcmpOperationCallbackReceiver;
import m4bank.ru.icmplibrary.operation.enums.CommandType;

/**
 * Stand-in for the ICMP library's command task factory (not in the first commit): a new task for
 * each command, wired to the operation callbacks.
 */
public class CommandTaskFactoryMethod {
    private final InternalIcmpOperationCallbackReceiver receiver;

    public CommandTaskFactoryMethod(InternalIcmpOperationCallbackReceiver receiver) {
        this.receiver = receiver;
    }

    public CommandTask getStrategy(CommandType commandType) {
        CommandTask task;
        switch (commandType) {
            case GET_INFO:
                task = new GetTerminalInfoTask();
                break;
            case GET_MERCHANT_ID_GROUP:
                task = new GetMerchantIdGroupExTask();
                break;
            default:
                task = new DoTransactionExTask();
                break;
        }
        task.setInternalIcmpOperationCallbackReceiver(receiver);
        return task;
    }
}
