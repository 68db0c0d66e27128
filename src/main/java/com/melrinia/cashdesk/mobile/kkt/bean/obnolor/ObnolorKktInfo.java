/*
 * Extends KktInfo with three Obnolor text descriptions, for mode, submode and KKT flags, each null
 * until set and never validated; toString prints them before the inherited KktInfo text.
 */
package com.melrinia.cashdesk.mobile.kkt.bean.obnolor;

import com.melrinia.cashdesk.mobile.kkt.bean.KktInfo;

public class ObnolorKktInfo extends KktInfo {

    private String modeDescription;
    private String submodeDescription;
    private String flagsKktDescription;

    public String getModeDescription() {
        return modeDescription;
    }

    public void setModeDescription(String modeDescription) {
        this.modeDescription = modeDescription;
    }

    public String getSubmodeDescription() {
        return submodeDescription;
    }

    public void setSubmodeDescription(String submodeDescription) {
        this.submodeDescription = submodeDescription;
    }

    public String getFlagsKktDescription() {
        return flagsKktDescription;
    }

    public void setFlagsKktDescription(String flagsKktDescription) {
        this.flagsKktDescription = flagsKktDescription;
    }

    @Override
    public String toString() {
        // The text from super.toString() follows the closing quote of flagsKktDescription
        // directly, with no comma or space, and the outer closing brace comes after it.
        return "ObnolorKktInfo{" +
                "modeDescription='" + modeDescription + '\'' +
                ", submodeDescription='" + submodeDescription + '\'' +
                ", flagsKktDescription='" + flagsKktDescription + '\'' +
                super.toString() +
                '}';
    }
}
