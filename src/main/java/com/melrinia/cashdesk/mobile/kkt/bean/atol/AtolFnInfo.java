package com.melrinia.cashdesk.mobile.kkt.bean.atol;

import com.melrinia.cashdesk.mobile.kkt.bean.FnInfo;

/**
 * FN information read from an Atol register; shown with the Atol FN layout.
 */
public class AtolFnInfo extends FnInfo {
}
