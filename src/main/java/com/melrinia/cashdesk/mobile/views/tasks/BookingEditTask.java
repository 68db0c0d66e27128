/*
 * Sends a hide request for one booking and returns the booking the server sends back, wrapped in a
 * BookingEditResult; execute only delegates to edit.
 */
package com.melrinia.cashdesk.mobile.views.tasks;

import com.melrinia.cashdesk.client.bean.BookingDto;
import com.melrinia.cashdesk.mobile.network.rest.booking.HideBookingRequest;

public class BookingEditTask extends BackgroundTask {

    private BookingDto booking;

    public BookingEditTask(BookingDto booking) {
        super(true);
        this.booking = booking;
    }

    public BookingEditResult edit() {
        // The result wraps whatever the request returns, not the booking this task was built with.
        return new BookingEditResult(new HideBookingRequest(booking).execute());
    }

    @Override
    public Object execute() {
        return edit();
    }

    public static class BookingEditResult {
        private BookingDto booking;

        public BookingEditResult(BookingDto booking) {
            this.booking = booking;
        }

        public BookingDto getBooking() {
            return booking;
        }
    }

}
