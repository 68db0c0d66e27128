/*
 * Wraps the list of printer configurations in one object; the list stays null until setConfigs is
 * called.
 */
package com.melrinia.cashdesk.mobile.printer;

import java.util.List;

public class PrinterConfigList {
    private List<PrinterConfig> configs;

    public List<PrinterConfig> getConfigs() {
        return configs;
    }

    public void setConfigs(List<PrinterConfig> configs) {
        this.configs = configs;
    }

}
