/*
 * Draws one day's bookings for a place as a vertical timeline. onCreate reads the place id and the
 * period bounds from the arguments and loads that period's bookings from BookingDao once.
 * onCreateView inflates the layout, lays down 24 hour markers with separator lines, then adds one
 * cell per booking into the same RelativeLayout. Vertical positions use one scale, timeScale
 * pixels per minute (3 × 60 = 180, equal to hourHeight), plus the same text-derived offset, so
 * cell edges line up with the separators. Taps and the context menu's delete item reach the
 * presenter with the booking id.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.TypefaceSpan;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.melrinia.cashdesk.client.bean.BookingDto;
import com.melrinia.cashdesk.mobile.db.dao.BookingDao;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.util.CommonUtils;
import com.melrinia.cashdesk.mobile.util.DateFormats;
import com.melrinia.cashdesk.mobile.util.MoneyUtils;
import com.melrinia.cashdesk.mobile.util.ClickObservables;

import io.reactivex.functions.Consumer;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BookingScheduleFragment extends BaseFragment<BookingScheduleFragment.BookingScheduleListener> {
  private ScrollView scrollView;
  private RelativeLayout scheduleLayout;
  /**
   * Filled once in onCreate; onCreateView redraws from this list each time the view is rebuilt.
   */
  private List<BookingDto> bookings;
  /**
   * Cell view per booking id, written by addBookingView after the cell has been added to the
   * schedule.
   */
  private Map<Long, RelativeLayout> bookingLayouts;

  private Long dateFrom;
  private Long dateTo;

  /**
   * Width and height from getScreenSize; only the width at index 0 is read here, for the left
   * margin.
   */
  private int[] screenDimensions;
  /**
   * Pixels per hour of booking, matching timeScale × 60, so heights and top margins share one
   * scale.
   */
  private double hourHeight = 180.0;
  private double textSize = 18;
  /**
   * Pixels per minute, used for booking top margins and for the hour grid.
   */
  private double timeScale = 3;
  /**
   * Ten percent of the screen width, leaving a column for the hour labels; a 1080 px wide screen
   * gives 108 px.
   */
  private double leftMarginPx;

  public interface BookingScheduleListener {
    void onBookingDeleteRequested(Long bookingId);

    void onBookingSelected(Long bookingId);
  }

  /**
   * placeId is unboxed by putLong, so it must not be null; timeIn and timeOut are epoch
   * milliseconds compared directly with booking start and end times.
   */
  public static BookingScheduleFragment newInstance(Long placeId,
                                                    long timeIn, long timeOut) {

    BookingScheduleFragment fragment = new BookingScheduleFragment();
    Bundle args = new Bundle();
    args.putLong("BOOKING_FRAGMENT_PLACE_ID", placeId);
    args.putLong("BOOKING_FRAGMENT_DATE_FROM", timeIn);
    args.putLong("BOOKING_FRAGMENT_DATE_TO", timeOut);
    fragment.setArguments(args);

    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    BookingDao bookingDao = new BookingDao();
    bookings = new ArrayList<>();
    bookingLayouts = new HashMap<>();

    // Computed before any view exists, because drawHourGrid and positionBookingCell read
    // leftMarginPx.
    screenDimensions = getScreenSize();
    leftMarginPx = screenDimensions[0] * 0.1;

    // The period bounds must be set before any cell is positioned, since positionBookingCell
    // compares booking times against them.
    dateFrom = getArguments().getLong("BOOKING_FRAGMENT_DATE_FROM");
    dateTo = getArguments().getLong("BOOKING_FRAGMENT_DATE_TO");
    bookings.addAll(bookingDao.findBookingsInPeriod(
        getArguments().getLong("BOOKING_FRAGMENT_PLACE_ID"), dateFrom, dateTo));
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View fragmentView = inflater.inflate(R.layout.fragment_booking, container, false);
    scrollView = fragmentView.findViewById(R.id.scroll_view);
    scheduleLayout = fragmentView.findViewById(R.id.layout_schedule);

    // The grid goes in first, so booking cells added later to the same RelativeLayout are drawn
    // over its lines.
    drawHourGrid();
    Iterator<BookingDto> iterator = bookings.iterator();
    while (iterator.hasNext()) {
      BookingDto booking = iterator.next();
      addBookingView(booking);
    }

    return fragmentView;
  }

  /**
   * Builds one booking cell: fills and sizes it, wires a throttled tap to onBookingSelected and a
   * one-item delete context menu, then adds it to the schedule. It needs scheduleLayout, so it can
   * run only after onCreateView.
   */
  public void addBookingView(final BookingDto booking) {
    RelativeLayout bookingCellItemContainer = (RelativeLayout) LayoutInflater.from(getActivity())
        .inflate(R.layout.booking_cell_item, null);
    // Alpha 110 of 255 makes the cell background partly transparent, so the hour lines behind it
    // stay visible.
    bookingCellItemContainer.findViewById(R.id.root_layout).getBackground().setAlpha(110);

    positionBookingCell(bookingCellItemContainer, booking);
    addDisposable(ClickObservables.clicksThrottled(bookingCellItemContainer).subscribe(new Consumer<Object>() {
      @Override
      public void accept(@io.reactivex.annotations.NonNull Object o) {
        onBookingCellClicked(booking, o);
      }
    }));

    // registerForContextMenu installs the fragment as the view's menu listener; the next call
    // replaces it, so this anonymous listener builds the menu and the fragment only sees the
    // chosen item in onContextItemSelected.
    registerForContextMenu(bookingCellItemContainer);
    bookingCellItemContainer.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
      @Override
      public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // The delete label gets the app's light font, the blue text colour and 1.15× size across
        // its whole length.
        TypefaceSpan typefaceSpan = new TypefaceSpan(CommonUtils.usesGeometriaFont() ? "geometria_light" : "montserrat_light");
        SpannableStringBuilder sssBuilder = new SpannableStringBuilder(getActivity().getString(R.string.delete));
        sssBuilder.setSpan(typefaceSpan, 0, sssBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sssBuilder.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.blue_text_color)),
            0, sssBuilder.length(),
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sssBuilder.setSpan(new RelativeSizeSpan(1.15f), 0, sssBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The booking id is passed as the menu group id to identify it on selection
        menu.add((int) booking.getId(), R.id.menu_item_delete, 0, sssBuilder);
      }
    });

    addToSchedule(bookingCellItemContainer);
    bookingLayouts.put(booking.getId(), bookingCellItemContainer);
  }

  private void onBookingCellClicked(BookingDto booking, Object o) {
    presenter.onBookingSelected(booking.getId());
  }

  @Override
  public boolean onContextItemSelected(MenuItem item) {
    // Reads the booking id back from the group id set in addBookingView; any other item falls
    // through to the default handling.
    switch (item.getItemId()) {
      case R.id.menu_item_delete:
        presenter.onBookingDeleteRequested((long) item.getGroupId());
        return true;
    }
    return super.onContextItemSelected(item);
  }

  private void addToSchedule(View view) {
    scheduleLayout.addView(view);
  }

  /**
   * Fills the cell's texts, then sets its height and, for bookings starting within the period, its
   * top margin. Example: a 9:30 start gives top margin dateOffset + 9 × 180 + 30 × 3 = dateOffset
   * + 1710.
   */
  private void positionBookingCell(RelativeLayout view, BookingDto booking) {
    // Fractional hours are kept: a 90-minute booking gets a height of 1.5 × 180 = 270 px.
    double intervalHours = (booking.getEndTime() - booking.getStartTime()) / 1000.0 / 60.0 / 60.0;
    RelativeLayout.LayoutParams layoutParams = null;

    TextView time = view.findViewById(R.id.text_time);
    TextView endTime = view.findViewById(R.id.text_end_time);
    TextView name = view.findViewById(R.id.text_name);
    TextView persons = view.findViewById(R.id.text_person_quantity);

    time.setText(DateFormats.timeFormat().format(new Date(booking.getStartTime())));
    endTime.setText(DateFormats.timeFormat().format(new Date(booking.getEndTime())));
    name.setText(booking.getClientName());
    persons.setText(String.valueOf(booking.getPersons()));

    // Hour and minute come from the device's default time zone, so the top margin follows local
    // clock time rather than the distance from dateFrom.
    Calendar bookingCalendar = Calendar.getInstance();
    bookingCalendar.setTime(new Date(booking.getStartTime()));
    // The same offset drawHourGrid adds to each separator: textSize / 1.5 = 12 sp in pixels, so a
    // start on the hour sits on that hour's line.
    int dateOffset = CommonUtils.spToPx((float) (textSize / 1.5), getActivity());
    // Bookings starting in the period are placed by their start time; those started earlier are cut at the top
    if (booking.getStartTime() >= dateFrom && booking.getEndTime() <= dateTo ||
        booking.getStartTime() >= dateFrom && booking.getEndTime() > dateTo) {
      layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
          (int) (intervalHours * hourHeight));
      layoutParams.leftMargin = (int) leftMarginPx;
      layoutParams.topMargin = (int) (dateOffset
          + bookingCalendar.get(Calendar.HOUR_OF_DAY) * timeScale * 60
          + bookingCalendar.get(Calendar.MINUTE) * timeScale);
    } else if (booking.getStartTime() < dateFrom) {
      // Only the part after dateFrom is drawn: the milliseconds from dateFrom to the end, turned
      // into hours by MoneyUtils.divide.
      long fromAsStartTime = booking.getEndTime() - dateFrom;
      BigDecimal moneyInHours = MoneyUtils.divide(2, new BigDecimal(fromAsStartTime), new BigDecimal(3600000));
      // Whole hours × hourHeight plus the fraction × 180 plus dateOffset; a quotient of 1.50 gives
      // 180 + 90 + dateOffset. No top margin is set, so the cell starts at the top of the layout.
      int bookingHeight = (int) (moneyInHours.intValue() * hourHeight + dateOffset
          + timeScale * 60 * moneyInHours.remainder(new BigDecimal(1)).doubleValue());
      layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
          bookingHeight);
      layoutParams.leftMargin = (int) leftMarginPx;
    }
    view.setLayoutParams(layoutParams);
  }

  private void drawHourGrid() {
    RelativeLayout.LayoutParams layoutParams;
    for (int i = 0; i < 24; i++) {
      TextView timeMarker = new TextView(getActivity());
      // TextView.setTextSize takes scaled pixels, matching the sp conversion of textSize used for
      // the line offset below.
      timeMarker.setTextSize((float) textSize);
      layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
      layoutParams.setMargins(0, (int) ((i + 1) * timeScale * 60), 0, 0);
      timeMarker.setLayoutParams(layoutParams);
      timeMarker.setTextColor(getResources().getColor(R.color.blue_text_color));
      timeMarker.setText((i == 23) ? "" : String.valueOf(i + 1));

      // A 1 dp high line spanning the width from leftMarginPx, to the right of the label column.
      layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
          CommonUtils.dpToPx(getActivity(), 1)
      );
      layoutParams.setMargins((int) leftMarginPx, (int) ((i + 1) * timeScale * 60) +
          CommonUtils.spToPx((float) (textSize / 1.5), getActivity()), 0, 0);
      View borderView = new View(getActivity());
      borderView.setLayoutParams(layoutParams);
      borderView.setBackground(getResources().getDrawable(R.color.booking_separator_portrait));

      scheduleLayout.addView(timeMarker);
      scheduleLayout.addView(borderView);
    }
  }

  public Long getPlaceId() {
    return getArguments().getLong("BOOKING_FRAGMENT_PLACE_ID");
  }

  public ScrollView getScrollView() {
    return scrollView;
  }

  @Override
  protected boolean isNavigationEnabled() {
    return false;
  }

}
