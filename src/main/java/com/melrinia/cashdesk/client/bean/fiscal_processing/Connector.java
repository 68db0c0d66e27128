/*
 * Pairs a connector's Long id with its name. SharedKkmReceiver.connectorId uses the same Long type
 * for this id.
 */
package com.melrinia.cashdesk.client.bean.fiscal_processing;

/**
 * A connector of the fiscal processing service.
 */
public class Connector {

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
