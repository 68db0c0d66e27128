package com.melrinia.cashdesk.mobile.views.tasks.mspos;

import com.melrinia.cashdesk.mobile.kkt.bean.KktProfile;
import com.melrinia.cashdesk.mobile.kkt.bean.KktType;

/**
 * Reads the built-in MSPOS register of the device into a KKM record.
 */
public class MsPosTask extends KktTask {

    public MsPosTask() {
        super(new KktProfile(KktType.MSPOS, null));
    }
}
