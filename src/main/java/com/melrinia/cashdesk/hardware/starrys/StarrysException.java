/*
 * Checked exception for device error descriptions, protocol failures, timeouts and wrapped I/O
 * errors.
 */
package com.melrinia.cashdesk.hardware.starrys;

public class StarrysException extends Exception {
    public StarrysException(String description) {
        super(description);
    }

    public StarrysException(Throwable t){
        super(t);
    }
}
