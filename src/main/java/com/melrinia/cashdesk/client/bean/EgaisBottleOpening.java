/*
 * Mutable bean for one bottle opening, holding organizationId, utmId, userId, productAlcCode,
 * mark, quantity, amount and created, and printing them all in toString.
 */
package com.melrinia.cashdesk.client.bean;

import java.math.BigDecimal;

public class EgaisBottleOpening {
  private String organizationId;
  /**
   * Numeric fields are boxed Long or BigDecimal, so each is null until set rather than zero.
   */
  private Long utmId;
  private Long userId;
  private String productAlcCode;
  private String mark;
  private BigDecimal quantity;
  private BigDecimal amount;
  private Long created;

  public String getOrganizationId() {
    return organizationId;
  }

  public void setOrganizationId(String organizationId) {
    this.organizationId = organizationId;
  }

  public Long getUtmId() {
    return utmId;
  }

  public void setUtmId(Long utmId) {
    this.utmId = utmId;
  }

  public Long getUserId() {
    return userId;
  }

  public void setUserId(Long userId) {
    this.userId = userId;
  }

  public String getProductAlcCode() {
    return productAlcCode;
  }

  public void setProductAlcCode(String productAlcCode) {
    this.productAlcCode = productAlcCode;
  }

  public String getMark() {
    return mark;
  }

  public void setMark(String mark) {
    this.mark = mark;
  }

  public BigDecimal getQuantity() {
    return quantity;
  }

  public void setQuantity(BigDecimal quantity) {
    this.quantity = quantity;
  }

  public BigDecimal getAmount() {
    return amount;
  }

  public void setAmount(BigDecimal amount) {
    this.amount = amount;
  }

  public Long getCreated() {
    return created;
  }

  public void setCreated(Long created) {
    this.created = created;
  }

  /**
   * String fields are wrapped in single quotes and the others are not, so a null mark prints as
   * mark='null' but a null amount as amount=null; a BigDecimal keeps its scale, so 1.50 prints as
   * 1.50.
   */
  @Override
  public String toString() {
    return "EgaisBottleOpening{" +
        "organizationId='" + organizationId + '\'' +
        ", utmId=" + utmId +
        ", userId=" + userId +
        ", productAlcCode='" + productAlcCode + '\'' +
        ", mark='" + mark + '\'' +
        ", quantity=" + quantity +
        ", amount=" + amount +
        ", created=" + created +
        '}';
  }
}
