/*
 * Shows a dialog that creates a new table booking or edits an existing one, and hands the entered
 * values to the hosting activity. In edit mode it loads the booking from the local DAOs, then uses
 * the booking's place to fill in the hall, the place list, the date, the time, the whole-hour
 * duration and the party size. Picking a hall clears the chosen place and reloads the place list
 * for that hall. Steppers change the duration and the client count and never let either drop below
 * 1. On Done the form is validated and parsed into start and end epoch milliseconds. The dialog
 * closes only if the activity's listener returns true.
 */
package com.melrinia.cashdesk.mobile.views.dialog_fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.melrinia.cashdesk.client.bean.BookingDto;
import com.melrinia.cashdesk.client.bean.HallDto;
import com.melrinia.cashdesk.client.bean.PlaceDto;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.common.ItemPopupSelector;
import com.melrinia.cashdesk.mobile.db.dao.BookingDao;
import com.melrinia.cashdesk.mobile.db.dao.HallDao;
import com.melrinia.cashdesk.mobile.db.dao.PlaceDao;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.util.AppUtils;
import com.melrinia.cashdesk.mobile.util.ClickObservables;
import com.melrinia.cashdesk.mobile.util.DateFormats;
import com.melrinia.cashdesk.mobile.util.FormValidator;
import com.melrinia.cashdesk.mobile.util.MoneyFormat;
import com.melrinia.cashdesk.mobile.util.MoneyUtils;
import com.google.android.material.textfield.TextInputLayout;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Every view field is bound in onCreateView, so onViewCreated and the click handlers depend on
 * onCreateView having run first.
 */
public class EditBookingDialog extends BaseDialogFragment {

    private TextInputLayout dateLayout;
    private TextInputLayout timeLayout;
    private TextInputLayout hallLayout;
    private TextInputLayout placeLayout;
    private TextInputLayout durationLayout;
    private TextInputLayout clientQuantityLayout;
    private Button cancelButton;
    private Button doneButton;
    private Button addDurationButton;
    private Button subDurationButton;
    private Button addClientQuantityButton;
    private Button subClientQuantityButton;
    private TextInputLayout clientNameLayout;
    private TextInputLayout clientPhoneLayout;
    private TextView titleView;
    /**
     * The hall selector is filled once with every hall of the current trade object, while the
     * place selector starts empty and is refilled for whichever hall is selected.
     */
    private ItemPopupSelector<HallDto> hallSelector;
    private ItemPopupSelector<PlaceDto> placeSelector;
    /**
     * This is the hosting activity, cast in onViewCreated, so an activity that does not implement
     * the interface fails there with a ClassCastException.
     */
    private OnBookingSaveListener listener;

    /**
     * The boolean result decides whether saveBooking dismisses the dialog, so returning false
     * keeps the form open for another try.
     */
    public interface OnBookingSaveListener {
        boolean createOrUpdateBooking(Long bookingId, Long hallId, Long placeId,
                                      String firstName, String clientPhone, Integer persons, Long startTime, Long endTime);
    }

    /**
     * The id is stored as a String rather than a long so that null can stand for "new booking",
     * which onViewCreated checks for.
     */
    public static EditBookingDialog newInstance(Long bookingId) {
        EditBookingDialog fragment = new EditBookingDialog();
        Bundle args = new Bundle();
        String bookingIdString = null;
        if (bookingId != null) {
            bookingIdString = String.valueOf(bookingId);
        }
        args.putString("SELECTED_BOOKING_ID", bookingIdString);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_edit_booking, container, false);
        titleView = v.findViewById(R.id.text_title);
        clientNameLayout = v.findViewById(R.id.text_input_client_name);
        clientPhoneLayout = v.findViewById(R.id.text_input_client_phone);
        dateLayout = v.findViewById(R.id.text_input_date);
        timeLayout = v.findViewById(R.id.text_input_time);
        hallLayout = v.findViewById(R.id.text_input_hall);
        placeLayout = v.findViewById(R.id.text_input_place);
        cancelButton = v.findViewById(R.id.button_cancel);
        doneButton = v.findViewById(R.id.button_done);
        durationLayout = v.findViewById(R.id.text_input_duration);
        addDurationButton = v.findViewById(R.id.button_add_duration);
        subDurationButton = v.findViewById(R.id.button_sub_duration);
        clientQuantityLayout = v.findViewById(R.id.text_input_client_quantity);
        addClientQuantityButton = v.findViewById(R.id.button_add_client_quantity);
        subClientQuantityButton = v.findViewById(R.id.button_sub_client_quantity);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This cast runs before any handler is wired, so every later listener call goes to the
        // activity that hosts the dialog.
        listener = (OnBookingSaveListener) getActivity();
        HallDao hallDao = new HallDao();
        final String tradeObjectId = App.getInstance().getCurrentTradeObject().getId();
        List<HallDto> allHalls = hallDao.findByTradeObjectId(tradeObjectId);
        // Both selectors must exist before the edit branch below, because that branch sets their
        // items and selections.
        hallSelector = new ItemPopupSelector<>(allHalls, hallLayout, HallDto::getName);
        placeSelector = new ItemPopupSelector<>(new ArrayList<>(), placeLayout, PlaceDto::getName);
        final String bookingId = getArguments().getString("SELECTED_BOOKING_ID");
        // A missing id means create mode, where only the title and a "+7" phone prefix are preset
        // and every other field starts empty.
        if (bookingId == null) {
            // Screen for creating a new booking
            titleView.setText(R.string.create_booking);
            clientPhoneLayout.getEditText().setText("+7");
        } else {

            // Screen for editing the existing booking
            PlaceDao placeDao = new PlaceDao();
            BookingDao bookingDao = new BookingDao();
            // The hall is not stored on the booking, so it is found through the booked place's
            // hallId.
            BookingDto booking = bookingDao.findById(bookingId);
            PlaceDao placedao = new PlaceDao();
            PlaceDto bookedPlace = placedao.findById(String.valueOf(booking.getPlaceId()));
            long difference_In_Time = booking.getEndTime() - booking.getStartTime();
            // Integer division truncates to whole hours, so a 90-minute booking (5,400,000 ms)
            // shows a duration of 1, and saving it unchanged gives a 60-minute booking.
            int duration = (int) (difference_In_Time / 1000 / 60 / 60);

            Calendar bookstartcal = Calendar.getInstance();
            bookstartcal.setTime(new Date(booking.getStartTime()));
            int int_Hour= bookstartcal.get(Calendar.HOUR_OF_DAY);
            int int_Minutes= bookstartcal.get(Calendar.MINUTE);
            // Hour and minute are joined without zero padding, so 9:05 becomes "9:5", the same H:M
            // form that setTime writes and that saveBooking and showTimePicker split on ':'.
            String T_ime= int_Hour+":"+int_Minutes;
            // On tablets the shorter "edit" title string is used.
            titleView.setText(getResources().getBoolean(R.bool.isTablet) ? R.string.edit : R.string.edit_booking);
            clientNameLayout.getEditText().setText(booking.getClientName());
            // A stored phone without a '+' gets one added in front, so "79001234567" is shown as
            // "+79001234567".
            clientPhoneLayout.getEditText().setText(booking.getClientPhone().contains("+")
                                                            ? booking.getClientPhone()
                                                            : String.format("+%s", booking.getClientPhone()));
            dateLayout.getEditText().setText(DateFormats
                    .dateFormat().format(bookstartcal.getTime()));
            timeLayout.getEditText().setText(T_ime);

            HallDto selectedHall = (HallDto) new HallDao().findById(String.valueOf(bookedPlace
                    .getHallId()));
            // The hall is selected before the place list is loaded, so the place that is then
            // selected belongs to this hall's list.
            hallSelector.setSelected(selectedHall);

            List<PlaceDto> currentSelectedHallPlacesList = placeDao.findByHallId(bookedPlace.getHallId());
            placeSelector.setItems(currentSelectedHallPlacesList);
            PlaceDto selectedPlace =placeDao.findById(String.valueOf(booking.getPlaceId()));
            placeSelector.setSelected(selectedPlace);
            durationLayout.getEditText().setText((String.valueOf(duration)));
            clientQuantityLayout.getEditText().setText(String.valueOf(booking.getPersons()));

        }

        // Each of these fields has its validation error cleared as soon as the user types into it.
        FormValidator.clearErrorOnType(clientNameLayout);
        FormValidator.clearErrorOnType(clientPhoneLayout);
        FormValidator.clearErrorOnType(dateLayout);
        FormValidator.clearErrorOnType(placeLayout);
        FormValidator.clearErrorOnType(hallLayout);


        // Changing the hall clears the selected place first, so a place from the previous hall can
        // never stay selected with the new hall.
        hallSelector.setOnItemSelectedListener(new ItemPopupSelector.ItemSelectedListener() {
            @Override
            public void onItemSelected(Object item) {
                onHallSelected((HallDto) item);
            }

            public void onHallSelected(HallDto hall) {
                placeSelector.setSelected(null);
                placeSelector.setItems(new PlaceDao().findByHallId(hall.getId()));
            }
        });
        // Date and time clicks are throttled, which keeps a fast double tap from opening two
        // pickers; each subscription goes to addDisposable on the base class.
        Disposable dateClicksDisposable = ClickObservables.clicksThrottled(dateLayout.getEditText())
                .subscribe(new Consumer<Object>() {
                               @Override public void accept(@NonNull Object o) {
                                   showDatePicker();
                               }
                           }
                );
        addDisposable(dateClicksDisposable);
        Disposable timeClicksDisposable = ClickObservables.clicksThrottled(timeLayout.getEditText())
                .subscribe(new Consumer<Object>() {
                               @Override public void accept(@NonNull Object o) {
                                   // The time field's current text is passed along so the picker
                                   // can open at that time instead of a default.
                                   showTimePicker(timeLayout.getEditText().getText().toString());
                               }
                           }
                );
        addDisposable(timeClicksDisposable);
        // The bookingId captured here decides on save whether the listener receives null (create)
        // or the parsed id (update).
        addDisposable(ClickObservables.clicksThrottled(doneButton).subscribe(o -> saveBooking(bookingId, o)));
        addDisposable(ClickObservables.clicksThrottled(cancelButton).subscribe(o -> onCancelClicked(o)));
        // The steppers use plain click listeners, not throttled observables, so every tap changes
        // the value by one step.
        addDurationButton.setOnClickListener(v -> incrementDuration(v));
        subDurationButton.setOnClickListener(v -> decrementDuration(v));
        addClientQuantityButton.setOnClickListener(v -> incrementClientQuantity(v));
        subClientQuantityButton.setOnClickListener(v -> decrementClientQuantity(v));
    }




    /**
     * Errors are shown on all required fields, the hall and the place before anything returns, so
     * the user sees every problem at once. Only the phone check and the hall and place selections
     * actually stop the save; empty date or time also stops it further down.
     */
    private void saveBooking(String bookingId, Object o) {
        FormValidator.validateRequired(clientNameLayout, getString(R.string.field_name_empty_error, "Поле клиент"));
        FormValidator.validateRequired(clientPhoneLayout, getString(R.string.field_name_empty_error, "Поле телефона"));
        FormValidator.validateRequired(dateLayout, getString(R.string.field_name_empty_error, "Поле даты"));
        FormValidator.validateRequired(timeLayout, getString(R.string.field_name_empty_error, "Поле времени"));

        if (hallSelector.getSelected() == null) {
            hallLayout.setError(getString(R.string.field_not_selected_error));
        }
        if (placeSelector.getSelected() == null) {
            placeLayout.setError(getString(R.string.field_not_selected_error));
        }

        // The negation treats a true result from validatePhone as a flagged error, the same way
        // validateRequired's result is read in the other dialogs, so allOk is false when the phone
        // is rejected.
        boolean allOk = !FormValidator.validatePhone(clientPhoneLayout,
                                                     getString(R.string.error_incorrect_phone_number));
        if (!allOk) {
            return;
        }
        if (hallSelector.getSelected() == null || placeSelector.getSelected() == null) {
            return;
        }
        // An empty duration or client count falls back to "1" instead of failing the save.
        String durationstring = durationLayout.getEditText().getText().toString();
        if (durationstring.isEmpty()) {
            durationstring = "1";
        }
        String clientQuantity = clientQuantityLayout.getEditText().getText().toString();
        if (clientQuantity.isEmpty()) {
            clientQuantity = "1";
        }
        String clientName = clientNameLayout.getEditText().getText().toString();
        String clientPhone = clientPhoneLayout.getEditText().getText().toString();
        String datestring = dateLayout.getEditText().getText().toString();
        String timestring = timeLayout.getEditText().getText().toString();
        if (datestring.isEmpty() || timestring.isEmpty()) {
            return;
        }
        // The date text is expected as day, month and year separated by dots, and the time as hour
        // and minute separated by a colon. Text in any other shape makes the index or parse calls
        // throw.
        String [] dateparts= datestring.split("\\.");
        String [] timeparts= timestring.split(":");
        // The calendar starts from the current instant, so seconds and milliseconds are zeroed to
        // make startTime land exactly on the chosen minute.
        Calendar calendar= Calendar.getInstance();
        calendar.set(Calendar.DATE,Integer.parseInt(dateparts[0]));
        // Calendar months are zero-based, so a typed month of 3 is stored as 2.
        calendar.set(Calendar.MONTH,(Integer.parseInt(dateparts[1])-1));
        calendar.set(Calendar.YEAR,Integer.parseInt(dateparts[2]));
        calendar.set(Calendar.HOUR_OF_DAY,Integer.parseInt(timeparts[0]));
        calendar.set(Calendar.MINUTE,Integer.parseInt(timeparts[1]));
        calendar.set(Calendar.SECOND,0);
        calendar.set(Calendar.MILLISECOND,0);
        long startTime =calendar.getTimeInMillis();
        // Calendar.add rolls over into the next day, so a 23:00 start with a duration of "2" gives
        // an end of 01:00 on the following date.
        calendar.add(Calendar.HOUR_OF_DAY,Integer.parseInt(durationstring));
        long endTime =calendar.getTimeInMillis();
        // Empty name or phone text is sent as null rather than as an empty string.
        if (listener.createOrUpdateBooking(
                bookingId != null ? Long.valueOf(bookingId) : null,
                hallSelector.getSelected().getId(),
                placeSelector.getSelected().getId(),
                StringUtils.isNotEmpty(clientName) ? clientName : null,
                StringUtils.isNotEmpty(clientPhone) ? clientPhone : null,
                Integer.valueOf(clientQuantity),
                startTime,
                endTime
        )) {
            dismiss();
        }
    }


    private void onCancelClicked(Object o) {
        dismiss();
    }


    private void incrementDuration(View v) {
        changeValue(durationLayout, BigDecimal.ONE);
    }

    private void decrementDuration(View v) {
        changeValue(durationLayout, BigDecimal.ONE.negate());
    }

    private void incrementClientQuantity(View v) {
        changeValue(clientQuantityLayout, BigDecimal.ONE);
    }

    private void decrementClientQuantity(View v) {
        changeValue(clientQuantityLayout, BigDecimal.ONE.negate());
    }

    /**
     * clampValue already writes the stepped text into the field. setValue then clears focus, hides
     * the keyboard and rewrites the field with the value's toString().
     */
    private void changeValue(TextInputLayout quantityLayout, BigDecimal stepValue) {
        final BigDecimal oldValue;
        oldValue = clampValue(quantityLayout, stepValue);
        setValue(quantityLayout, oldValue);
    }


    private void setValue(TextInputLayout quantityLayout, BigDecimal value) {
        quantityLayout.clearFocus();
        AppUtils.hideKeyboardFromActivity(getActivity());
        // A null or zero value is shown as "1", so the field never shows a count below one.
        if (value == null || value.compareTo(BigDecimal.ZERO) == 0) {
            quantityLayout.getEditText().setText("1");
        } else {
            quantityLayout.getEditText().setText(value.toString());
        }
    }

    /**
     * The current text, or zero when the field is empty, is added to the step. A sum of zero or
     * less is replaced by 1. For example "3" with a step of -1 gives 2, and "1" with a step of -1
     * gives 0, which becomes 1.
     */
    private BigDecimal clampValue(TextInputLayout quantityLayout, BigDecimal stepValue) {
        BigDecimal zero = BigDecimal.ZERO.setScale(3, RoundingMode.HALF_UP);
        String currentStringValue = quantityLayout.getEditText().getText().toString();
        BigDecimal big = MoneyUtils.sum(0,
                             new BigDecimal[]{(currentStringValue.length() > 0 ? MoneyUtils.parseAmount(currentStringValue) : zero),
                             stepValue});
        if (big.compareTo(BigDecimal.ZERO) > 0) {
            final String bigStringValue = MoneyFormat.formatQuantity(big);
            quantityLayout.getEditText().setText(bigStringValue);
        } else {
            big = BigDecimal.ONE;
            quantityLayout.getEditText().setText("1");
        }

        return big;
    }


    /**
     * The picked date is formatted with the same DateFormats pattern used when the booking is
     * loaded, which saveBooking then splits on dots.
     */
    public void setDate(Calendar calendar) {
        dateLayout.getEditText().setText(DateFormats.dateFormat().format(calendar.getTime()));
    }

    /**
     * Hours and minutes are written without padding, so 9 and 5 give "9:5".
     */
    public void setTime(int hours, int minutes) {
        final String timeString = hours + ":" + minutes;
        timeLayout.getEditText().setText(timeString);
    }

    private void showDatePicker() {
        final FragmentManager fm = getActivity().getSupportFragmentManager();
        DatePickerFragment datePickerFragment = DatePickerFragment.newInstance();
        datePickerFragment.show(fm, DatePickerFragment.class.getName());
    }

    private void showTimePicker(String time) {
        final FragmentManager fm = getActivity().getSupportFragmentManager();
        // An empty time field opens the picker at its default time. Otherwise the text is split on
        // ':' into hours and minutes for the picker.
        if (StringUtils.isEmpty(time)) {
            TimePickerFragment timePicker = TimePickerFragment.newInstance();
            timePicker.show(fm, TimePickerFragment.class.getName());
        } else {
            String[] parts = time.split(":");
            TimePickerFragment timePicker = TimePickerFragment.newInstanceWithTime(Long.valueOf(parts[0]), Long.valueOf(parts[1]));
            timePicker.show(fm, TimePickerFragment.class.getName());
        }
    }
}
