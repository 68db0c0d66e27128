package com.melrinia.cashdesk.hardware.mercurius_proto.driver;

/**
 * Интерфейс отправки данных на ККТ
 *
 */
public interface DataSender {

    /**
     * Метод отпраки запакованных данных на ККТ
     *
     * @param data массив байт для отправки на ККТ
     */
    void send(byte[] data);

}
