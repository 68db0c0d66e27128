package com.melrinia.cashdesk.mobile.network.rest.booking;

import com.melrinia.cashdesk.client.bean.BookingDto;
import com.melrinia.cashdesk.mobile.rest.ClientRequest;

import retrofit2.Call;

/**
 * Request для создания новой бронировки на сервере
 */
public class CreateBookingRequest extends ClientRequest<BookingDto> {
    private BookingDto booking;

    /**
     * Конструктор класса
     * @param booking - бронировка
     */
    public CreateBookingRequest(BookingDto booking)
    {
        // Same base flag as the other booking requests, always false here.
        super(false);
        this.booking = booking;
    }

    /**
     * Вызов сервиса создания бронировки на сервере
     * @return API call
     */
    @Override
    protected Call<BookingDto> createService() {
        // The booking is sent as given; nothing on it is changed here.
        return source.httpServiceApi().createBooking(booking);
    }
}
