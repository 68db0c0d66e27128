/*
 * Hides a list of nomenclature items one by one, showing progress. For each id it loads the item,
 * marks it invisible and runs a server delete through DeleteNomenclatureTask. It then saves the
 * local row and removes open receipts that contain the item. Progress is published after each item
 * as the count done out of the total.
 */
package com.melrinia.cashdesk.mobile.views.tasks;

import com.melrinia.cashdesk.client.bean.NomenclatureDto;
import com.melrinia.cashdesk.client.bean.ReferenceRequest;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.db.dao.NomenclatureDao;
import com.melrinia.cashdesk.mobile.db.dao.ReceiptTable;
import com.melrinia.cashdesk.mobile.horeca.R;

import java.util.List;

public class DeleteNomenclaturesTask extends BackgroundTask<DeleteNomenclaturesTask.Holder> {

    private List<Long> itemIds;

    public DeleteNomenclaturesTask(List<Long> itemIds) {
        super(true, App.getInstance().getApplicationContext().getString(R.string.nomenclatures_delete), false);
        this.itemIds = itemIds;
    }

    @Override
    public Holder execute() {

        NomenclatureDao nomenclatureDao = new NomenclatureDao();
        int counter = 0;
        for (Long itemId : itemIds) {
            NomenclatureDto nomenclature = nomenclatureDao.findById(String.valueOf(itemId));
            nomenclature.setVisible(false);
            ReferenceRequest<NomenclatureDto> itemRequest = new ReferenceRequest<NomenclatureDto>();
            itemRequest.setItem(nomenclature);
            itemRequest.setOrganizationId(App.getInstance().getCurrentTradeObject().getOrganizationId());

            // The server delete runs before the local update. If this call throws, the current
            // item keeps its local visibility and the ids after it are not processed.
            new DeleteNomenclatureTask(itemRequest.getItem().getId()).execute();
            nomenclatureDao.update(nomenclature);
            // Example: with 4 ids, the second pass publishes (2, 4). The open-receipt cleanup for
            // that item runs after the publish.
            publishProgress(++counter, itemIds.size());

            new ReceiptTable().deleteOpenReceiptsOfItems(itemId);
        }

        return Holder.INSTANCE;
    }

    public static class Holder {
        private static final Holder INSTANCE = new Holder();
        private Holder() {
        }
    }
}
