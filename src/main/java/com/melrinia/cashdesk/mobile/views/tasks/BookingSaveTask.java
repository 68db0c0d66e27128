/*
 * Creates a booking on the server from the given DTO and returns the server's copy in a
 * BookingSaveResult; execute delegates to save.
 */
package com.melrinia.cashdesk.mobile.views.tasks;

import com.melrinia.cashdesk.client.bean.BookingDto;
import com.melrinia.cashdesk.mobile.network.rest.booking.CreateBookingRequest;

public class BookingSaveTask extends BackgroundTask {

    private BookingDto booking;

    public BookingSaveTask(BookingDto booking) {
        super(true);
        this.booking = booking;
    }

    public BookingSaveResult save() {
        // The result holds the DTO returned by the request, which can be a different object from
        // the one passed in, so callers should read from the result.
        return new BookingSaveResult(new CreateBookingRequest(booking).execute());
    }

    @Override
    public Object execute() {
        return save();
    }

    public static class BookingSaveResult {
        private BookingDto booking;

        public BookingSaveResult(BookingDto booking) {
            this.booking = booking;
        }

        public BookingDto getBooking() {
            return booking;
        }
    }
}
