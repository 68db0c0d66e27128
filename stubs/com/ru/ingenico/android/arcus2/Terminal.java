// Stand-in for the Ingenico Arcus2 service library (not shipped with the app; the PIN pad is a device
// and is not rebuilt here).
package com.ru.ingenico.android.arcus2;

/** A PIN pad the service can reach: its name and hardware address. */
public class Terminal {
    private final String name;
    private final String address;

    public Terminal(String name, String address) {
        this.name = name;
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }
}
