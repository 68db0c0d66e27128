package m4bank.ru.icmplibrary.internal.operation;

/**
 * Stand-in for the ICMP library's end-of-execution callback (not in the first commit).
 */
public interface InternalExecutingCallBackReceiver {
    void stopExecuting();
}
