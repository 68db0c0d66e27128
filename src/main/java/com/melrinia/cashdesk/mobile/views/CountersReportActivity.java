/*
 * Shows a report read from the device. On a fresh start it adds the report fragment to the frame,
 * and on every creation it starts a ReadSerialTask. The result arrives as a sticky
 * KkmTask.TaskResult on the main thread. Only SerialResult values are handled: they are removed
 * from the sticky store, and their serial text, or an empty-report message, goes to the fragment
 * found by its class-name tag.
 */
package com.melrinia.cashdesk.mobile.views;

import android.os.Bundle;

import com.melrinia.cashdesk.mobile.util.CommonUtils;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.views.fragments.CountersReportFragment;
import com.melrinia.cashdesk.mobile.views.tasks.KkmTask;
import com.melrinia.cashdesk.mobile.views.tasks.ReadSerialTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CountersReportActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_menu);

        // After recreation the fragment manager already holds the fragment, so it is added only
        // when there is no saved state.
        if (savedInstanceState == null) {
            showFragment(CountersReportFragment.newInstance(), R.id.frame);
        }
        setupToolbar(getString(R.string.counters_report_title));

        new ReadSerialTask().executeAsync();
    }

    private CountersReportFragment getReportFragment() {
        return (CountersReportFragment) getSupportFragmentManager().findFragmentByTag(CountersReportFragment.class.getName());
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onCounterReportResult(final KkmTask.TaskResult result) {
        // Other results are ignored and left sticky for other subscribers.
        if (result == null || !(result.getValue() instanceof ReadSerialTask.SerialResult)) {
            return;
        }

        ReadSerialTask.SerialResult reportResult = (ReadSerialTask.SerialResult) result.getValue();
        EventBus.getDefault().removeStickyEvent(result);

        // A null or empty serial shows the counters_report_empty text instead.
        if (reportResult == null || CommonUtils.isEmpty((Object) reportResult.getSerial())) {
            getReportFragment().setReportText(getString(R.string.counters_report_empty));
        } else {
            getReportFragment().setReportText(reportResult.getSerial());
        }
    }
}
