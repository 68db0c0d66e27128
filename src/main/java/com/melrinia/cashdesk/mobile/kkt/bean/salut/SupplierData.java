/*
 * Names a supplier and its phone list for a ProductInfo line, through chained setters that return
 * the same object.
 */
package com.melrinia.cashdesk.mobile.kkt.bean.salut;

public class SupplierData {
    private String supplierName;
    private String[] phonesListProvider;

    public SupplierData setSupplierName(String supplierName) {
        this.supplierName = supplierName;
        return this;
    }

    public SupplierData setPhonesListProvider(String[] phonesListProvider) {
        this.phonesListProvider = phonesListProvider;
        return this;
    }
}
