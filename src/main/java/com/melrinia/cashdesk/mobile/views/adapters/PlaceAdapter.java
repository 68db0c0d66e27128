/*
 * Binds rows of a place cursor into place cells whose look depends on device type and place shape.
 * getItemViewType reads each row's form so that onCreateViewHolder can inflate a square or circle
 * layout on tablets, while phones always use the line layout. bindView decodes the row through
 * PlaceDao and marks places with an open order: a red dot on phones, or a red background with
 * white text on tablets. It then lists the rest of today's bookings. Each holder keeps the bound
 * place id so its context menu can tag Edit and Delete with it.
 */
package com.melrinia.cashdesk.mobile.views.adapters;

import android.app.Activity;
import android.content.res.Resources;
import android.database.Cursor;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.TypefaceSpan;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrinia.cashdesk.client.bean.BookingDto;
import com.melrinia.cashdesk.client.bean.PlaceDto;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.db.dao.BookingDao;
import com.melrinia.cashdesk.mobile.db.dao.PlaceDao;
import com.melrinia.cashdesk.mobile.db.dao.PlaceOrderDao;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.models.PlaceForm;
import com.melrinia.cashdesk.mobile.util.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/**
 * The three DAOs are created once and reused for every bind, so each bound row costs one
 * open-order query and one bookings query.
 */
public class PlaceAdapter extends CursorRecyclerAdapter<PlaceAdapter.PlaceHolder> {

    private PlaceDao placeDao;
    private BookingDao bookingDao;
    private PlaceOrderDao occupancyDao;

    private Activity activity;
    private Resources resources;

    /**
     * Passes null to the base adapter, so there is no cursor until one is supplied later. Colours
     * and drawables come from the application's resources, while the tablet flag is read through
     * the activity.
     */
    public PlaceAdapter(Activity activity) {
        super(null);
        this.placeDao = new PlaceDao();
        this.bookingDao = new BookingDao();
        this.occupancyDao = new PlaceOrderDao();
        this.resources = App.getInstance().getResources();
        this.activity = activity;
    }

    /**
     * Red-dot visibility on phones and the background on tablets are set in both the open and
     * not-open branches, because holders are recycled between rows and would otherwise keep the
     * previous place's state.
     */
    @Override
    public void bindView(PlaceHolder placeHolder, Cursor cursor) {
        PlaceDto place = placeDao.readPlace(cursor);

        if(occupancyDao.hasOpenOrder(place.getId())){
            if(!activity.getResources().getBoolean(R.bool.isTablet)){
                placeHolder.redPointImage.setVisibility(View.VISIBLE);
            } else {
                // Only the square form code gets the square red cell; any other form falls back to
                // the circle drawable.
                if(place.getForm() == PlaceForm.SQUARE.getCode())
                    placeHolder.rootLayout.setBackground(resources.getDrawable(R.drawable.cell_bg_red));
                else
                    placeHolder.rootLayout.setBackground(resources.getDrawable(R.drawable.circle_bg_red));
                // White is taken from the separately imported R class rather than from the app's
                // own R.
                placeHolder.numberText.setTextColor(resources.getColor(com.selderix.i9000s.api.R.color.white));
                placeHolder.personQuantityText.setTextColor(resources.getColor(com.selderix.i9000s.api.R.color.white));
                placeHolder.bookingsText.setTextColor(resources.getColor(com.selderix.i9000s.api.R.color.white));
                placeHolder.personIcon.setImageResource(R.drawable.ic_white_person_24_px);
            }
        } else {
            if (activity.getResources().getBoolean(R.bool.isTablet)) {
                if (place.getForm() == PlaceForm.SQUARE.getCode())
                    placeHolder.rootLayout.setBackground(resources.getDrawable(R.drawable.cell_bg_white));
                else
                    placeHolder.rootLayout.setBackground(resources.getDrawable(R.drawable.circle_bg_white));
            } else{
                placeHolder.redPointImage.setVisibility(View.GONE);
            }
            // When there is no open order, text and icon are reset to blue on both phones and
            // tablets.
            placeHolder.numberText.setTextColor(resources.getColor(R.color.light_blue_text_color));
            placeHolder.personQuantityText.setTextColor(resources.getColor(R.color.light_blue_text_color));
            placeHolder.bookingsText.setTextColor(resources.getColor(R.color.light_blue_text_color));
            placeHolder.personIcon.setImageResource(R.drawable.ic_blue_person_24_px);
        }
        placeHolder.numberText.setText(place.getName());
        placeHolder.personQuantityText.setText(String.valueOf(place.getCapacity()));
        // Kept for onCreateContextMenu, which uses it as the menu group id; the Long id is
        // narrowed to int here.
        placeHolder.placeId = place.getId().intValue();

        // The window runs from the current moment to the end of today, so bookings earlier today
        // or on later days are not listed.
        Calendar calendar = Calendar.getInstance();
        List<BookingDto> bookings = bookingDao.findBookingsInPeriod(
                place.getId(),
                calendar.getTimeInMillis(),
                DateUtils.endOfDay(calendar.getTime()).getTime()
        );
        StringBuilder bookingString = new StringBuilder();
        // Uses 24-hour hours and minutes in the default locale; a new formatter is built on every
        // bind.
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

        boolean isTablet = activity.getResources().getBoolean(R.bool.isTablet);


        if(!bookings.isEmpty()) {
            for (BookingDto booking : bookings) {
                // Example: a booking at 19:30 for 4 persons becomes "19:30 (4)" followed by a line
                // break on tablets or by two spaces on phones, so tablets stack bookings and
                // phones keep them on one line.
                bookingString.append(timeFormat.format(booking.getStartTime())).append(" (").append(booking.getPersons());
                bookingString.append(isTablet ? ")\n" : ")  ");
            }
            // bookingInfoLayout exists only in some item layouts, so it is null-checked, while
            // bookingsText is used as if every layout has it.
            if (placeHolder.bookingInfoLayout != null)
                placeHolder.bookingInfoLayout.setVisibility(View.VISIBLE);

            placeHolder.bookingsText.setVisibility(View.VISIBLE);
            placeHolder.bookingsText.setText(bookingString);
        }
        else
        {
            if (placeHolder.bookingInfoLayout != null)
                placeHolder.bookingInfoLayout.setVisibility(View.GONE);

            placeHolder.bookingsText.setVisibility(View.GONE);
        }

    }

    /**
     * viewType comes from getItemViewType: 0 inflates the square layout and 1 the circle layout,
     * but only on tablets, since phones ignore it.
     */
    @Override
    public PlaceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        PlaceHolder placeHolder;
        if(activity.getResources().getBoolean(R.bool.isTablet)) {
            if(viewType == 0) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_place_square, parent, false);
                placeHolder = new PlaceHolder(view);
            } else {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_place_circle, parent, false);
                placeHolder = new PlaceHolder(view);
            }
        }
        else{
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_place_line, parent, false);
            placeHolder = new PlaceHolder(view);
        }
        return placeHolder;
    }

    /**
     * Moves the adapter's cursor to the position and decodes the row to read its form. A circle
     * gives 1 and any other form gives 0; a position the cursor cannot move to also yields 0. The
     * cursor is left on that row as a side effect.
     */
    @Override
    public int getItemViewType(int position) {
        if(getCursor().moveToPosition(position)) {
            PlaceDto place = placeDao.readPlace(getCursor());
            if(place.getForm() == PlaceForm.CIRCLE.getCode())
                return 1;
            else
                return 0;
        }
        return 0;
    }

    /**
     * Non-static inner class because the context menu needs the adapter's activity for strings and
     * colours.
     */
    public class PlaceHolder extends RecyclerView.ViewHolder implements View.OnCreateContextMenuListener {
        private RelativeLayout rootLayout;
        private TextView numberText;
        private ImageView redPointImage;
        private TextView personQuantityText;
        private RelativeLayout bookingInfoLayout; //может быть null
        private TextView bookingsText;
        private ImageView personIcon;
        private int placeId;

        /**
         * Which views exist depends on the inflated layout. bindView touches redPointImage only on
         * phones and rootLayout only on tablets.
         */
        public PlaceHolder(View itemView) {
            super(itemView);
            rootLayout = (RelativeLayout)itemView.findViewById(R.id.root_layout);
            numberText = (TextView)itemView.findViewById(R.id.text_number);
            personIcon = (ImageView)itemView.findViewById(R.id.icon_person);
            redPointImage = (ImageView) itemView.findViewById(R.id.image_view_red_point);
            personQuantityText = (TextView)itemView.findViewById(R.id.text_person_quantity);
            bookingInfoLayout = (RelativeLayout)itemView.findViewById(R.id.booking_info_layout);
            bookingsText = (TextView)itemView.findViewById(R.id.text_bookings);

            itemView.setOnCreateContextMenuListener(this);
        }

        /**
         * Both items carry placeId as their group id, so the selected item tells which place was
         * long-pressed. Each label gets a light typeface, the blue text colour and 1.15x size.
         */
        @Override
        public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
            // One span instance is applied to both the Edit and the Delete builders.
            TypefaceSpan typefaceSpan = new TypefaceSpan("montserrat_light");

            SpannableStringBuilder sb = new SpannableStringBuilder(activity.getString(R.string.edit));
            sb.setSpan(typefaceSpan, 0, sb.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sb.setSpan(
                    new ForegroundColorSpan(activity.getResources().getColor(R.color.blue_text_color)),
                    0, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sb.setSpan(new RelativeSizeSpan(1.15f), 0, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            menu.add(placeId, R.id.menu_item_edit, 0, sb);

            sb = new SpannableStringBuilder(activity.getString(R.string.delete));
            sb.setSpan(typefaceSpan, 0, sb.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sb.setSpan(
                    new ForegroundColorSpan(activity.getResources().getColor(R.color.blue_text_color)),
                    0, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sb.setSpan(new RelativeSizeSpan(1.15f), 0, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            menu.add(placeId, R.id.menu_item_delete, 0, sb);
        }
    }
}
