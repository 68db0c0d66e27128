/*
 * Lists known USB vid and pid pairs and answers whether a given pair is among them.
 */
package com.melrinia.cashdesk.mobile.kkt.bean.port;

public enum PortUsbDevice {
    USB_0(10514, null),
    USB_1(1027, 24577),
    USB_2(5, 65535),
    USB_3(1947, 40),
    USB_4(4660, 4660);

    private int vid;
    private Integer pid;

    PortUsbDevice(int vid, Integer pid) {
        this.vid = vid;
        this.pid = pid;
    }

    /**
     * Matches on vid first, and a null pid accepts any pid: isExist(10514, 7) is true through
     * USB_0 and isExist(1027, 24577) through USB_1, while isExist(1027, 1) is false. The Integer
     * pid is unboxed for the == test, so the values compare as numbers.
     */
    public static boolean isExist(int vid, int pid) {
        for (PortUsbDevice usbDevice : values()) {
            if (usbDevice.vid == vid) {
                if (usbDevice.pid == null || usbDevice.pid == pid) {
                    return true;
                }
            }
        }
        return false;
    }

    public int getVid() {
        return vid;
    }

    public Integer getPid() {
        return pid;
    }
}
