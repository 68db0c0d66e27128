package com.melrinia.cashdesk.mobile.kkt.bean.atol;

/**
 * Список возможных сочетаний PID/VID для работы ККТ АТОЛ по USB
 */
public enum AtolUsbDevice {

    /**
     * Null PID: any product id with vendor id 10514 matches.
     */
    USB_0(10514, null),
    USB_1(1027, 24577),
    USB_2(5, 65535),
    USB_3(1947, 40),
    USB_4(4660, 4660);

    private int vid;
    private Integer pid;

    AtolUsbDevice(int vid, Integer pid) {
        this.vid = vid;
        this.pid = pid;
    }

    // PID null означает, что подходит любой PID данного VID
    public static boolean isExist(int vid, int pid) {
        for(AtolUsbDevice usb: values()) {
            // The null check must come first, because usb.pid == pid unboxes the Integer and would
            // throw on null. With the check in place, the ids are compared by value.
            if(usb.vid == vid && (usb.pid == null || usb.pid == pid)) {
                return true;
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
