/*
 * A plain holder for one user-to-trade-object link row, filled by UserTradeObjectLinkDao.
 */
package com.melrinia.cashdesk.mobile.db.dao;

/**
 * Связь пользователя с торговым объектом
 */
class UserTradeObjectLink {
    private String userId;
    private String tradeObjectId;
    /**
     * Text form of the integer _id; insertLink leaves it null so that the table assigns one.
     */
    private String id;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public void setTradeObjectId(String tradeObjectId) {
        this.tradeObjectId = tradeObjectId;
    }

    public String getTradeObjectId() {
        return tradeObjectId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

}
