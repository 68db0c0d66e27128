/*
 * Checks under Robolectric, with a plain Application in place of the app's own, that
 * UntouchableRecyclerView can be built on that context and that R.string.app_name resolves through
 * the linked resources. It also checks that the view does not take a touch.
 */
package com.melrinia.cashdesk.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.view.MotionEvent;

import org.robolectric.RuntimeEnvironment;

import com.melrinia.cashdesk.mobile.components.custom_views.UntouchableRecyclerView;
import com.melrinia.cashdesk.mobile.horeca.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The build's pipeline: a compiled app class on an AAR's class, with a resource linked by aapt. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BuildPipelineTest {

    @Test
    public void appClassRunsWithLinkedResources() {
        Application context = RuntimeEnvironment.getApplication();
        UntouchableRecyclerView list = new UntouchableRecyclerView(context);
        list.setContentDescription(context.getString(R.string.app_name));

        assertEquals("Cashdesk", list.getContentDescription());
        // onTouchEvent returning false for an ACTION_DOWN at (1, 1) means the view did not consume
        // the press.
        assertFalse(list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0)));
    }
}
