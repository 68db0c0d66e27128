package com.melrinia.cashdesk.mobile.lookup;

/**
 * Implemented by types that CodeLookup.findByCode can search by their code.
 */
public interface Coded {

    /**
     * Returns code of object.
     *
     * @return code of object
     */
    String getCode();
}
