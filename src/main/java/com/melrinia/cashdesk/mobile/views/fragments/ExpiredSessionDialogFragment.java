/*
 * Shows the expired-session prompt and dismisses it when the close icon is tapped or a shift check
 * finishes. In both cases it first records a postpone time and then pops the fragment off the back
 * stack. The Yes button starts a CheckShiftTask, whose outcome comes back as a sticky
 * KkmTask.TaskResult on the default EventBus. The fragment is registered only between onStart and
 * onStop, so it receives results only during that window.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.preference.PreferenceStore;
import com.melrinia.cashdesk.mobile.preference.StringPref;
import com.melrinia.cashdesk.mobile.util.ClickObservables;
import com.melrinia.cashdesk.mobile.views.tasks.CheckShiftTask;
import com.melrinia.cashdesk.mobile.views.tasks.KkmTask;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ExpiredSessionDialogFragment extends BaseToolbarFragment {

    private Button yesButton;
    private ImageView cancelButton;

    private EventBus eventBus = EventBus.getDefault();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_fragment_expired_session, container, false);
        yesButton = (Button) view.findViewById(R.id.button_yes);
        cancelButton = (ImageView) view.findViewById(R.id.cancel_dialog);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Closing runs the same two steps as a finished shift check: postpone first, then pop.
        addDisposable(ClickObservables.clicksThrottled(cancelButton).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object object) {
                postponeDialog();
                getSupportFragmentManager().popBackStack();
            }
        }));

        addDisposable(ClickObservables.clicksThrottled(yesButton).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object object) {
                // The task runs asynchronously, so dismissal waits for its Done result in
                // onReportResult.
                new CheckShiftTask().executeAsync();
            }
        }));
    }

    @Override
    public void onStart() {
        super.onStart();
        eventBus.register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        eventBus.unregister(this);
    }

    /**
     * Because delivery is sticky, a result posted before register() still arrives on registering.
     * A result whose value is not CheckShiftTask.Done leaves the dialog open.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onReportResult(KkmTask.TaskResult result) {
        if (result.getValue() instanceof CheckShiftTask.Done) {
            postponeDialog();
            getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * Stores tomorrow's date as a millisecond string, with the hour set to 0 and the minutes,
     * seconds and milliseconds kept from now; called at 15:42:10 on day D, it stores D+1 00:42:10.
     */
    public static void postponeDialog() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        PreferenceStore.setString(StringPref.EXPIRED_DIALOG_LAST_TIME_SHOW, String.valueOf(calendar.getTimeInMillis()));
    }

}
