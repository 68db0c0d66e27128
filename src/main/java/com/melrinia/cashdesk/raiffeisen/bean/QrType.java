package com.melrinia.cashdesk.raiffeisen.bean;

/**
 * Kind of QR code: static (any amount, reusable) or dynamic (one payment of a set amount).
 */
public enum QrType {
    QRStatic,
    QRDynamic
}
