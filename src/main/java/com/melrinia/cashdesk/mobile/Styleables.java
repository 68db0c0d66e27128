package com.melrinia.cashdesk.mobile;

import com.melrinia.cashdesk.mobile.horeca.R;

/**
 * Attribute sets of the app's custom views. The views read them by index, in the order the
 * declare-styleable lists them.
 */
public final class Styleables {

    public static final class Styleable {
        public static final int[] CollapsingView = R.styleable.CollapsingView;
        public static final int[] InfoView = R.styleable.InfoView;
        public static final int[] TitleValueView = R.styleable.TitleValueView;
    }
}
