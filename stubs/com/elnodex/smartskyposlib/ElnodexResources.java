// Stand-in for a piece of the SmartSky POS library (com.elnodex.smartskyposlib) that the first commit
// does not hold.
// The library's resources: its layout, views, strings and icons, linked into the app's package.
package com.elnodex.smartskyposlib;

import com.melrinia.cashdesk.mobile.horeca.R;

public class ElnodexResources {
    private ElnodexResources() {
    }

    public static class LayoutIds {
        public static final int elnodex_activity_pos_dialogs = R.layout.elnodex_activity_pos_dialogs;
    }

    public static class ViewIds {
        public static final int elnodexClPos = R.id.elnodexClPos;
        public static final int elnodexProgressBar = R.id.elnodexProgressBar;
        public static final int elnodexImResult = R.id.elnodexImResult;
        public static final int elnodexIvWaitCard = R.id.elnodexIvWaitCard;
        public static final int elnodexTvStatus = R.id.elnodexTvStatus;
        public static final int elnodexTvAmount = R.id.elnodexTvAmount;
        public static final int elnodexTvType = R.id.elnodexTvType;
        public static final int elnodexImStop = R.id.elnodexImStop;
    }

    public static class StringIds {
        public static final int elnodex_amount = R.string.elnodex_amount;
        public static final int elnodex_status_approved = R.string.elnodex_status_approved;
        public static final int elnodex_status_declined = R.string.elnodex_status_declined;
        public static final int elnodex_type_cancel = R.string.elnodex_type_cancel;
        public static final int elnodex_type_payment = R.string.elnodex_type_payment;
    }

    public static class DrawableIds {
        public static final int elnodex_baseline_cancel_24 = R.drawable.elnodex_baseline_cancel_24;
        public static final int elnodex_baseline_check_circle_outline_24 = R.drawable.elnodex_baseline_check_circle_outline_24;
    }
}
