package com.melrinia.cashdesk.hardware.packet;

/**
 * Интерфейс объекта, которому можно отправить пакет
 */
// Просто нужно подавать сюда данные (пакет). А там уже понятно куда их отправлять.
public interface PacketSink {
    /**
     * Событие обработки пакета
     */
    void onPacket(byte[] packet);
}
