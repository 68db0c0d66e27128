/*
 * Background task that sends a nomenclature reference request through AddNomenclatureRequest and
 * wraps the Long it returns in a LoadResult. execute delegates to load, and callers read the id
 * through getNomenclatureId.
 */
package com.melrinia.cashdesk.mobile.views.tasks;

import com.melrinia.cashdesk.client.bean.NomenclatureDto;
import com.melrinia.cashdesk.client.bean.ReferenceRequest;
import com.melrinia.cashdesk.mobile.rest.nomenclature.AddNomenclatureRequest;

public class NomenclatureLoadTask extends BackgroundTask {

    private ReferenceRequest<NomenclatureDto> request;

    @Override
    public Object execute() {
        return load();
    }

    public NomenclatureLoadTask(ReferenceRequest<NomenclatureDto> request) {
        super(false);
        this.request = request;
    }

    public LoadResult load() {
        AddNomenclatureRequest addNomenclatureRequest = new AddNomenclatureRequest(request);
        // The request runs synchronously on the calling thread; its returned id, which may be
        // null, is passed to LoadResult unchanged.
        return new LoadResult(addNomenclatureRequest.execute());
    }

    public static class LoadResult {

        private Long nomenclatureId;

        private LoadResult(Long id) {
            this.nomenclatureId = id;
        }

        public Long getNomenclatureId() {
            return nomenclatureId;
        }
    }

}
