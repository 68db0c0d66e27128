/*
 * Day view of table bookings for the current trade object: one row per hall and per place, with
 * each booking drawn as a bar placed and sized by its start time and length. buildSchedule creates
 * the hall and place rows from the local DAOs, recording place rows in placeViews, and then calls
 * loadDay, which sets the day bounds and requests that day's bookings. The server list, or the
 * local fallback, comes back as a sticky EventBus event and goes through renderBookings, which
 * rebuilds bookingCellViews. Create, update and delete requests from the dialog and the context
 * menu run as tasks whose sticky results update the DAO and the drawn bars.
 */
package com.melrinia.cashdesk.mobile.views;

import android.graphics.Point;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.TypefaceSpan;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.melrinia.cashdesk.client.bean.BookingDto;
import com.melrinia.cashdesk.client.bean.HallDto;
import com.melrinia.cashdesk.client.bean.PlaceDto;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.db.dao.BookingDao;
import com.melrinia.cashdesk.mobile.db.dao.HallDao;
import com.melrinia.cashdesk.mobile.db.dao.PlaceDao;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.network.rest.booking.BookingListRequest;
import com.melrinia.cashdesk.mobile.util.ClickObservables;
import com.melrinia.cashdesk.mobile.util.CommonUtils;
import com.melrinia.cashdesk.mobile.util.DateFormats;
import com.melrinia.cashdesk.mobile.util.DateUtils;
import com.melrinia.cashdesk.mobile.util.MoneyUtils;
import com.melrinia.cashdesk.mobile.util.SnackbarUtils;
import com.melrinia.cashdesk.mobile.views.dialog_fragments.DatePickerFragment;
import com.melrinia.cashdesk.mobile.views.dialog_fragments.EditBookingDialog;
import com.melrinia.cashdesk.mobile.views.dialog_fragments.TimePickerFragment;
import com.melrinia.cashdesk.mobile.views.fragments.BookingScheduleFragment;
import com.melrinia.cashdesk.mobile.views.tasks.BookingEditTask;
import com.melrinia.cashdesk.mobile.views.tasks.BookingSaveTask;
import com.melrinia.cashdesk.mobile.views.tasks.BookingPaymentTask;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BookingActivity extends BaseActivity implements TimePickerFragment.TimePickerListener,
        DatePickerFragment.DateSelectedListener, EditBookingDialog.OnBookingSaveListener,
        BookingScheduleFragment.BookingScheduleListener {

    private Button bookPlaceButton;
    private RelativeLayout leftHeader;
    private RelativeLayout datePicker;
    private TextView dateText;
    private LinearLayout scheduleLayout;

    /**
     * Maps place id to its row view. It is filled only in buildSchedule, and addBookingCell needs
     * it to find the row for a booking's place.
     */
    private Map<Long, RelativeLayout> placeViews;
    /**
     * Maps booking id to its drawn bar, so a bar can be repositioned or removed when an update or
     * delete result arrives.
     */
    private Map<Long, RelativeLayout> bookingCellViews;
    private List<BookingDto> bookings;
    private int[] screenSize;
    private double leftMarginBase;
    private double pixelsPerHour;
    private double pixelsPerMinute;
    private Calendar selectedCalendar;
    /**
     * Millisecond bounds of the selected day, set by loadDay. positionBookingCell and the
     * per-place schedule fragment read them, so they must be set before any booking is drawn.
     */
    private Long dayStartTime;
    private Long dayEndTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking);
        leftHeader = (RelativeLayout) findViewById(R.id.layout_left_header);
        datePicker = (RelativeLayout) findViewById(R.id.layout_date_picker);
        dateText = (TextView) findViewById(R.id.text_date);
        scheduleLayout = (LinearLayout) findViewById(R.id.layout_schedule);
        bookPlaceButton = (Button) findViewById(R.id.button_book_place);
        bookings = new ArrayList<>();
        placeViews = new HashMap<>();
        bookingCellViews = new HashMap<>();
        screenSize = getScreenSize();
        // The left 10% of the screen width is kept for place names, and the remaining 90% spans 24
        // hours. On a 1080 px wide screen that gives a 108 px offset, 40.5 px per hour and 0.675
        // px per minute.
        leftMarginBase = screenSize[0] * 0.1;
        pixelsPerHour = screenSize[0] * 0.9 / 24;
        pixelsPerMinute = screenSize[0] * 0.9 / 24 / 60;
        buildSchedule();
        leftHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        addDisposable(ClickObservables.clicksThrottled(bookPlaceButton).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) {
                showBookingDialog(null);
            }
        }));
        addDisposable(ClickObservables.clicksThrottled(datePicker).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) {
                showDatePicker();
            }
        }));
    }

    /**
     * Rows are added in order: a hall, a separator, then each of its places followed by a
     * separator. loadDay runs last because the bookings it brings are attached to place rows that
     * must already be in placeViews.
     */
    private void buildSchedule() {
        HallDao hallDao = new HallDao();
        PlaceDao placeDao = new PlaceDao();
        List<HallDto> hallDtoList = hallDao.findByTradeObjectId(App.getInstance().getCurrentTradeObject().getId());
        for (HallDto hallDto : hallDtoList) {
            addScheduleView(createHallView(hallDto.getName()));
            addScheduleView(createSeparatorView());
            List<PlaceDto> placeDtoList = placeDao.findByHallId(hallDto.getId());
            for (PlaceDto placeDto : placeDtoList) {
                addScheduleView(createPlaceView(placeDto));
                addScheduleView(createSeparatorView());
            }
        }
        loadDay(Calendar.getInstance());
    }

    private LinearLayout createSeparatorView() {
        LinearLayout separator = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.booking_separator, null);
        separator.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                CommonUtils.dpToPx(this, 2)));
        return separator;
    }

    private RelativeLayout createHallView(String hallName) {
        RelativeLayout hallView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.booking_hall_item, null);
        hallView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                CommonUtils.dpToPx(this, 70)));
        TextView name = (TextView) hallView.findViewById(R.id.text_name);
        name.setText(hallName);
        return hallView;
    }

    private RelativeLayout createPlaceView(PlaceDto placeDto) {
        RelativeLayout placeView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.booking_place_item, null);
        placeView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                CommonUtils.dpToPx(this, 100)));
        TextView name = (TextView) placeView.findViewById(R.id.text_name);
        name.setText(placeDto.getName());
        // The click lambda reads dayStartTime and dayEndTime at click time, so the fragment always
        // gets the day currently selected rather than the one shown when the row was built.
        placeViews.put(placeDto.getId(), placeView);
        // The place's day of the timeline, hour by hour.
        placeView.setOnClickListener(v -> showFragment(
                BookingScheduleFragment.newInstance(placeDto.getId(), dayStartTime, dayEndTime), R.id.frame));
        return placeView;
    }

    /**
     * Builds, positions and wires the bar for one booking, then attaches it to its place row. The
     * booking id is stored, cast to int, as the context menu item's group id, so
     * onContextItemSelected can look the booking up again.
     */
    private void addBookingCell(final BookingDto bookingDto) {
        final RelativeLayout bookingCell = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.booking_cell_item, null);
        positionBookingCell(bookingCell, bookingDto);
        addDisposable(ClickObservables.clicksThrottled(bookingCell).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) {
                onBookingCellClicked(bookingDto, o);
            }
        }));
        registerForContextMenu(bookingCell);
        bookingCell.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                TypefaceSpan delete = new TypefaceSpan("montserrat_light");
                SpannableStringBuilder deleteBuilder = new SpannableStringBuilder(getString(R.string.delete));
                deleteBuilder.setSpan(delete, 0, deleteBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                deleteBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue_text_color)), 0, deleteBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                deleteBuilder.setSpan(new RelativeSizeSpan(1.15f), 0, deleteBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                menu.add((int) bookingDto.getId(), R.id.menu_item_delete, 0, deleteBuilder);
            }
        });
        // The place row must already exist in placeViews; only places of the current trade
        // object's halls are registered there.
        placeViews.get(bookingDto.getPlaceId()).addView(bookingCell);
        bookingCellViews.put(bookingDto.getId(), bookingCell);
    }

    private void onBookingCellClicked(BookingDto bookingDto, Object o) {
        showBookingDialog(bookingDto.getId());
    }

    /**
     * For the same place, only the layout params of the existing bar are recomputed. For a
     * different place, the bar is detached from the old row and a new bar is built under the new
     * place.
     */
    private void moveBookingCell(BookingDto bookingDto, Long oldPlaceId, Long newPlaceId) {
        if (oldPlaceId.equals(newPlaceId)) {
            positionBookingCell(bookingCellViews.get(bookingDto.getId()), bookingDto);
        } else {
            RelativeLayout removedBookingView = bookingCellViews.remove(bookingDto.getId());
            RelativeLayout oldPlaceView = placeViews.get(oldPlaceId);
            oldPlaceView.removeView(removedBookingView);
            addBookingCell(bookingDto);
        }
    }

    private void positionBookingCell(RelativeLayout bookingCell, BookingDto bookingDto) {
        // Fractional hours count. 2h 45m gives 2.75, so the width is 2.75 × 40.5 = 111 px on a
        // 1080 px screen.
        double bookingHours = (bookingDto.getEndTime() - bookingDto.getStartTime()) / 1000.0 / 60 / 60;
        TextView time = (TextView) bookingCell.findViewById(R.id.text_time);
        TextView text = (TextView) bookingCell.findViewById(R.id.text_name);
        TextView personQuantity = (TextView) bookingCell.findViewById(R.id.text_person_quantity);
        time.setText(DateFormats.timeFormat().format(new Date(bookingDto.getStartTime())));
        text.setText(bookingDto.getClientName());
        personQuantity.setText(String.valueOf(bookingDto.getPersons()));
        Calendar startTime = Calendar.getInstance();
        startTime.setTime(new Date(bookingDto.getStartTime()));

        RelativeLayout.LayoutParams params = null;
        // Bookings starting at or after the day's start are offset from leftMarginBase by their
        // start hour and minute. For example, 14:30 on a 1080 px screen gives 108 + 14 × 40.5 + 30
        // × 0.675 ≈ 695 px. Their width covers the whole booking, including any part after the
        // day's end.
        if ((bookingDto.getStartTime() >= dayStartTime) && (bookingDto.getEndTime() <= dayEndTime)
                || ((bookingDto.getStartTime() >= dayStartTime) && (bookingDto.getEndTime() > dayEndTime))) {
            params = new RelativeLayout.LayoutParams((int) (bookingHours * pixelsPerHour), RelativeLayout.LayoutParams.MATCH_PARENT);
            params.leftMargin = (int) (leftMarginBase
                    + (startTime.get(Calendar.HOUR_OF_DAY) * pixelsPerMinute * 60
                    + startTime.get(Calendar.MINUTE) * pixelsPerMinute));
        } else if (bookingDto.getStartTime() < dayStartTime) {
            // The booking started on a previous day: only the part from midnight is drawn
            BigDecimal bookingHoursFraction = MoneyUtils.divide(2, new BigDecimal(bookingDto.getEndTime() - dayStartTime),
                    new BigDecimal(1000 * 60 * 60));
            // The width is the whole hours times pixelsPerHour plus the fractional hour times an
            // hour's worth of minute pixels. A booking ending 3.5 h after the day's start gives 3
            // × 40.5 + 0.5 × 40.5 ≈ 141 px on a 1080 px screen, drawn from the timeline's left
            // edge.
            int barWidth = (int) (bookingHoursFraction.intValue() * pixelsPerHour
                    + pixelsPerMinute * 60 * bookingHoursFraction.remainder(BigDecimal.ONE).doubleValue());
            params = new RelativeLayout.LayoutParams(barWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
            params.leftMargin = (int) leftMarginBase;
        }

        bookingCell.setLayoutParams(params);
    }

    private void addScheduleView(View newView) {
        scheduleLayout.addView(newView);
    }

    /**
     * Width and height in pixels of the default display; only the width is used, for the timeline
     * scale.
     */
    private int[] getScreenSize() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return new int[]{size.x, size.y};
    }

    /**
     * A null id opens the dialog for a new booking. The dialog's tag is its class name, which
     * findTimePicker uses to find it again.
     */
    private void showBookingDialog(Long bookingId) {
        FragmentManager fm = getSupportFragmentManager();
        EditBookingDialog editBookingDialog = EditBookingDialog.newInstance(bookingId);
        editBookingDialog.show(fm, EditBookingDialog.class.getName());
    }

    @Override
    public void onBookingSelected(Long bookingId) {
        showBookingDialog(bookingId);
    }

    @Override
    public void onBookingDeleteRequested(Long bookingId) {
        // Looks up the stored booking and runs BookingEditTask with it; the task's result is
        // handled in onBookingDeleted.
        new BookingEditTask((BookingDto) new BookingDao().findById(String.valueOf(bookingId))).executeAsync();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_item_delete:
                BookingDao bookingDao = new BookingDao();
                // The group id holds the booking id set when the menu was built in addBookingCell.
                BookingDto bookingDto = (BookingDto) bookingDao.findById(String.valueOf(item.getGroupId()));
                new BookingEditTask(bookingDto).executeAsync();
                return true;
            default:
                return super.onContextItemSelected(item);
        }
    }

    /**
     * For a new booking (null id), it is saved only if the DAO reports the place free for the
     * period; otherwise a snackbar is shown and false is returned. For an existing booking, the
     * stored record is overwritten with the new values and sent with its previous place id, so the
     * bar can be moved once the result arrives.
     */
    @Override
    public boolean createOrUpdateBooking(Long bookingId, Long hallId, Long placeId, String name,
                                         String clientPhone, Integer persons, Long from, Long to) {
        BookingDao dao = new BookingDao();
        if (bookingId == null) {
            if (dao.isSlotFree(from, to, placeId)) {
                BookingDto bookingDto = new BookingDto();
                bookingDto.setPlaceId(placeId);
                bookingDto.setClientName(name);
                bookingDto.setClientPhone(clientPhone);
                bookingDto.setPersons(persons);
                bookingDto.setStartTime(from);
                bookingDto.setEndTime(to);
                bookingDto.setVisible(true);
                bookingDto.setCreator(App.getInstance().getCashierName());
                new BookingSaveTask(bookingDto).executeAsync();
                return true;
            } else {
                SnackbarUtils.showSnackbar(this, "Выбранный период занят");
                return false;
            }
        } else {
            BookingDto bookingDto = (BookingDto) dao.findById(String.valueOf(bookingId));
            long previousPlaceId = bookingDto.getPlaceId();
            bookingDto.setPlaceId(placeId);
            bookingDto.setClientName(name);
            bookingDto.setClientPhone(clientPhone);
            bookingDto.setPersons(persons);
            bookingDto.setStartTime(from);
            bookingDto.setEndTime(to);
            new BookingPaymentTask(bookingDto, previousPlaceId).executeAsync();
            return true;
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onBookingCreated(BookingSaveTask.BookingSaveResult result) {
        // Each sticky handler removes its event first so the same result is not handled again on a
        // later subscription.
        EventBus.getDefault().removeStickyEvent(result);
        BookingDao bookingDao = new BookingDao();
        // Stored locally before drawing, so the local fallback in onGetBookings also finds the new
        // booking.
        bookingDao.insert(result.getBooking());
        addBookingCell(result.getBooking());
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onBookingUpdated(BookingPaymentTask.BookingPaymentResult result) {
        EventBus.getDefault().removeStickyEvent(result);
        BookingDao bookingDao = new BookingDao();
        bookingDao.update(result.getBooking());
        moveBookingCell(result.getBooking(), Long.valueOf(result.getAmount()), Long.valueOf(result.getBooking().getPlaceId()));
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onBookingDeleted(BookingEditTask.BookingEditResult result) {
        EventBus.getDefault().removeStickyEvent(result);
        // The bar is looked up by booking id and detached from its place row before the local
        // record is deleted.
        RelativeLayout placeView = placeViews.get(result.getBooking().getPlaceId());
        RelativeLayout bookingView = bookingCellViews.remove(result.getBooking().getId());
        placeView.removeView(bookingView);
        BookingDao dao = new BookingDao();
        dao.deleteById(String.valueOf(result.getBooking().getId()));
    }

    @Override
    public void onDateSelected(Calendar date) {
        if (findTimePicker() != null) {
            findTimePicker().setDate(date);
        } else {
            loadDay(date);
        }
    }

    /**
     * The selected day and its bounds are set before the request, because bars drawn from its
     * result use them. BookingListRequest.Empty is the fallback event, handled by the local
     * onGetBookings below.
     */
    private void loadDay(Calendar date) {
        dateText.setText(DateFormats.dateFormat().format(date.getTime()));
        selectedCalendar = date;
        dayStartTime = DateUtils.startOfDay(date.getTime()).getTime();
        dayEndTime = DateUtils.endOfDay(date.getTime()).getTime();
        new BookingListRequest(true, App.getInstance().getCurrentTradeObject().getId(), dayStartTime, dayEndTime)
                .executeAsyncWithFallback(new BookingListRequest.Empty());
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onGetBookings(List<BookingDto> result) {
        EventBus.getDefault().removeStickyEvent(result);
        renderBookings(result);
    }

    // Falls back to the bookings stored locally
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onGetBookings(BookingListRequest.Empty result) {
        EventBus.getDefault().removeStickyEvent(result);
        HallDao hallDao = new HallDao();
        PlaceDao placeDao = new PlaceDao();
        BookingDao bookingDao = new BookingDao();
        // Collects the places of every hall, then each place's bookings within the selected day.
        // The local list shadows the field; renderBookings stores it into the field.
        List<HallDto> halls = hallDao.findByTradeObjectId(App.getInstance().getCurrentTradeObject().getId());
        List<PlaceDto> places = new ArrayList<>();
        List<BookingDto> bookings = new ArrayList<>();
        for (HallDto hall : halls) {
            places.addAll(placeDao.findByHallId(hall.getId()));
        }
        for (PlaceDto place : places) {
            bookings.addAll(bookingDao.findBookingsInPeriod(place.getId(), dayStartTime, dayEndTime));
        }
        renderBookings(bookings);
    }

    /**
     * Every current bar is detached from its parent row and the map is cleared before drawing, so
     * switching days leaves no bars from the previous day.
     */
    private void renderBookings(List<BookingDto> result) {
        for (Map.Entry<Long, RelativeLayout> bookingCellViewEntry : bookingCellViews.entrySet()) {
            ViewGroup placeView = (ViewGroup) bookingCellViewEntry.getValue().getParent();
            placeView.removeView(bookingCellViewEntry.getValue());
        }
        bookingCellViews.clear();
        bookings = result;
        for (BookingDto booking : bookings) {
            addBookingCell(booking);
        }
    }


    @Override
    public void onTimeChosen(int hour, int min) {
        // Passes the chosen time to the open booking dialog found by its tag.
        findTimePicker().setTime(hour, min);
    }

    private void showDatePicker() {
        FragmentManager fm = getSupportFragmentManager();
        DatePickerFragment datePickerFragment = DatePickerFragment.newInstance();
        datePickerFragment.show(fm, DatePickerFragment.class.getName());
    }

    /**
     * Returns the dialog shown by showBookingDialog, or null when no fragment is attached under
     * that tag.
     */
    private EditBookingDialog findTimePicker() {
        return (EditBookingDialog) getSupportFragmentManager().findFragmentByTag(EditBookingDialog.class.getName());
    }
}
