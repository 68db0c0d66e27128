package com.melrinia.cashdesk.mobile.common.converters;

import android.hardware.usb.UsbDevice;

import java.util.Locale;

/**
 * Общий для приложения класс конвертера USB-устройства в его текстовый вид
 */
public class UsbDeviceConverter implements ItemConverter<UsbDevice> {

    /**
     * Переопределение метода конвертирования USB-устройства
     */
    @Override
    public String itemToString(UsbDevice usbDevice) {
        // Same text as toText. Null input throws.
        return toText(usbDevice);
    }

    /**
     * Метод конвертирования USB-устройства в текстовый вид
     *
     * @param usbDevice - USB-устройство для конвертирования
     * @return - сконвертированное USB-устройство
     */
    public String toText(UsbDevice usbDevice) {
        // Vendor and product ids are printed in decimal, e.g. 1155 and 22336 give "1155:22336".
        // Digits follow the default locale.
        return String.format(Locale.getDefault(), "%d:%d", usbDevice.getVendorId(), usbDevice.getProductId());
    }
}
