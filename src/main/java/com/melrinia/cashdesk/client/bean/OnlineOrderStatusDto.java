/*
 * Holds one status record of an online order as a mutable bean: ids, the status type, its time
 * value, a free-text note and a user login. Every field is a nullable wrapper or reference with a
 * plain getter and setter and no checks, and toString builds a one-line dump.
 */
package com.melrinia.cashdesk.client.bean;

/**
 * Содержит детальную информацию о текущем статусе заказа.
 *
 */

public class OnlineOrderStatusDto {

    private Long id;

    private Long onlineOrderId;

    /**
     * Stored as the enum constant, so toString prints its name, for example NEW.
     */
    private OnlineOrderStatusTypeDto statusType;

    private Long statusDate;

    private String statusInfo;

    private String userLogin;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getOnlineOrderId() {
        return onlineOrderId;
    }

    public void setOnlineOrderId(Long onlineOrderId) {
        this.onlineOrderId = onlineOrderId;
    }

    public OnlineOrderStatusTypeDto getStatusType() {
        return statusType;
    }

    public void setStatusType(OnlineOrderStatusTypeDto statusType) {
        this.statusType = statusType;
    }

    public Long getStatusDate() {
        return statusDate;
    }

    public void setStatusDate(Long statusDate) {
        this.statusDate = statusDate;
    }

    public String getStatusInfo() {
        return statusInfo;
    }

    public void setStatusInfo(String statusInfo) {
        this.statusInfo = statusInfo;
    }

    public String getUserLogin() {
        return userLogin;
    }

    public void setUserLogin(String userLogin) {
        this.userLogin = userLogin;
    }

    @Override
    public String toString() {
        // Strings are wrapped in single quotes while numbers and the enum are not, and any null
        // field prints as null.
        return "OnlineOrderStatusDto{" +
                "id=" + id +
                ", onlineOrderId=" + onlineOrderId +
                ", statusType=" + statusType +
                ", statusDate=" + statusDate +
                ", statusInfo='" + statusInfo + '\'' +
                ", userLogin='" + userLogin + '\'' +
                '}';
    }
}
