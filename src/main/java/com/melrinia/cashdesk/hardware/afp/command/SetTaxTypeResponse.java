/*
 * Response to the set-tax-type command; it carries no fields, so any received parameters are
 * ignored.
 */
package com.melrinia.cashdesk.hardware.afp.command;

import com.melrinia.cashdesk.hardware.afp.common.Command;

public class SetTaxTypeResponse extends BaseAfpCommand {

    public SetTaxTypeResponse() {
        super(Command.SET_TAX_TYPE);
    }

    @Override
    protected void applyParams(String[] params) {

    }
}
