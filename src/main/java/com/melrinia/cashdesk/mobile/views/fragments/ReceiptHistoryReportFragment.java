/*
 * Builds a receipt-history export: the user picks a date interval, chooses the columns with twelve
 * check boxes and enters one or more e-mail addresses. Choosing an interval updates the shared
 * dateFrom and dateTo fields; SELECT_PERIOD instead reveals two date fields, whose picker results
 * come back through onDateSelected. Send validates the addresses and columns, then starts a
 * ReceiptExportTask with the range in milliseconds and the column flags. sendReport takes the
 * exported text, writes it as a CSV file and opens an e-mail with the file attached. It reads the
 * emails array that the Send handler fills, so Send must have run first.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageSwitcher;

import androidx.fragment.app.FragmentManager;

import com.melrinia.cashdesk.mobile.animation.ViewHeightAnimator;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.common.ItemPopupSelector;
import com.melrinia.cashdesk.mobile.common.converters.DateIntervalTypeConverter;
import com.melrinia.cashdesk.mobile.enums.DateIntervalType;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.util.AppUtils;
import com.melrinia.cashdesk.mobile.util.ClickObservables;
import com.melrinia.cashdesk.mobile.util.CommonUtils;
import com.melrinia.cashdesk.mobile.util.DateFormats;
import com.melrinia.cashdesk.mobile.util.DateUtils;
import com.melrinia.cashdesk.mobile.util.SnackbarUtils;
import com.melrinia.cashdesk.mobile.views.dialog_fragments.DatePickerFragment;
import com.melrinia.cashdesk.mobile.views.tasks.ReceiptExportTask;
import com.google.android.material.textfield.TextInputLayout;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class ReceiptHistoryReportFragment extends BaseToolbarFragment {

    private TextInputLayout dateIntervalLayout;
    private View expandHeader;
    private View expandContent;
    private ImageSwitcher imageSwitcher;

    private TextInputLayout dateFromLayout;
    private TextInputLayout dateToLayout;

    private TextInputLayout emailLayout;
    private EditText emailEdit;
    private CheckBox receiptDateTimeCheck;
    private CheckBox barcodeCheck;
    private CheckBox kkmIdCheck;
    private CheckBox receiptTypeCheck;
    private CheckBox vendorCodeCheck;
    private CheckBox parentIdCheck;
    private CheckBox nameCheck;
    private CheckBox cashierFioCheck;
    private CheckBox priceCheck;
    private CheckBox quantityCheck;
    private CheckBox vatCheck;
    private CheckBox sumCheck;
    private Button sendButton;

    private ItemPopupSelector<DateIntervalType> dateIntervalPicker;
    /**
     * Start and end of the report range. They feed the export task, the date fields' text and the
     * e-mail subject; initDefaults sets them to the start of today through now.
     */
    private Calendar dateFrom;
    private Calendar dateTo;
    /**
     * Set by showDatePicker and read by onDateSelected, so a picked date lands in the field that
     * opened the picker.
     */
    private EditText focusedEditText;

    /**
     * Filled on every Send press with the trimmed addresses, before they are validated. sendReport
     * uses its length to choose between the single-address and multi-address e-mail calls.
     */
    private String[] emails;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_send_receipts_report, container, false);
    }

    @Override
    protected String getTitle() {
        return getString(R.string.receipt_history_report_title);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: the three later steps read the views that bindViews looks up.
        bindViews(view);
        initDefaults();
        setupListeners();
        setupDateFieldListeners();
    }

    private void bindViews(View view) {
        dateIntervalLayout = (TextInputLayout) view.findViewById(R.id.text_input_date_interval_type);
        expandHeader = view.findViewById(R.id.layout_expandable);
        expandContent = view.findViewById(R.id.layout_expandable_content);
        imageSwitcher = (ImageSwitcher) view.findViewById(R.id.image_switcher);
        dateFromLayout = (TextInputLayout) view.findViewById(R.id.text_input_from);
        dateToLayout = (TextInputLayout) view.findViewById(R.id.text_input_to);
        emailLayout = (TextInputLayout) view.findViewById(R.id.text_input_email);
        emailEdit = emailLayout.getEditText();
        receiptDateTimeCheck = (CheckBox) view.findViewById(R.id.check_box_receipt_date_time);
        barcodeCheck = (CheckBox) view.findViewById(R.id.check_box_barcode);
        kkmIdCheck = (CheckBox) view.findViewById(R.id.check_box_kkm_id);
        receiptTypeCheck = (CheckBox) view.findViewById(R.id.check_box_receipt_type);
        vendorCodeCheck = (CheckBox) view.findViewById(R.id.check_box_vendor_code);
        parentIdCheck = (CheckBox) view.findViewById(R.id.check_box_parent_id);
        nameCheck = (CheckBox) view.findViewById(R.id.check_box_name);
        cashierFioCheck = (CheckBox) view.findViewById(R.id.check_box_cashier_fio);
        priceCheck = (CheckBox) view.findViewById(R.id.check_box_price);
        quantityCheck = (CheckBox) view.findViewById(R.id.check_box_quantity);
        vatCheck = (CheckBox) view.findViewById(R.id.check_box_vat_val);
        sumCheck = (CheckBox) view.findViewById(R.id.check_box_sum);
        sendButton = (Button) view.findViewById(R.id.button_send);
    }

    private void initDefaults() {
        // TODAY is selected before setupListeners attaches the selection listener, so these lines
        // set the dates themselves, matching the TODAY branch of applyDateInterval. The date
        // fields stay hidden until SELECT_PERIOD is chosen.
        dateIntervalPicker = new ItemPopupSelector<>(Arrays.asList(DateIntervalType.values()), dateIntervalLayout,
                new DateIntervalTypeConverter());
        dateIntervalPicker.setSelected(DateIntervalType.TODAY);

        dateFrom = DateUtils.startOfDay(Calendar.getInstance());
        dateTo = Calendar.getInstance();

        dateFromLayout.setVisibility(View.GONE);
        dateToLayout.setVisibility(View.GONE);
    }

    private void setupListeners() {
        // Every selection recomputes the range through applyDateInterval.
        dateIntervalPicker.setOnItemSelectedListener(new ItemPopupSelector.ItemSelectedListener<DateIntervalType>() {
            @Override
            public void onItemSelected(DateIntervalType item) {
                onDateIntervalSelected(item);
            }

            public void onDateIntervalSelected(DateIntervalType dateIntervalType) {
                applyDateInterval(dateIntervalType);
            }
        });

        final Animation inUp = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_center_down);
        final Animation inDown = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_center_up);

        addDisposable(ClickObservables.clicksThrottled(expandHeader).subscribe(
                new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object o) {
                        // The arrow alternates its in-animation. If an in-animation other than
                        // inDown is set, it becomes inDown; if none is set or it is already
                        // inDown, it becomes inUp. The content then expands if it is GONE and
                        // collapses otherwise.
                        if (imageSwitcher.getInAnimation() != null && !imageSwitcher.getInAnimation().equals(inDown)) {
                            imageSwitcher.setInAnimation(inDown);
                        } else {
                            imageSwitcher.setInAnimation(inUp);
                        }
                        imageSwitcher.showNext();
                        if (expandContent.getVisibility() == View.GONE)
                            ViewHeightAnimator.expand(expandContent, getActivity());
                        else
                            ViewHeightAnimator.collapse(expandContent, getActivity());
                    }
                }));

        addDisposable(ClickObservables.clicksThrottled(sendButton).subscribe(
                    new Consumer<Object>() {
                        @Override
                        public void accept(@NonNull Object o) {
                            emails = emailEdit.getText().toString().split(";");
                            for (int i = 0; i < emails.length; i++) {
                                emails[i] = emails[i].trim();
                                if (!CommonUtils.isValidEmail(emails[i])) {
                                    emailLayout.setError(getString(R.string.error_incorrect_email));
                                    return;
                                }
                            }
                            // At least one column must be checked; if all twelve flags are false,
                            // a persistent snackbar is shown and no export starts.
                            List<Boolean> tags = getCheckedFlags();
                            boolean isEmptyTags = true;
                            for (int i = 0; i < tags.size(); ++i)
                                if (tags.get(i)) {
                                    isEmptyTags = false;
                                    break;
                                }

                            if (isEmptyTags)
                                SnackbarUtils.showPersistentSnackbar(getActivity(),
                                        getString(R.string.empty_tags_error));
                            else {
                                // The address error is cleared only on this path, just before the
                                // export task receives the range in milliseconds and the flags.
                                emailLayout.setErrorEnabled(false);
                                new ReceiptExportTask(dateFrom.getTimeInMillis(),
                                        dateTo.getTimeInMillis(), tags).executeAsync();
                            }
                        }
                    }));
    }

    private void setupDateFieldListeners() {
        // Both the layout and its inner edit text get the same handler, so a tap on either one
        // opens the picker for that field.
        Consumer<Object> onDateFromClick = new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) {
                showDatePicker(dateFromLayout);
            }
        };

        Consumer<Object> onDateToClick = new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) {
                showDatePicker(dateToLayout);
            }
        };

        addDisposable(ClickObservables.clicksThrottled(dateFromLayout).subscribe(onDateFromClick));
        addDisposable(ClickObservables.clicksThrottled(dateFromLayout.getEditText()).subscribe(onDateFromClick));
        addDisposable(ClickObservables.clicksThrottled(dateToLayout).subscribe(onDateToClick));
        addDisposable(ClickObservables.clicksThrottled(dateToLayout.getEditText()).subscribe(onDateToClick));
    }

    private void applyDateInterval(DateIntervalType dateIntervalType) {
        switch (dateIntervalType) {
            // SELECT_PERIOD only reveals the fields; dateFrom and dateTo keep their previous
            // values until onDateSelected changes them.
            case SELECT_PERIOD:
                dateFromLayout.setVisibility(View.VISIBLE);
                dateToLayout.setVisibility(View.VISIBLE);
                break;
            case TODAY:
                this.dateFrom = DateUtils.startOfDay(Calendar.getInstance());
                this.dateTo = Calendar.getInstance();
                dateFromLayout.setVisibility(View.GONE);
                dateToLayout.setVisibility(View.GONE);
                break;
            case YESTERDAY:
                // The start is today's DateUtils.startOfDay moved back one day of month, and the
                // end is today's startOfDay, so the range spans the previous day.
                Calendar yesterday = DateUtils.startOfDay(Calendar.getInstance());
                yesterday.add(Calendar.DAY_OF_MONTH, -1);
                this.dateFrom = yesterday;
                this.dateTo = DateUtils.startOfDay(Calendar.getInstance());
                dateFromLayout.setVisibility(View.GONE);
                dateToLayout.setVisibility(View.GONE);
                break;
            case WEEK:
                Calendar fromWeek = DateUtils.startOfDay(Calendar.getInstance());
                // Setting DAY_OF_WEEK moves within the current week to the locale's first weekday;
                // with Monday first, a Thursday becomes that week's Monday at the start of the
                // day.
                fromWeek.set(Calendar.DAY_OF_WEEK, Calendar.getInstance().getFirstDayOfWeek());
                this.dateFrom = fromWeek;
                this.dateTo = Calendar.getInstance();
                dateFromLayout.setVisibility(View.GONE);
                dateToLayout.setVisibility(View.GONE);
                break;
            case MONTH:
                Calendar fromMonth = DateUtils.startOfDay(Calendar.getInstance());
                // Day of month is set to 1 after startOfDay, so on the 17th the range runs from
                // the 1st to now.
                fromMonth.set(Calendar.DAY_OF_MONTH, 1);
                this.dateFrom = fromMonth;
                this.dateTo = Calendar.getInstance();
                dateFromLayout.setVisibility(View.GONE);
                dateToLayout.setVisibility(View.GONE);
                break;
        }
        // Both fields are refreshed for every type, so after any selection the to-field holds
        // text, which showDatePicker checks.
        dateFromLayout.getEditText().setText(DateUtils.format(dateFrom));
        dateToLayout.getEditText().setText(DateUtils.format(dateTo));
    }

    /**
     * The list is positional: twelve entries in this fixed order, from receipt date-time to sum.
     * Moving a line changes which check box feeds each index.
     */
    private List<Boolean> getCheckedFlags() {
        List<Boolean> tags = new ArrayList<>();
        tags.add(receiptDateTimeCheck.isChecked());
        tags.add(barcodeCheck.isChecked());
        tags.add(kkmIdCheck.isChecked());
        tags.add(receiptTypeCheck.isChecked());
        tags.add(vendorCodeCheck.isChecked());
        tags.add(parentIdCheck.isChecked());
        tags.add(nameCheck.isChecked());
        tags.add(cashierFioCheck.isChecked());
        tags.add(priceCheck.isChecked());
        tags.add(quantityCheck.isChecked());
        tags.add(vatCheck.isChecked());
        tags.add(sumCheck.isChecked());
        return tags;
    }

    public void sendReport(String result) {
        // An empty result only shows the receipt_history_is_empty snackbar; nothing is written.
        if (!result.isEmpty()) {
            // The file goes into the app's external files directory under "drivers9" with a fixed
            // name, so each report replaces the previous one.
            File csv = new File(App.getInstance().getApplicationContext().getExternalFilesDir("drivers9"),
                    "receipts_report.csv");
            writeFile(csv, result);
            // writeFile deletes the file on any exception, so the file's existence here is the
            // success test.
            if (csv.exists()) {
                // The subject appends the range as "from - to", both formatted with
                // DateFormats.dateFormat.
                String subject = getString(R.string.receipt_history_report_email_subject) + " "
                        + DateFormats.dateFormat().format(dateFrom.getTime()) + " - "
                        + DateFormats.dateFormat().format(dateTo.getTime());
                // Both calls pass the raw field text first; when more than one address was parsed,
                // the array overload also receives emails.
                if (emails.length > 1)
                    AppUtils.sendEmail(emailEdit.getText().toString(), emails, subject, "",
                            Uri.fromFile(csv));
                else
                    AppUtils.sendEmail(emailEdit.getText().toString(), subject, "",
                            Uri.fromFile(csv));
            } else
                SnackbarUtils.showPersistentSnackbar(getActivity(),
                        getString(R.string.email_send_report_error));
        } else
            SnackbarUtils.showPersistentSnackbar(getActivity(), getString(R.string.receipt_history_is_empty));
    }

    /**
     * The text is written in Windows-1251. FileOutputStream truncates an existing file, so old
     * content does not remain. Any exception deletes the file, so the caller's check of whether the
     * file exists reports the failure.
     */
    private void writeFile(File file, String data) {
        FileOutputStream fos = null;
        try {
            file.createNewFile();
            fos = new FileOutputStream(file);
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(fos, "Windows-1251");
            outputStreamWriter.append(data);
            outputStreamWriter.close();

            fos.flush();
            fos.close();
        } catch (Exception e) {
            file.delete();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }
        }
    }

    private void showDatePicker(TextInputLayout targetLayout) {
        // Remembered so that onDateSelected knows which field to fill.
        focusedEditText = targetLayout.getEditText();
        FragmentManager manager = getActivity().getSupportFragmentManager();
        // For the from-field, when CommonUtils.isPresent accepts the to-field text, the picker
        // gets dateTo as its maximum date. Otherwise the picker simply opens on the field's
        // current value.
        if (targetLayout == dateFromLayout && CommonUtils.isPresent((Object) dateToLayout.getEditText().getText().toString())) {
            DatePickerFragment.newInstanceWithMaxDate(dateFrom, dateTo.getTimeInMillis())
                    .show(manager, DatePickerFragment.class.getName());
        } else if (targetLayout == dateFromLayout) {
            DatePickerFragment.newInstanceWithDate(dateFrom)
                    .show(manager, DatePickerFragment.class.getName());
        } else if (targetLayout == dateToLayout) {
            DatePickerFragment.newInstanceWithDate(dateTo)
                    .show(manager, DatePickerFragment.class.getName());
        }
    }

    /**
     * Called with the picked date, and relies on showDatePicker having set focusedEditText first.
     * The from-date is normalised with DateUtils.startOfDay, while the to-date is stored as given.
     */
    public void onDateSelected(Calendar date) {
        focusedEditText.setText(DateUtils.format(date));
        if (focusedEditText == dateFromLayout.getEditText()) {
            this.dateFrom = DateUtils.startOfDay(date);
        } else if (focusedEditText == dateToLayout.getEditText()) {
            this.dateTo = date;
        }
    }
}
