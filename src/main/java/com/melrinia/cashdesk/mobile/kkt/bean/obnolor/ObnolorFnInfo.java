package com.melrinia.cashdesk.mobile.kkt.bean.obnolor;

import com.melrinia.cashdesk.mobile.kkt.bean.FnInfo;

/**
 * FN information read from an Obnolor register; shown with the Obnolor FN layout.
 */
public class ObnolorFnInfo extends FnInfo {

    private String warningFlags;

    public String getWarningFlags() {
        return warningFlags;
    }

    public void setWarningFlags(String warningFlags) {
        this.warningFlags = warningFlags;
    }
}
