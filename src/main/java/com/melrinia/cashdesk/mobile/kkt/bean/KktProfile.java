package com.melrinia.cashdesk.mobile.kkt.bean;

import com.melrinia.cashdesk.mobile.kkt.bean.atol.AtolConnectionSettings;
import com.melrinia.cashdesk.mobile.kkt.bean.atol.AtolOfdConnectionType;
import com.melrinia.cashdesk.mobile.kkt.bean.obnolor.ObnolorConnectionSettings;
import com.melrinia.cashdesk.mobile.json.JsonUtils;

/**
 * settings holds JSON whose shape depends on kktType.
 */
public class KktProfile {

    private KktType kktType;
    private String settings;
    private String generalPassword;

    /**
     * generalPassword stays null with this constructor.
     */
    public KktProfile(KktType kktType, String settings) {
        this.settings = settings;
        this.kktType = kktType;
    }

    public KktProfile(KktType kktType, String settings, String generalPassword) {
        this.settings = settings;
        this.kktType = kktType;
        this.generalPassword = generalPassword;
    }

    public String getSettings() {
        return settings;
    }

    public void setSettings(String settings) {
        this.settings = settings;
    }

    public KktType getKktType() {
        return kktType;
    }

    public String getGeneralPassword() {
        return generalPassword;
    }

    /**
     * ATOL keeps the connection unless its OFD connection type is NONE. OBNOLOR keeps it only when
     * the FS service is enabled, and every other type always keeps it. settings is parsed on each
     * call.
     */
    public boolean isKeepKktConnectionType() {
        switch (kktType) {
            case ATOL :
                AtolConnectionSettings cs = JsonUtils.fromJson(settings, AtolConnectionSettings.class);
                return cs.getOfdConnectionType() != AtolOfdConnectionType.NONE;
            case OBNOLOR:
                ObnolorConnectionSettings scs = JsonUtils.fromJson(settings, ObnolorConnectionSettings.class);
                return scs.isFsServiceEnabled();
            default:
                return true;
        }
    }
}
