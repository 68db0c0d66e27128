package com.melrinia.cashdesk.mobile.network.rest.booking;

import com.melrinia.cashdesk.client.bean.BookingDto;
import com.melrinia.cashdesk.mobile.rest.ClientRequest;

import java.util.List;

import retrofit2.Call;

/**
 * Request для получения списка бронировок с сервера
 */
public class BookingListRequest extends ClientRequest<List<BookingDto>>
{
    private String cashbox;
    private Long dateFrom;
    private Long dateTo;
    /**
     * Конструктор класса
     * @param showProgress - показывать ли прогресс
     * @param cashbox - касса
     * @param dateFrom - дата начала поиска
     * @param dateTo  - дата окончания поиска
     */
    public BookingListRequest(boolean showProgress, String cashbox, Long dateFrom, Long dateTo)
    {
        // Unlike the single-booking requests, the caller decides the base flag here.
        super(showProgress);
        this.cashbox = cashbox;
        this.dateFrom = dateFrom;
        this.dateTo = dateTo;
    }

    /**
     * Вызов сервиса получения списка бронировок с сервера
     * @return API call
     */
    @Override
    protected Call<List<BookingDto>> createService() {
        // dateFrom and dateTo are boxed Longs and are passed on as given, including null.
        return source.httpServiceApi().getBookings(cashbox, dateFrom, dateTo);
    }

    public static class Empty {}
}
