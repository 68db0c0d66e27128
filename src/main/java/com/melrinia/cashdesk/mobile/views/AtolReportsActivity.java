/*
 * Menu screen with six report entries, each printing one Atol report type. onCreate inflates the
 * report rows into the frame of the shared menu layout, looks up the six row views, and subscribes
 * a click stream on each. A click builds an AtolReport of the matching type and passes it, with
 * the "id" extra from the launching intent, to PrintAtolReportTask.
 */
package com.melrinia.cashdesk.mobile.views;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.melrinia.cashdesk.mobile.enums.AtolReportType;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.models.AtolReport;
import com.melrinia.cashdesk.mobile.util.ClickObservables;
import com.melrinia.cashdesk.mobile.views.tasks.PrintAtolReportTask;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

public class AtolReportsActivity extends BaseActivity {

    private View departmentLayout;
    private View cashiersLayout;
    private View byClockLayout;
    private View byCountLayout;
    private View xReportLayout;
    private View zReportLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
        // The report rows are added into the frame of the menu layout, so findReportLayouts must
        // run after this inflate. Otherwise the view lookups return null.
        getLayoutInflater().inflate(R.layout.activity_atol_reports, (ViewGroup) findViewById(R.id.frame));
        setupToolbarWithSubtitle(getString(R.string.reports_item), getString(R.string.reports_item_info), true);
        findReportLayouts();
        setReportClickListeners();
    }

    private void findReportLayouts() {
        departmentLayout = findViewById(R.id.layout_department);
        cashiersLayout = findViewById(R.id.layout_cashiers);
        byClockLayout = findViewById(R.id.layout_by_clock);
        byCountLayout = findViewById(R.id.layout_by_count);
        xReportLayout = findViewById(R.id.layout_x);
        zReportLayout = findViewById(R.id.layout_z);
    }

    /**
     * Each row's click stream comes from ClickObservables.clicksThrottled, and its subscription is
     * passed to addDisposable. The six subscriptions differ only in the AtolReportType they build.
     */
    private void setReportClickListeners() {
        addDisposable(ClickObservables.clicksThrottled(departmentLayout).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) {
                openReport(new AtolReport(AtolReportType.DEPARTMENT));
            }
        }));
        addDisposable(ClickObservables.clicksThrottled(cashiersLayout).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) {
                openReport(new AtolReport(AtolReportType.CASHIERS));
            }
        }));
        addDisposable(ClickObservables.clicksThrottled(byClockLayout).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) {
                openReport(new AtolReport(AtolReportType.BY_CLOCK));
            }
        }));
        addDisposable(ClickObservables.clicksThrottled(byCountLayout).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) {
                openReport(new AtolReport(AtolReportType.BY_COUNT));
            }
        }));
        addDisposable(ClickObservables.clicksThrottled(xReportLayout).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) {
                openReport(new AtolReport(AtolReportType.X));
            }
        }));
        addDisposable(ClickObservables.clicksThrottled(zReportLayout).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) {
                openReport(new AtolReport(AtolReportType.Z));
            }
        }));
    }

    /**
     * The "id" extra is read from the intent on each click. If the launcher did not put it,
     * getStringExtra returns null and null is what the task receives.
     */
    private void openReport(AtolReport report) {
        new PrintAtolReportTask(getIntent().getStringExtra("id"), report).executeAsync();
    }
}
