package com.melrinia.cashdesk.mobile.network.rest.booking;

import com.melrinia.cashdesk.client.bean.BookingDto;
import com.melrinia.cashdesk.mobile.rest.ClientRequest;

import retrofit2.Call;

/**
 * Request для скрытия бронировки на сервере
 */
public class HideBookingRequest extends ClientRequest<BookingDto> {
    private BookingDto booking;

    /**
     * Конструктор класса
     * @param booking - бронировка
     */
    public HideBookingRequest(BookingDto booking)
    {
        super(false);
        this.booking = booking;
    }

    /**
     * Вызов сервиса скрытия бронировки
     * @return API call
     */
    @Override
    protected Call<BookingDto> createService() {
        // This changes the caller's own booking object before the call runs, so it stays hidden
        // locally even if the update fails.
        booking.setVisible(false);
        return source.httpServiceApi().updateBooking(booking);
    }
}
