package m4bank.ru.icmplibrary.internal.receipt;

/**
 * Stand-in for the ICMP library's receipt-callback check (not in the first commit).
 */
public interface InternalIcmpCheckCallbackReceiver {
    void stopServiceCheck();
}
