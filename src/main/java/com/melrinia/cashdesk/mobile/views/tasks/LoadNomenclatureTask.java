/*
 * Sends an edited nomenclature item to the server through EditNomenclatureRequest and returns the
 * same object in a result holder.
 */
package com.melrinia.cashdesk.mobile.views.tasks;

import com.melrinia.cashdesk.client.bean.NomenclatureDto;
import com.melrinia.cashdesk.mobile.rest.nomenclature.EditNomenclatureRequest;

public class LoadNomenclatureTask extends BackgroundTask<LoadNomenclatureTask.NomenclatureResult> {

    private NomenclatureDto nomenclature;

    public LoadNomenclatureTask(NomenclatureDto nomenclature) {
        super(false);
        this.nomenclature = nomenclature;
    }

    @Override
    public NomenclatureResult execute() {
        new EditNomenclatureRequest(nomenclature).execute();
        // The result wraps the instance that was sent, not data taken from the request's response.
        return new NomenclatureResult(nomenclature);
    }

    public static class NomenclatureResult {
        private NomenclatureDto nomenclature;

        /**
         * The constructor is private, so only this task builds results.
         */
        private NomenclatureResult(NomenclatureDto nomenclature) {
            this.nomenclature = nomenclature;
        }

        public NomenclatureDto getNomenclature() {
            return nomenclature;
        }
    }
}
