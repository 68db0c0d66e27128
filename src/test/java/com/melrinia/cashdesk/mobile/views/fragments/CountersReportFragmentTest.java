/*
 * Starts the counters report screen under Robolectric and posts a sticky serial read result on the
 * default EventBus, as a finished read would. It then returns the text the report view shows. Both
 * tests go through shownFor, and the After method resets the bus and the preferences through
 * reflection.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.views.CountersReportActivity;
import com.melrinia.cashdesk.mobile.views.tasks.KkmTask;
import com.melrinia.cashdesk.mobile.views.tasks.ReadSerialTask;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The counters report screen shows the serial read the activity starts; an empty read shows the
 * placeholder.
 */
@RunWith(RobolectricTestRunner.class)
public class CountersReportFragmentTest {

    /** Robolectric keeps classes loaded between tests: the bus and the preferences belong to this test's App. */
    @org.junit.After
    public void dropAppStatics() {
        // Setting EventBus's default instance to null makes the next getDefault build a new bus,
        // so sticky events from one test cannot reach the next.
        org.robolectric.util.ReflectionHelpers.setStaticField(org.greenrobot.eventbus.EventBus.class, "defaultInstance", null);
        org.robolectric.util.ReflectionHelpers.setStaticField(
                com.melrinia.cashdesk.mobile.preference.PreferenceStore.class, "prefs", null);
    }

    private static String shownFor(String serial) {
        CountersReportActivity activity = Robolectric.buildActivity(CountersReportActivity.class).setup().get();
        // Posted sticky after the screen is set up, so a subscriber that registered during setup
        // still receives it.
        EventBus.getDefault().postSticky(new KkmTask.TaskResult<>(new ReadSerialTask.SerialResult(serial)));
        shadowOf(Looper.getMainLooper()).idle();
        TextView report = activity.findViewById(R.id.text_report);
        return report.getText().toString();
    }

    @Test
    public void reportTextIsShown() {
        // The markup in the read is not shown as text: only the words remain.
        assertEquals("Z 12 total 100.00", shownFor("Z 12 <b>total</b> 100.00"));
    }

    @Test
    public void emptyReadShowsPlaceholder() {
        // Built without setup, so this activity is only used to resolve the placeholder string.
        CountersReportActivity activity = Robolectric.buildActivity(CountersReportActivity.class).get();
        assertEquals(activity.getString(R.string.counters_report_empty), shownFor(""));
    }
}
