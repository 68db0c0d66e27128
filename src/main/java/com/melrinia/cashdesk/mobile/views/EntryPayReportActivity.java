/*
 * Builds a cash-entry report for a date range the user picks from presets or two date fields. The
 * range lives in fromCalendar and toCalendar, which the interval selector and the date pickers
 * write and the send path reads. Pressing Send first counts closed ENTRY_CASH receipts in the
 * range on a background task and shows a yes/no dialog; only Yes starts CashMovementReport.
 * Success arrives later as a sticky EventBus result shown as a snackbar. activeEditText records
 * which field an open picker writes to and is kept across recreation.
 */
package com.melrinia.cashdesk.mobile.views;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentManager;

import com.melrinia.cashdesk.client.bean.ReceiptDtoType;
import com.melrinia.cashdesk.mobile.common.ItemPopupSelector;
import com.melrinia.cashdesk.mobile.common.converters.DateIntervalTypeConverter;
import com.melrinia.cashdesk.mobile.db.dao.ReceiptTable;
import com.melrinia.cashdesk.mobile.enums.DateIntervalType;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.util.ClickObservables;
import com.melrinia.cashdesk.mobile.util.CommonUtils;
import com.melrinia.cashdesk.mobile.util.DateUtils;
import com.melrinia.cashdesk.mobile.util.DialogUtils;
import com.melrinia.cashdesk.mobile.util.SnackbarUtils;
import com.melrinia.cashdesk.mobile.views.dialog_fragments.DatePickerFragment;
import com.melrinia.cashdesk.mobile.views.tasks.CashMovementReport;
import com.melrinia.cashdesk.mobile.views.tasks.KkmTask;
import com.google.android.material.textfield.TextInputLayout;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.Arrays;
import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EntryPayReportActivity extends BaseActivity implements DatePickerFragment.DateSelectedListener {

    private TextInputLayout dateIntervalLayout;
    private TextInputLayout fromLayout;
    private TextInputLayout toLayout;
    private Button sendButton;

    private ItemPopupSelector<DateIntervalType> intervalSelector;

    /**
     * Start and end of the range; written by applyInterval and onDateSelected and read as epoch
     * millis when Send is pressed and again when the dialog is confirmed.
     */
    private Calendar fromCalendar;
    private Calendar toCalendar;
    /**
     * The field the open date picker writes into; set by showDatePicker and dereferenced by
     * onDateSelected.
     */
    private EditText activeEditText;

    private static final String KEY_ACTIVE_IS_FROM = "active_is_from";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DataBindingUtil.setContentView(this, R.layout.activity_goods_reports);
        setupToolbarWithSubtitle(getString(R.string.entry_pay_cash_report_titile),
                getString(R.string.entry_pay_cash_report_subtitle),
                true);
        // Order matters: initDefaults uses the layouts found by bindViews, bindListeners needs the
        // selector built by initDefaults, and the restore below compares against fromLayout's
        // field.
        bindViews();
        initDefaults();
        bindListeners();
        observeDateInputs();
        // Restoring which field was active gives a picker that survives recreation a target in
        // onDateSelected; the calendars themselves come back as initDefaults sets them.
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_ACTIVE_IS_FROM)) {
            activeEditText = savedInstanceState.getBoolean(KEY_ACTIVE_IS_FROM)
                    ? fromLayout.getEditText() : toLayout.getEditText();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (activeEditText != null) {
            // Kept as a boolean rather than a view reference: true means the from field, false the
            // to field.
            outState.putBoolean(KEY_ACTIVE_IS_FROM, activeEditText == fromLayout.getEditText());
        }
    }

    private void bindViews() {
        dateIntervalLayout = (TextInputLayout) findViewById(R.id.text_input_date_interval_type);
        fromLayout = (TextInputLayout) findViewById(R.id.text_input_from);
        toLayout = (TextInputLayout) findViewById(R.id.text_input_to);
        sendButton = (Button) findViewById(R.id.button_send);
    }

    private void initDefaults() {
        intervalSelector = new ItemPopupSelector<>(Arrays.asList(DateIntervalType.values()),
                dateIntervalLayout,
                new DateIntervalTypeConverter());
        // The selection listener is attached only later in bindListeners, so the calendars and
        // hidden fields below are set by hand to the same TODAY range.
        intervalSelector.setSelected(DateIntervalType.TODAY);

        fromCalendar = DateUtils.startOfDay(Calendar.getInstance());
        toCalendar = Calendar.getInstance();

        fromLayout.setVisibility(View.GONE);
        toLayout.setVisibility(View.GONE);
    }

    private void bindListeners() {
        intervalSelector.setOnItemSelectedListener(new ItemPopupSelector.ItemSelectedListener() {
            @Override
            public void onItemSelected(Object item) {
                onIntervalChosen((DateIntervalType) item);
            }

            public void onIntervalChosen(DateIntervalType intervalType) {
                applyInterval(intervalType);
            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The two values reach countReceipts as from[0] and from[1]; the report itself
                // runs only after the user confirms in showConfirmation.
                new PayReportCountTask().execute(fromCalendar.getTimeInMillis(), toCalendar.getTimeInMillis());
            }
        });
    }

    private void observeDateInputs() {
        Consumer<Object> fromDateChosenConsumer = new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) {
                showDatePicker(fromLayout);
            }
        };
        Consumer<Object> toDateChosenConsumer = new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) {
                showDatePicker(toLayout);
            }
        };

        // Taps on the outer layout and on its inner field both open the picker for that side.
        addDisposable(ClickObservables.clicksThrottled(fromLayout)
                .subscribe(fromDateChosenConsumer));
        addDisposable(ClickObservables.clicksThrottled(fromLayout.getEditText())
                .subscribe(fromDateChosenConsumer));
        addDisposable(ClickObservables.clicksThrottled(toLayout)
                .subscribe(toDateChosenConsumer));
        addDisposable(ClickObservables.clicksThrottled(toLayout.getEditText())
                .subscribe(toDateChosenConsumer));
    }

    private void applyInterval(DateIntervalType interval) {
        // Each preset sets both calendars and hides the manual fields; SELECT_PERIOD only reveals
        // them and keeps the calendars from the previous choice.
        switch (interval) {
            case SELECT_PERIOD:
                fromLayout.setVisibility(View.VISIBLE);
                toLayout.setVisibility(View.VISIBLE);
                break;
            case TODAY:
                Calendar todayStartCalendar = DateUtils.startOfDay(Calendar.getInstance());
                fromCalendar = todayStartCalendar;
                toCalendar = Calendar.getInstance();

                fromLayout.setVisibility(View.GONE);
                toLayout.setVisibility(View.GONE);
                break;
            case YESTERDAY:
                // From is today's startOfDay moved back one date and to is today's startOfDay, so
                // chosen on the 10th the range runs from the 9th to the start of the 10th.
                Calendar yesterdayStartCalendar = DateUtils.startOfDay(Calendar.getInstance());
                yesterdayStartCalendar.add(Calendar.DATE, -1);
                fromCalendar = yesterdayStartCalendar;

                Calendar yesterdayEndCalendar = DateUtils.startOfDay(Calendar.getInstance());
                toCalendar = yesterdayEndCalendar;

                fromLayout.setVisibility(View.GONE);
                toLayout.setVisibility(View.GONE);
                break;
            case WEEK:
                Calendar weekStartCalendar = DateUtils.startOfDay(Calendar.getInstance());
                // The first weekday comes from the default locale's calendar and is set on today's
                // start within the current week.
                int firstDayOfWeek = Calendar.getInstance().getFirstDayOfWeek();
                weekStartCalendar.set(Calendar.DAY_OF_WEEK, firstDayOfWeek);
                fromCalendar = weekStartCalendar;

                toCalendar = Calendar.getInstance();

                fromLayout.setVisibility(View.GONE);
                toLayout.setVisibility(View.GONE);
                break;
            case MONTH:
                Calendar monthStartCalendar = DateUtils.startOfDay(Calendar.getInstance());
                // E.g. on the 17th, from becomes the 1st at its startOfDay and to is the current
                // moment.
                monthStartCalendar.set(Calendar.DAY_OF_MONTH, 1);
                fromCalendar = monthStartCalendar;

                toCalendar = Calendar.getInstance();

                fromLayout.setVisibility(View.GONE);
                toLayout.setVisibility(View.GONE);
                break;
        }

        // Runs for every case, so choosing SELECT_PERIOD fills the now-visible fields with the
        // range last in effect.
        fromLayout.getEditText().setText(DateUtils.formatDate(fromCalendar));
        toLayout.getEditText().setText(DateUtils.formatDate(toCalendar));
    }

    private void showDatePicker(TextInputLayout relatedDatePickerInput) {
        activeEditText = relatedDatePickerInput.getEditText();

        FragmentManager ft = getSupportFragmentManager();

        // When the to field has text, the from picker is capped at toCalendar so a start after the
        // end cannot be picked; the to picker gets no lower bound.
        if (relatedDatePickerInput == fromLayout
                && CommonUtils.isPresent((Object) toLayout.getEditText().getText().toString())) {
            DatePickerFragment.newInstanceWithMaxDate(fromCalendar, toCalendar.getTimeInMillis())
                    .show(ft, DatePickerFragment.class.getName());
        } else if (relatedDatePickerInput == fromLayout) {
            DatePickerFragment.newInstanceWithDate(fromCalendar)
                    .show(ft, DatePickerFragment.class.getName());
        } else if (relatedDatePickerInput == toLayout) {
            DatePickerFragment.newInstanceWithDate(toCalendar)
                    .show(ft, DatePickerFragment.class.getName());
        }
    }

    @Override
    @SuppressWarnings("all")
    public void onDateSelected(Calendar calendar) {
        activeEditText.setText(DateUtils.formatDate(calendar));

        if (activeEditText == fromLayout.getEditText()) {
            // The start is moved to its startOfDay, while the end keeps whatever time the picker
            // returned.
            fromCalendar = DateUtils.startOfDay(calendar);
        } else if (activeEditText == toLayout.getEditText()) {
            toCalendar = calendar;
        }
    }

    @SuppressWarnings("unused")
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onReportResult(KkmTask.TaskResult<CashMovementReport> result) {
        // Removed first so a later subscription does not receive this result again.
        EventBus.getDefault().removeStickyEvent(result);
        // if result is here -> it was sent successfully
        SnackbarUtils.showSnackbar(this, getString(R.string.operation_successful));
    }

    @Override
    protected boolean showsHomeButton() {
        return true;
    }

    /**
     * Counts matching receipts off the main thread in doInBackground, then shows the confirmation
     * from onPostExecute on the main thread.
     */
    private class PayReportCountTask extends AsyncTask<Long, Void, Integer> {

        @Override
        protected Integer doInBackground(Long... from) {
            return countReceipts(from);
        }

        @Override
        protected void onPostExecute(Integer count) {
            showConfirmation(count);
        }

        protected Integer countReceipts(Long[] from) {
            ReceiptTable receiptTable = new ReceiptTable();
            // Needs exactly the start and end millis passed to execute; with fewer than two values
            // from[1] would throw.
            return receiptTable.findClosedBetweenByType(from[0], from[1], ReceiptDtoType.ENTRY_CASH).size();
        }

        protected void showConfirmation(Integer count) {
            super.onPostExecute(count);
            // Above 100 receipts the dialog becomes a warning that includes the count, e.g. 150
            // gives the warning text with "150"; 100 or fewer gets the plain prompt.
            String messageForAlert = count > 100 ?
                    String.format(getString(R.string.entry_pay_warning_dialog), String.valueOf(count)) :
                    getString(R.string.entry_pay_dialog);
            DialogUtils.showYesNo(EntryPayReportActivity.this, messageForAlert, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Reads the calendars at the moment Yes is pressed; the success snackbar comes
                    // later through onReportResult.
                    new CashMovementReport(fromCalendar.getTimeInMillis(), toCalendar.getTimeInMillis()).executeAsync();
                }
            });
        }
    }
}
