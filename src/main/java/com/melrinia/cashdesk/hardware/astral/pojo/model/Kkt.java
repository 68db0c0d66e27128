package com.melrinia.cashdesk.hardware.astral.pojo.model;

/**
 * ККТ из сведений о регистрации: регистрационный номер и адрес установки.
 */
public class Kkt {

    private String regNumber;

    private String address;
}
