/*
 * Sends the given booking through an update request and pairs the booking the server returns with
 * the payment amount in a BookingPaymentResult.
 */
package com.melrinia.cashdesk.mobile.views.tasks;

import com.melrinia.cashdesk.client.bean.BookingDto;
import com.melrinia.cashdesk.mobile.network.rest.booking.UpdateBookingRequest;

public class BookingPaymentTask extends BackgroundTask {

    private BookingDto booking;
    private Long amount;

    public BookingPaymentTask(BookingDto booking, Long amount) {
        super(true);
        this.booking = booking;
        this.amount = amount;
    }

    public BookingPaymentResult pay() {
        // The amount is not sent with the request. It is only carried into the result, where the
        // Long is unboxed, so a null amount throws NullPointerException here after the request has
        // already run.
        return new BookingPaymentResult(new UpdateBookingRequest(booking).execute(), amount);
    }

    @Override
    public Object execute() {
        return pay();
    }

    public static class BookingPaymentResult {
        private BookingDto booking;
        private long amount;

        public BookingPaymentResult(BookingDto booking, long amount) {
            this.booking = booking;
            this.amount = amount;
        }

        public BookingDto getBooking() {
            return booking;
        }

        public long getAmount() {
            return amount;
        }
    }

}
