package com.melrinia.cashdesk.mobile.kkt.bean.obnolor;

import com.melrinia.cashdesk.mobile.kkt.bean.FnInfo;

/**
 * FN information read from an Obnolor register; shown with the Obnolor FN layout.
 */
public class ObnolorFnInfo extends FnInfo {
}
