package com.melrinia.cashdesk.client.bean.fiscal_processing;

/**
 * Basis of a correction receipt: on the cashier's own initiative or by prescription.
 */
public enum CorrectionType {

    SELF,
    PRESCRIPTION;
}
