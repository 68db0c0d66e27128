package com.melrinia.cashdesk.mobile.network.rest.utm;

import com.melrinia.cashdesk.egais.simplexml.SimpleXmlMarker;
import com.melrinia.cashdesk.egais.simplexml.ttnsingle_v3.TtnSingleV3;
import com.melrinia.cashdesk.mobile.models.Utm;

import java.io.IOException;

import okhttp3.Response;

/**
 * Запрос ТТН (TtnSingleV3) у УТМ
 */
public class TtnV3Request extends UtmRequest<SimpleXmlMarker, TtnSingleV3>
{
    private String docType;

    /**
     * Конструктор класса
     * @param utm - УТМ, хранящий информацию о торговой точке
     * @param docType - тип документа
     */
    public TtnV3Request(Utm utm, String docType)
    {
        super(utm);
        this.docType = docType;
    }

    @Override
    public String initHttpClient()
    {
        return null;
    }

    @Override
    protected SimpleXmlMarker createRequest()
    {
        // buildQuery always returns null, so the body is serialized from null.
        return this.buildQuery();
    }

    @Override
    protected TtnSingleV3 parseResponse(Response response) throws IOException
    {
        return this.parseTtnV3(response);
    }

    /**
     * @return null
     */
    protected SimpleXmlMarker buildQuery() { return null;}

    @Override
    protected String getEndpoint()
    {
        // The endpoint is whatever docType the caller passed.
        return docType;
    }

    /** Разбор XML из тела ответа
     * @param response - ответ сервера
     * @return десериализованное тело ответа
     * @throws IOException
     */
    protected TtnSingleV3 parseTtnV3(Response response) throws IOException
    {
        // Read outside the try, so a failed read propagates as its own IOException. Only
        // deserialization errors are wrapped.
        String xml = response.body().string();
        try
        {
            return serializer.read(TtnSingleV3.class, xml);
        }
        catch (Exception e)
        {
            throw new IOException(e);
        }
    }

    @Override
    protected int getMethod()
    {
        return 0;
    }
}
