/*
 * Holds a Cheque and a ChequeResponse side by side, with plain getters and setters and no checks;
 * either can be null until set.
 */
package com.melrinia.cashdesk.mobile.models;

import com.melrinia.cashdesk.egais.simplexml.Cheque;
import com.melrinia.cashdesk.egais.simplexml.ChequeResponse;

public class UtmRegistration {
    private Cheque cheque;
    private ChequeResponse chequeResponse;

    public Cheque getCheque() {
        return cheque;
    }

    public void setCheque(Cheque cheque) {
        this.cheque = cheque;
    }

    public ChequeResponse getChequeResponse() {
        return chequeResponse;
    }

    public void setChequeResponse(ChequeResponse chequeResponse) {
        this.chequeResponse = chequeResponse;
    }
}
