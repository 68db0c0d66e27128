/*
 * Moves each listed nomenclature item under a new parent group, one item at a time, reporting
 * progress after each. Each item is read from NomenclatureDao, given the new parent id, passed
 * through LoadNomenclatureTask and written back.
 */
package com.melrinia.cashdesk.mobile.views.tasks;

import com.melrinia.cashdesk.client.bean.NomenclatureDto;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.db.dao.NomenclatureDao;
import com.melrinia.cashdesk.mobile.horeca.R;

import java.util.List;

public class ChangeNomenclatureGroupTask extends BackgroundTask<ChangeNomenclatureGroupTask.Done> {

    private List<Long> nomenclatureIds;
    private String parentId;

    public ChangeNomenclatureGroupTask(List<Long> nomenclatureIds, String parentId) {
        super(true, App.getInstance().getApplicationContext().getString(R.string.nomenclatures_change_group), false);
        this.nomenclatureIds = nomenclatureIds;
        this.parentId = parentId;
    }

    public Done changeGroup() {
        NomenclatureDao dao = new NomenclatureDao();
        int count = 0;
        for (Long id : nomenclatureIds) {
            NomenclatureDto nomenclature = dao.findById(String.valueOf(id));
            // parentId is parsed for every item, so a null or non-numeric value throws
            // NumberFormatException on the first item, before any update.
            nomenclature.setParentId(Long.valueOf(parentId));

            LoadNomenclatureTask loadNomenclatureTask = new LoadNomenclatureTask(nomenclature);
            loadNomenclatureTask.execute();
            dao.update(nomenclature);
            count++;
            // Reports items done and the total, e.g. 2 and 5 after the second of five items.
            publishProgress(count, nomenclatureIds.size());
        }
        return Done.instance;
    }

    /**
     * Marker result with one shared private instance; it only signals that the loop finished.
     */
    public static class Done {

        private Done() {
        }

        private static final Done instance = new Done();

    }

    @Override
    public Done execute() {
        return changeGroup();
    }

}
