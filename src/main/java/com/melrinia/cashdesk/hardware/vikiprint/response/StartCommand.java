/*
 * Reply to the session start command. Fields are ignored, so success is parseFrame finishing
 * without an exception.
 */
package com.melrinia.cashdesk.hardware.vikiprint.response;

import com.melrinia.cashdesk.hardware.vikiprint.common.Command;

/**
 * Ответ на команду запуска сессии.
 */
public class StartCommand extends VikiprintResponse {
    public StartCommand() {
        super(Command.START);
    }

    @Override
    protected void parseFields(String[] fields) {
    }
}
