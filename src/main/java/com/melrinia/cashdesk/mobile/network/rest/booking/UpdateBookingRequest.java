package com.melrinia.cashdesk.mobile.network.rest.booking;

import com.melrinia.cashdesk.client.bean.BookingDto;
import com.melrinia.cashdesk.mobile.rest.ClientRequest;

import retrofit2.Call;

/**
 * Request для обновления бронировки на сервере
 */
public class UpdateBookingRequest extends ClientRequest<BookingDto> {
    private BookingDto booking;

    /**
     * Конструктор класса
     * @param booking - бронировка
     */
    public UpdateBookingRequest(BookingDto booking)
    {
        super(false);
        this.booking = booking;
    }

    /**
     * Вызов сервиса обновления бронировки на сервере
     * @return API call
     */
    @Override
    protected Call<BookingDto> createService() {
        // Same service call HideBookingRequest uses, but the booking's visible flag is sent
        // unchanged.
        return source.httpServiceApi().updateBooking(booking);
    }
}
