package com.melrinia.cashdesk.hardware.afp.command;

import com.melrinia.cashdesk.hardware.afp.common.Command;

/**
 * Команда передачи адреса покупателя.
 */
public class CustomerAddressCommand extends BaseAfpCommand {
    /**
     * Binds replies to the customer-address command code. Nothing is kept.
     */
    public CustomerAddressCommand() {
        super(Command.CUSTOMER_ADDRESS);
    }

    @Override
    protected void applyParams(String[] values) {
        // Данные ответа не используются.
    }
}
