// Stand-in for one of the fiscal-register vendor's fiscal-storage commands (JavaPOS printer
// facade): the request values it is sent with and the reply fields the device fills in.
package com.obnolor.fiscalprinter.command;

public class FSReadFiscalization {

    private int sysPassword;
    private String regID;

    public void setSysPassword(int sysPassword) {
        this.sysPassword = sysPassword;
    }

    public String getRegID() {
        return regID;
    }
}
