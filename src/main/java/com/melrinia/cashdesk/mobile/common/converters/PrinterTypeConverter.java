package com.melrinia.cashdesk.mobile.common.converters;

import android.content.Context;

import com.melrinia.cashdesk.mobile.printer.PrinterType;

/**
 * Общий для приложения класс конвертера типа принтера в его текстовый вид
 */
public class PrinterTypeConverter implements ItemConverter<PrinterType> {

    private Context context;

    /**
     * Конструктор класса
     *
     * @param context - контекст
     */
    public PrinterTypeConverter(Context context) {
        // The context is kept for the converter's lifetime and is needed to resolve nameResId.
        this.context = context;
    }

    /**
     * Переопределение метода конвертирования типа принтера
     */
    @Override
    public String itemToString(PrinterType printerType) {
        // Same text as toText. Null input throws.
        return toText(printerType);
    }

    /**
     * Метод конвертирования типа принтера в текстовый вид
     *
     * @param printerType - тип принтера для конвертирования
     * @return - сконвертированный тип принтера
     */
    public String toText(PrinterType printerType) {
        // Label is read from resources on each call. nameResId must be a valid string resource.
        return context.getResources().getString(printerType.nameResId);
    }
}
