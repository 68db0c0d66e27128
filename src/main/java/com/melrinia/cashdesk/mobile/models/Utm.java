/*
 * Holds one UTM record: the host it runs on, its FSRAR id, the owning trade object, how it is
 * used, and the organization's INN, KPP, name and address. Usage pairs each stored integer code
 * with a string resource for display, and fromCode turns a stored code back into a Usage. The rest
 * is plain getters and setters with no checks.
 */
package com.melrinia.cashdesk.mobile.models;

import com.melrinia.cashdesk.mobile.horeca.R;

/**
 * A trade object's EGAIS transport module (UTM): where it runs, its FSRAR id and the organization it registers for.
 */
public class Utm {

    /**
     * How the trade object uses its UTM; code is what utm_table stores.
     */
    public enum Usage {
        NONE(0, R.string.utm_usage_none),
        FULLY(1, R.string.utm_usage_fully);

        public final int code;
        /**
         * An Android string resource id, not the text itself, so it must be resolved through a
         * Context before it can be shown.
         */
        public final int description;

        Usage(int code, int description) {
            this.code = code;
            this.description = description;
        }

        /**
         * An unknown code gives NONE.
         */
        public static Usage fromCode(int code) {
            // Linear search over the two constants: fromCode(1) gives FULLY, and a code such as 5
            // matches neither and falls through to NONE.
            for (Usage usage : values()) {
                if (usage.code == code) {
                    return usage;
                }
            }
            return NONE;
        }
    }

    private Integer id;
    private String hostAddress;
    private String fsrarId;
    private String tradeObjectId;
    /**
     * Stays null until setUsage is called, so getUsage can return null even though fromCode never
     * does.
     */
    private Usage usage;
    private String inn;
    private String kpp;
    private String name;
    private String address;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getHostAddress() {
        return hostAddress;
    }

    public void setHostAddress(String hostAddress) {
        this.hostAddress = hostAddress;
    }

    public String getFsrarId() {
        return fsrarId;
    }

    public void setFsrarId(String fsrarId) {
        this.fsrarId = fsrarId;
    }

    public String getTradeObjectId() {
        return tradeObjectId;
    }

    public void setTradeObjectId(String tradeObjectId) {
        this.tradeObjectId = tradeObjectId;
    }

    public Usage getUsage() {
        return usage;
    }

    public void setUsage(Usage usage) {
        this.usage = usage;
    }

    public String getInn() {
        return inn;
    }

    public void setInn(String inn) {
        this.inn = inn;
    }

    public String getKpp() {
        return kpp;
    }

    public void setKpp(String kpp) {
        this.kpp = kpp;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
