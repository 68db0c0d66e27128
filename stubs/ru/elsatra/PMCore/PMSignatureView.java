package ru.elsatra.PMCore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the PayMe SDK's signature pad view (outside SDK, not in the first commit): a
 * plain view the layout places; the drawn signature is not kept.
 */
public class PMSignatureView extends View {
    public PMSignatureView(Context context) {
        super(context);
    }

    public PMSignatureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
