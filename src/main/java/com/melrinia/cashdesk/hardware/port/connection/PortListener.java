package com.melrinia.cashdesk.hardware.port.connection;

/**
 * Общий слушатель сообщений
 */
public interface PortListener {

    /**
     * Called from OfdSyncThread on its own thread, for progress and error messages.
     */
    void log(String message);

    /**
     * Обработка отправляемых на ККТ данных
     *
     * @param data байтовый массив
     */
    void onSend(byte[] data);

    /**
     * Обработка полученных от ККТ данных
     *
     * @param data байтовый массив
     */
    void onReceive(byte[] data);
}
