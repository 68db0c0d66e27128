// Stand-in for the fiscal-register vendor's serial printer port registry (JavaPOS printer
// facade): one port object per port name.
package com.obnolor.fiscalprinter.port;

import java.util.HashMap;
import java.util.Map;

public class SerialPrinterPort {

    private static final Map<String, SerialPrinterPort> ports = new HashMap<>();

    private final String portName;

    private SerialPrinterPort(String portName) {
        this.portName = portName;
    }

    public static synchronized SerialPrinterPort getInstance(String portName) {
        SerialPrinterPort port = ports.get(portName);
        if (port == null) {
            port = new SerialPrinterPort(portName);
            ports.put(portName, port);
        }
        return port;
    }

    public String getPortName() {
        return portName;
    }
}
