/*
 * Chooses a USB transport class by vendor and product ID and returns a USBPax or USBVerifone
 * instance, or null when nothing matches. If no device is given, it scans every attached device
 * and returns a transport for the first one it recognises. If a device is given, it checks only
 * that device's IDs. The two vendor constants and the product-ID enums form the whole recognition
 * table.
 */
package ru.galtatra.communication.android;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;

import ru.galtatra.communication.ICommunication;
import ru.galtatra.connector.utils.Utils;

public class USBFactory {

    /**
     * Private, so only the static factory method is used.
     */
    private USBFactory() {
    }

    /**
     * Compared with getVendorId(); a device is recognised only when its product ID is also listed
     * in the matching enum.
     */
    private static final int verifoneVID = 0x11ca;
    private static final int paxVID = 0x1234;

    /**
     * Product IDs accepted for paxVID; contains does a linear scan over the constants.
     */
    private enum PaxPID {
        ALL_PAX(0x0101);

        private final int value;

        PaxPID(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static boolean contains(int value) {
            for (PaxPID i : PaxPID.values()) {
                if (i.getValue() == value) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Product IDs accepted for verifoneVID, checked the same way as the PaxPID list.
     */
    private enum VerifonePID {
        VxUART_680(0x0217),
        VxUART_520(0x0218),
        VxUART_820(0x0219),
        VxUART_805(0x0220),
        VxUART_825(0x0221),
        VxUART_52G(0x0222),
        VxUART_68C(0x0223),
        VxUART_68B(0x0225),
        VxUART_68W(0x0226),
        VxUART_52S(0x0227),
        VxUART_820D(0x0228),
        VxUART_805D(0x0229),
        VxUART_675(0x022a),
        VxUART_68G(0x022b),
        VxUART_67G(0x022c),
        VxUART_6903G(0x022d),
        VxUART_685(0x022e);

        private final int value;

        VerifonePID(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static boolean contains(int value) {
            for (VerifonePID i : VerifonePID.values()) {
                if (i.getValue() == value) {
                    return true;
                }
            }
            return false;
        }
    }

    private enum TerminalType {
        TYPE_UNKNOWN,
        TYPE_PAX,
        TYPE_VERIFONE;
    }

    /**
     * context must be non-null when usbDevice is null, because it supplies the UsbManager. In the
     * other branch context is only passed on to the constructors.
     */
    public static ICommunication getCommunication(Context context, UsbDevice usbDevice) {
        USBCommunication usbCommunication = null;
        if (usbDevice == null) {
            //не задан определенный USB устройство, проверить данные подключенные
            UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);

            Utils.d("count USB device = " + usbManager.getDeviceList().size());
            // The loop stops at the first match, so when several devices are recognised, the order
            // of the device map decides which one wins.
            for (UsbDevice d : usbManager.getDeviceList().values()) {
                Utils.e(d.toString());
                int vid = d.getVendorId();
                int pid = d.getProductId();
                if (paxVID == vid) {
                    // A paxVID device with an unlisted product ID is skipped, and the scan
                    // continues.
                    if (PaxPID.contains(pid)) {
                        usbCommunication = new USBPax(context, d);
                        Utils.d("Find USB PAX adapter " + vid + " " + pid);
                        break;
                    }

                } else if (verifoneVID == vid && VerifonePID.contains(pid)) {
                    // A verifoneVID device must also open successfully. The test connection is
                    // closed at once, and a device that cannot be opened, for example one without
                    // USB permission, is skipped.
                    UsbDeviceConnection usbDeviceConnection = usbManager.openDevice(d);
                    if (usbDeviceConnection != null) {
                        usbDeviceConnection.close();
                        usbCommunication = new USBVerifone(context, d);
                        Utils.d("Find USB VeriFone adapter " + vid + " " + pid);
                        break;
                    } else
                        Utils.d("usbDeviceConnection = null");
                }
            }
        } else {
            // Here the device is not test-opened. Example: vendor 0x11ca with product 0x0219 gives
            // USBVerifone, while an unlisted product ID leaves the result null.
            int pid = usbDevice.getProductId();
            int vid = usbDevice.getVendorId();
            if (verifoneVID == vid && VerifonePID.contains(pid)) {
                Utils.d("checking USB VeriFone adapter " + vid + " " + pid);
                usbCommunication = new USBVerifone(context, usbDevice);
            } else if (paxVID == vid && PaxPID.contains(pid)) {
                Utils.d("checking USB PAX adapter " + vid + " " + pid);
                usbCommunication = new USBPax(context, usbDevice);
            }
        }
        return usbCommunication;
    }
}
