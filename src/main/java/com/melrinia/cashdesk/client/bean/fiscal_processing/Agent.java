/*
 * Mutable holder for agent data: an operation label, two phone lists, and the transfer party's
 * inn, address, name and phones. The setters store and the getters return the caller's own list
 * references, so a change a caller makes to a list after setting it shows up through this object.
 */
package com.melrinia.cashdesk.client.bean.fiscal_processing;

import java.util.List;

public class Agent {

    private String operation;
    /**
     * Any list may be null or empty. Nothing here tells the two apart or checks the phone format.
     */
    private List<String> phones;
    private List<String> receiverPhones;
    private String transferInn;
    private String transferAddress;
    private String transferName;
    private List<String> transferPhones;

    public List<String> getTransferPhones() {
        return transferPhones;
    }

    public void setTransferPhones(List<String> transferPhones) {
        this.transferPhones = transferPhones;
    }

    public String getTransferName() {
        return transferName;
    }

    public void setTransferName(String transferName) {
        this.transferName = transferName;
    }

    public String getTransferAddress() {
        return transferAddress;
    }

    public void setTransferAddress(String transferAddress) {
        this.transferAddress = transferAddress;
    }

    public String getTransferInn() {
        return transferInn;
    }

    public void setTransferInn(String transferInn) {
        this.transferInn = transferInn;
    }

    public List<String> getReceiverPhones() {
        return receiverPhones;
    }

    public void setReceiverPhones(List<String> receiverPhones) {
        this.receiverPhones = receiverPhones;
    }

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public List<String> getPhones() {
        return phones;
    }

    public void setPhones(List<String> phones) {
        this.phones = phones;
    }
}
