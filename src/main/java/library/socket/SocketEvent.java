/*
 * Base event that holds only its type, fixed at construction; each subclass shown passes its own
 * SocketEventTypeEnum constant to this constructor.
 */
package library.socket;

import library.SocketEventTypeEnum;

import org.jetbrains.annotations.NotNull;

/**
 * Базовый класс для событий библиотеки
 */

public class SocketEvent {
    @NotNull
    private final SocketEventTypeEnum type;

    public SocketEvent(@NotNull SocketEventTypeEnum type) {
        this.type = type;
    }

    @Override
    @NotNull
    public String toString() {
        return "SocketEvent{type=" + type + '}';
    }
}
