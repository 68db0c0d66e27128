/*
 * Mutable bean pairing a print template's numeric id with its name; both start null and are set
 * with no checks.
 */
package com.melrinia.cashdesk.client.bean.template;

/**
 * A print template of a nomenclature.
 */
public class Template {

    private Long id;
    private String name;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
