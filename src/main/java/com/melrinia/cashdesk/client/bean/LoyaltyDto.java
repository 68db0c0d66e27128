/*
 * Names one loyalty program by id and name and holds its LoyaltyStatusDto state: DRAFT, ACTIVE,
 * STOPPED or FINISHED. The class itself never moves a program between states.
 */
package com.melrinia.cashdesk.client.bean;

/**
 * A loyalty program of an organization.
 */
public class LoyaltyDto {

    private Long id;
    private String name;
    private LoyaltyStatusDto status;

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

    public LoyaltyStatusDto getStatus() {
        return status;
    }

    public void setStatus(LoyaltyStatusDto status) {
        this.status = status;
    }
}
