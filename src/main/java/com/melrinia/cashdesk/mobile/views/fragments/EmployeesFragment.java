/*
 * Shows the employee list inside the shared menu layout and forwards user actions to the presenter
 * through EmployeesListener. The presenter pushes data in with showEmployees, which may arrive
 * before the views exist; in that case the list is kept and shown once the adapter is set up.
 * Pull-to-refresh asks the presenter to reload and arms a ten-second timer that stops the spinner
 * if it is still turning. onDestroyView cancels that timer so no pending task outlives the view.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.melrinia.cashdesk.client.bean.EmployeeDto;
import com.melrinia.cashdesk.client.bean.Permission;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.util.ClickObservables;
import com.melrinia.cashdesk.mobile.util.DialogUtils;
import com.melrinia.cashdesk.mobile.views.PermissionChecker;
import com.melrinia.cashdesk.mobile.views.adapters.EmployeeAdapter;
import com.melrinia.cashdesk.mobile.views.custom_views.PaddingDividerDecoration;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class EmployeesFragment extends BaseFragment<EmployeesFragment.EmployeesListener> {

    private RecyclerView recyclerView;
    private TextView emptyText;
    private View addButton;
    private SwipeRefreshLayout refreshLayout;

    private EmployeeAdapter adapter;
    /**
     * Last list passed to showEmployees, possibly null; setupAdapter replays it when a new view is
     * built.
     */
    private List<EmployeeDto> employees;
    /**
     * Created lazily on the first pull-to-refresh and reused by later ones; cancelled and cleared
     * in onDestroyView.
     */
    private Timer refreshTimer;

    public static EmployeesFragment newInstance(){
        return new EmployeesFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The employee layout is nested inside the generic menu layout: the outer view is
        // returned, and fragment_employees is attached into its frame container.
        View view = inflater.inflate(R.layout.fragment_menu, container, false);
        ViewGroup frame = (ViewGroup) view.findViewById(R.id.frame);
        inflater.inflate(R.layout.fragment_employees, frame);
        return view;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.employees_name);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // подписка на клики по корневому view, события игнорируются
        addDisposable(ClickObservables.clicksThrottled(view).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) {
            }
        }));

        // Order matters: setupAdapter needs the recycler found by bindViews, and setupListeners
        // registers on the adapter that setupAdapter creates.
        bindViews(view);
        setupAdapter();
        setupListeners();
        setupLayoutManager();
    }

    private void bindViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler);
        emptyText = (TextView) view.findViewById(R.id.text_empty);
        addButton = view.findViewById(R.id.fab_add);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
    }

    private void setupListeners() {
        addDisposable(ClickObservables.clicksThrottled(addButton)
                .subscribe(o -> presenter.onAddClicked()));

        adapter.setEmployeeListener(new EmployeeAdapter.EmployeeSelectListener() {
            @Override
            public void onEmployeeSelected(EmployeeDto employee) {
                presenter.onEmployeeSelected(employee);
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){
            @Override
            public void onRefresh() {
                presenter.onRefreshRequested();
                // через 10 секунд выключаем индикатор обновления, если он ещё крутится
                if (refreshTimer == null) {
                    // A Timer that has been cancelled cannot take new tasks, so after
                    // onDestroyView clears the field a fresh one is built here.
                    refreshTimer = new Timer();
                }
                // Each pull schedules its own task on the shared timer; two pulls three seconds
                // apart check the spinner at 10 s and 13 s after the first.
                refreshTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // The timer fires on its own background thread. The activity is read once
                        // and only used while the fragment is still added.
                        final Activity activity = getActivity();
                        if (isAdded() && activity != null) {
                            // Views may only be touched on the UI thread. All pull-to-refresh
                            // requests share one Timer thread.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (refreshLayout == null) {
                                        return;
                                    }
                                    if (refreshLayout.isRefreshing()) {
                                        refreshLayout.setRefreshing(false);
                                    }
                                }
                            });
                        }
                    }
                }, 10 * 1000);
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Cancelling drops any pending spinner-reset tasks, so none runs after the view is gone.
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        super.onDestroyView();
    }

    private void setupAdapter(){
        adapter = new EmployeeAdapter();
        recyclerView.setAdapter(adapter);
        if(employees != null){
            showEmployees(employees);
        }
    }

    private void setupLayoutManager() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new PaddingDividerDecoration(getContext()));
        // Users denied EMPLOYEES_EDIT get no add button, so onAddClicked cannot fire for them.
        if(PermissionChecker.isDenied(Permission.EMPLOYEES_EDIT)){
            addButton.setVisibility(View.GONE);
        }
    }

    public void showEmployees(List<EmployeeDto> employees){
        this.employees = employees;
        // Without a view only the list is stored; setupAdapter shows it later.
        if (refreshLayout == null) return;

        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        // A null or empty list shows the empty-state text; the adapter still receives the same
        // list, null included.
        emptyText.setVisibility(employees == null || employees.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.setEmployees(employees);
        // The whole list is redrawn, since no per-item change is computed.
        adapter.notifyDataSetChanged();
    }

    public void showInviteAgainDialog(final EmployeeDto employee) {
        // The listener captures the employee given here and passes it to onInviteAgain when the
        // dialog reports a click.
        DialogUtils.showYesNo(getActivity(), R.string.employees_invite_again, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                presenter.onInviteAgain(employee);
            }
        });
    }

    /**
     * Callbacks the fragment makes on presenter: a row tap, the invite dialog, the add button and
     * pull-to-refresh each end in one of these.
     */
    public interface EmployeesListener {
        void onEmployeeSelected(EmployeeDto employee);
        void onInviteAgain(EmployeeDto employee);
        void onAddClicked();
        void onRefreshRequested();
    }

}
