/*
 * MESSAGE event that holds either a text payload or a binary one. The String constructor fills
 * text and the ByteString constructor fills bytes, and in each case the other field stays null.
 */
package library.socket;

import library.SocketEventTypeEnum;

import okio.ByteString;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Класс для события SocketEventTypeEnum.MESSAGE
 */

public final class SocketMessageEvent extends SocketEvent {
    @Nullable
    private final String text;

    @Nullable
    public final String getText() {
        return this.text;
    }

    @Nullable
    private final ByteString bytes;

    /**
     * A message counts as text exactly when no bytes were given, so a binary event returns false
     * here and null from getText.
     */
    public final boolean isTextMessage() {
        return this.bytes == null;
    }

    public SocketMessageEvent(@NotNull String message) {
        super(SocketEventTypeEnum.MESSAGE);
        this.text = message;
        this.bytes = null;
    }

    public SocketMessageEvent(@NotNull ByteString bytes) {
        super(SocketEventTypeEnum.MESSAGE);
        this.text = null;
        this.bytes = bytes;
    }

    @Override
    @NotNull
    public String toString() {
        return "SocketMessageEvent{text='" + this.text + '\'' + ", bytes=" + this.bytes + '}';
    }

}
