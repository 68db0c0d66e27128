/*
 * Sends one server request to delete a nomenclature item by id, synchronously inside execute(),
 * and returns a shared placeholder result.
 */
package com.melrinia.cashdesk.mobile.views.tasks;

import com.melrinia.cashdesk.mobile.rest.nomenclature.DeleteNomenclatureRequest;

public class DeleteNomenclatureTask extends BackgroundTask<DeleteNomenclatureTask.Holder> {

    private Long itemId;

    public DeleteNomenclatureTask(Long itemId) {
        super(false);
        this.itemId = itemId;
    }

    @Override
    public Holder execute() {
        new DeleteNomenclatureRequest(itemId).execute();
        return Holder.INSTANCE;
    }

    /**
     * Carries no data; its single instance only signals that the request finished.
     */
    public static class Holder {
        private static final Holder INSTANCE = new Holder();
        private Holder() {
        }
    }
}
