package m4bank.ru.icmplibrary.operation.enums;

/**
 * Stand-in for the ICMP library's command kinds (not in the first commit).
 */
public enum CommandType {
    GET_INFO,
    TRANSACTION,
    GET_MERCHANT_ID_GROUP
}
