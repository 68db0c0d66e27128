package com.melrinia.cashdesk.hardware.atol.atol10.typeEnums;

import java.util.NoSuchElementException;
import java.util.Objects;

/** Канал обмена с ОФД */
public enum OfdChanelType {
    USB ("usb", 1),             // USB
    ETHERNET ("ethernet", 2),   // Ethernet
    WIFI("wifi", 3),          // WiFi
    GSM("gsm", 4),   // GSM
    PROTO("proto", null);// Стандартный протокол

    private String strOfdChanel;
    private Integer intOfdChanel;

    OfdChanelType(String strOfdChanel, Integer intOfdChanel) {
        this.strOfdChanel = strOfdChanel;
        this.intOfdChanel = intOfdChanel;
    }

    public String getStrOfdChanel() {
        return strOfdChanel;
    }

    /**
     * PROTO carries a null number, so unboxing here throws NullPointerException for
     * it.
     */
    public int getIntOfdChanel() {
        return intOfdChanel;
    }

    public static OfdChanelType fromString(String string) {
        for (OfdChanelType ofdChanelType : OfdChanelType.values()) {
            if (Objects.equals(ofdChanelType.strOfdChanel, string)) return ofdChanelType;
        }
        throw new NoSuchElementException("Канал обмена с ОФД \"" + string + "\" не поддерживается.");
    }

    /**
     * A null number never equals an int, so PROTO is never returned here. For
     * example, an unlisted number throws.
     */
    public static OfdChanelType fromInt(int value) {
        for (OfdChanelType ofdChanelType : OfdChanelType.values()) {
            if (Objects.equals(ofdChanelType.intOfdChanel, value)) return ofdChanelType;
        }
        throw new NoSuchElementException("Канал обмена с ОФД \"" + value + "\" не поддерживается.");
    }
}
