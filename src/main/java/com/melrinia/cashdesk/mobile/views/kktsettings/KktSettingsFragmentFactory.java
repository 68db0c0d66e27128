/*
 * Picks the settings screen for a cash register type and forwards the KKM id, which the Dreamkas
 * and fiscal processing screens use to load an existing profile or, when it is null, to start
 * empty. Several types share one screen, and only SrraSettingsFragment also receives the type.
 */
package com.melrinia.cashdesk.mobile.views.kktsettings;

import com.melrinia.cashdesk.mobile.kkt.bean.KktType;
import com.melrinia.cashdesk.mobile.views.fragments.BaseToolbarFragment;
import com.melrinia.cashdesk.mobile.views.kkt_menu.starrys.connection.StarRysConnectionSettingsFragment;

public class KktSettingsFragmentFactory {

    public static BaseToolbarFragment createFragment(KktType kktType, String kkmId) {
        // A null type and any type without a case both give null, so callers must check the result
        // before showing it.
        if (kktType == null) return null;

        switch (kktType) {
            case ATOL:
                return AtolSettingsFragment.newInstance(kkmId);
            case OBNOLOR:
                return ObnolorConnectionFragment.newInstance(kkmId);
            case RR_ELECTRO:
            // These four types fall through to one fragment, which is passed the type because it
            // serves all of them.
            case RETAIL:
            case OBNOLOR_M:
            case AZUR_POS:
                return SrraSettingsFragment.newInstance(kkmId, kktType);
            case INCOTEX:
                return IncotexSettingsFragment.newInstance(kkmId);
            case DREAMKAS:
                return DreamkasSettingsFragment.newInstance(kkmId);
            case ASTRAL:
                return AstralSettingsFragment.newInstance(kkmId);
            case ALPHA_PROJECT:
                return KktConnectionSettingsFragment.newInstance(kkmId);
            case STAR_RYS:
                return StarRysConnectionSettingsFragment.newInstance(kkmId);
            case MESCHERA:
                return MescheraSettingsFragment.newInstance(kkmId);
            case ARS:
            // ARS and PORT share a single settings fragment and pass only the id.
            case PORT:
                return ArsPortSettingsFragment.newInstance(kkmId);
            case SALUT:
                return SalutSettingsFragment.newInstance(kkmId);
            case FISCAL_PROCESSING:
                return FiscalProcessingSettingsFragment.newInstance(kkmId);
            default:
                return null;
        }
    }
}
