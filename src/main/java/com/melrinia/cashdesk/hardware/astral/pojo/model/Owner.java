package com.melrinia.cashdesk.hardware.astral.pojo.model;

/**
 * Пользователь (владелец ККТ) из сведений о регистрации.
 */
public class Owner {

    private String name;

    private String inn;
}
