/*
 * Mutable description of the queues for one kkm: a list of receipt queue names, one command queue
 * name, and a login and password. Equality and the hash code use only kkmId, receiptQueues and
 * commandQueue, so two instances that differ only in login or password are equal.
 */
package com.melrinia.cashdesk.client.bean.fiscal_processing;

import java.util.List;
import java.util.Objects;

public class KkmQueue {
    private Long kkmId;
    private List<String> receiptQueues;
    private String commandQueue;
    private String queueLogin;
    private String queuePassword;

    public List<String> getReceiptQueues() {
        return receiptQueues;
    }

    public void setReceiptQueues(List<String> receiptQueues) {
        this.receiptQueues = receiptQueues;
    }

    public String getCommandQueue() {
        return commandQueue;
    }

    public void setCommandQueue(String commandQueue) {
        this.commandQueue = commandQueue;
    }

    public Long getKkmId() {
        return kkmId;
    }

    public void setKkmId(Long kkmId) {
        this.kkmId = kkmId;
    }

    public String getQueueLogin() {
        return queueLogin;
    }

    public void setQueueLogin(String queueLogin) {
        this.queueLogin = queueLogin;
    }

    public String getQueuePassword() {
        return queuePassword;
    }

    public void setQueuePassword(String queuePassword) {
        this.queuePassword = queuePassword;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        KkmQueue kkmQueue = (KkmQueue) o;
        // The double negation reduces to all three fields being equal. Objects.equals treats two
        // nulls as equal, and lists compare element by element in order, so the same names in
        // another order are unequal.
        return !(!Objects.equals(receiptQueues, kkmQueue.receiptQueues)
                || !Objects.equals(commandQueue, kkmQueue.commandQueue)
                || !Objects.equals(kkmId, kkmQueue.kkmId));
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, so equal instances get equal hashes;
        // a field added to one method must be added to the other.
        return Objects.hash(receiptQueues, commandQueue, kkmId);
    }
}
