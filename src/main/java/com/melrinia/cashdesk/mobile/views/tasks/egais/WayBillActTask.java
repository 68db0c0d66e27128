/*
 * Sends an acceptance act for an EGAIS waybill to the UTM of the current trade object. The
 * constructor keeps the waybill as either a version 2 or a version 3 object. send then builds the
 * matching act from the acceptance state, the note and the waybill's identity, and posts it under
 * the document type name for that version.
 */
package com.melrinia.cashdesk.mobile.views.tasks.egais;

import com.melrinia.cashdesk.egais.simplexml.Owner;
import com.melrinia.cashdesk.egais.simplexml.SendFileResponse;
import com.melrinia.cashdesk.egais.simplexml.actttnsingle_v2.WayBillActTypeV2;
import com.melrinia.cashdesk.egais.simplexml.actttnsingle_v2.WayBillActV2;
import com.melrinia.cashdesk.egais.simplexml.actttnsingle_v3.WayBillActTypeV3;
import com.melrinia.cashdesk.egais.simplexml.actttnsingle_v3.WayBillActV3;
import com.melrinia.cashdesk.egais.simplexml.enums.WayBillActState;
import com.melrinia.cashdesk.egais.simplexml.ttnsingle_v2.TtnSingleV2;
import com.melrinia.cashdesk.egais.simplexml.ttnsingle_v3.TtnSingleV3;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.db.dao.UtmDao;
import com.melrinia.cashdesk.mobile.models.Utm;
import com.melrinia.cashdesk.mobile.network.rest.utm.WayBillActRequest;
import com.melrinia.cashdesk.mobile.util.DateFormats;
import com.melrinia.cashdesk.mobile.views.tasks.BackgroundTask;

import java.util.Calendar;

import lombok.SneakyThrows;

public class WayBillActTask extends BackgroundTask {

    private Utm utm;
    private TtnSingleV2 ttnV2;
    private TtnSingleV3 ttnV3;
    private WayBillActState state;
    private String note;

    /**
     * Captured when the task is created, so the act date is the construction time, not the send
     * time.
     */
    private Calendar calendar = Calendar.getInstance();

    public WayBillActTask(Object ttn, WayBillActState state, String note) {
        // A waybill of any other type sets neither field, and send then returns null without
        // contacting the UTM.
        if (ttn instanceof TtnSingleV2)
            ttnV2 = (TtnSingleV2) ttn;
        else if (ttn instanceof TtnSingleV3)
            ttnV3 = (TtnSingleV3) ttn;

        this.state = state;
        this.note = note;
        // Looked up at construction from App's current trade object, so a trade object must be
        // selected before the task is created.
        utm = new UtmDao().findByTradeObjectId(App.getInstance().getCurrentTradeObject().getId());
    }

    @Override
    public Object execute() {
        return send();
    }

    @SneakyThrows
    public SendFileResponse send() {
        Owner owner = new Owner();
        owner.setFsrar(utm.getFsrarId());

        // The version 2 field is checked first; the constructor sets at most one of the two.
        if (ttnV2 != null){
            return (SendFileResponse) new WayBillActRequest(utm, buildActV2(owner), "WayBillAct_v2").execute();
        }else if (ttnV3 != null){
            return (SendFileResponse) new WayBillActRequest(utm, buildActV3(owner), "WayBillAct_v3").execute();
        }
        return null;
    }

    private WayBillActV2 buildActV2(Owner owner){
        WayBillActTypeV2.Header header = new WayBillActTypeV2.Header();
        header.setActDate(DateFormats.isoDateFormat().format(calendar.getTime()));
        // The act number is a fixed string, "1" here for version 2 acts and "2" below for version
        // 3.
        header.setActnumber("1");
        header.setNote(note);
        // The accept value comes from the state passed in; a null state throws here only when send
        // runs.
        header.setIsAccept(state.getState());

        WayBillActTypeV2 wayBillAct = new WayBillActTypeV2();
        // The act refers to the waybill by copying the identity from the waybill's own document.
        wayBillAct.setIdentity(ttnV2.getDocument().getWayBillTypeV2().getIdentity());
        wayBillAct.setHeader(header);

        WayBillActV2.Document doc = new WayBillActV2.Document();
        doc.setWayBillAct_v2(wayBillAct);

        WayBillActV2 act = new WayBillActV2();
        act.setOwner(owner);
        act.setDocument(doc);
        return act;
    }

    private WayBillActV3 buildActV3(Owner owner){
        WayBillActTypeV3.Header header = new WayBillActTypeV3.Header();
        header.setActDate(DateFormats.isoDateFormat().format(calendar.getTime()));
        header.setActnumber("2");
        header.setNote(note);
        header.setIsAccept(state.getState());

        WayBillActTypeV3 wayBillAct = new WayBillActTypeV3();
        wayBillAct.setIdentity(ttnV3.getDocument().getWayBillTypeV3().getIdentity());
        wayBillAct.setHeader(header);

        WayBillActV3.Document doc = new WayBillActV3.Document();
        doc.setWayBillAct_v3(wayBillAct);

        WayBillActV3 act = new WayBillActV3();
        act.setOwner(owner);
        act.setDocument(doc);
        return act;

    }
}
