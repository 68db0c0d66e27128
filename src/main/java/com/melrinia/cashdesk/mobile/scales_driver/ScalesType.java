package com.melrinia.cashdesk.mobile.scales_driver;

import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.common.Describable;
import com.melrinia.cashdesk.mobile.horeca.R;

public enum ScalesType implements Describable {

    CAS(R.string.scales_cas, -1),
    OBNOLOR_SLIM_3_6(R.string.scales_obnolor_3_6, 4),
    OBNOLOR_SLIM_6_12(R.string.scales_obnolor_6_12, 3);


    private int description;
    /**
     * This is the number of places ObnolorScalesDriver moves the decimal point left, e.g. raw 12345
     * with 3 gives 12.345. CasScalesDriver never reads it.
     */
    private int dotPosition;

    ScalesType(int description, int dotPosition) {
        this.description = description;
        this.dotPosition = dotPosition;
    }

    @Override
    public String getDescription() {
        return App.getInstance().getString(description);
    }

    public int getDotPosition() {
        return dotPosition;
    }

}
