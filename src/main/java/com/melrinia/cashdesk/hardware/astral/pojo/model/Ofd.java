package com.melrinia.cashdesk.hardware.astral.pojo.model;

/**
 * ОФД из сведений о регистрации: наименование, ИНН, адрес и порт сервера.
 */
public class Ofd {

    private String name;

    private String inn;

    private String url;

    private String port;

    public String getName() {
        return name;
    }

    public String getInn() {
        return inn;
    }

    public String getUrl() {
        return url;
    }

    public String getPort() {
        return port;
    }
}
