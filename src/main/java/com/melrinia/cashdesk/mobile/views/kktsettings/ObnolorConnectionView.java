/*
 * Declares one operation that accepts a built cash register profile for saving.
 */
package com.melrinia.cashdesk.mobile.views.kktsettings;

import com.melrinia.cashdesk.mobile.kkt.bean.KktProfile;

public interface ObnolorConnectionView {
    void saveProfile(KktProfile kktProfile);
}
