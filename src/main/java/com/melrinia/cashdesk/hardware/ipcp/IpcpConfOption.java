package com.melrinia.cashdesk.hardware.ipcp;

/**
 * Типы параметров конфигурации IPCP: адрес IP и адреса первичного и вторичного DNS.
 */
public enum IpcpConfOption {
    IP_COMPRESSION(2),
    IP(3),
    P_DNS(129),
    S_DNS(131);

    public final int code;

    IpcpConfOption(int code) {
        this.code = code;
    }

    /**
     * Неизвестный тип дает null.
     */
    public static IpcpConfOption fromCode(int code) {
        for (IpcpConfOption option : values()) {
            if (option.code == code) {
                return option;
            }
        }
        return null;
    }
}
