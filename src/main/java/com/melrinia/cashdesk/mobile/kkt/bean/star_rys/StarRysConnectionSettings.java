package com.melrinia.cashdesk.mobile.kkt.bean.star_rys;

/**
 * The register is reached over HTTP when ip is set, else over USB by vendor and product id.
 */
public class StarRysConnectionSettings {

    private String ip;
    private Integer vendorId;
    private Integer productId;

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public Integer getVendorId() {
        return vendorId;
    }

    public void setVendorId(Integer vendorId) {
        this.vendorId = vendorId;
    }

    public Integer getProductId() {
        return productId;
    }

    public void setProductId(Integer productId) {
        this.productId = productId;
    }
}
