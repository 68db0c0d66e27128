/*
 * Checks that a nomenclature item has a name and a barcode, then passes it to the register
 * driver's addNomenclature. execute simply delegates to process and returns null on success.
 */
package com.melrinia.cashdesk.mobile.views.tasks;

import com.melrinia.cashdesk.client.bean.NomenclatureDto;
import com.melrinia.cashdesk.mobile.kkt.api.KktDriver;
import com.melrinia.cashdesk.mobile.util.CommonUtils;

public class AddNomenclatureTask extends KkmTask {

    private NomenclatureDto nomenclature;

    @Override
    public Object execute(KktDriver driver) {
        return process(driver);
    }

    public AddNomenclatureTask(NomenclatureDto nomenclature) {
        this.nomenclature = nomenclature;
    }

    public Void process(KktDriver driver) {
        // The name is checked before the barcode, so an item missing both reports only the missing
        // name. On either failure the driver is not called.
        if (CommonUtils.isEmpty(nomenclature.getName())) {
            throw new IllegalArgumentException("Имя товара отсутствует");
        } else if (CommonUtils.isEmpty(nomenclature.getBarcode())) {
            throw new IllegalArgumentException("Штрихкод отсутствует");
        }
        driver.addNomenclature(nomenclature);
        return null;
    }

}
