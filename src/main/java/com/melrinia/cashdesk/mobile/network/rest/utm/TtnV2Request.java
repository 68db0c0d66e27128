package com.melrinia.cashdesk.mobile.network.rest.utm;

import com.melrinia.cashdesk.egais.simplexml.SimpleXmlMarker;
import com.melrinia.cashdesk.egais.simplexml.ttnsingle_v2.TtnSingleV2;
import com.melrinia.cashdesk.mobile.models.Utm;

import java.io.IOException;

import okhttp3.Response;

/**
 * Запрос ТТН (TtnSingleV2) у УТМ
 */
public class TtnV2Request extends UtmRequest<SimpleXmlMarker, TtnSingleV2>
{
    private String docType;

    /**
     * Конструктор класса
     * @param utm - УТМ, хранящий информацию о торговой точке
     * @param docType - тип документа
     */
    public TtnV2Request(Utm utm, String docType)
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
    protected TtnSingleV2 parseResponse(Response response) throws IOException
    {
        return this.parseTtnV2(response);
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

    /**
     * Разбор XML из тела ответа
     * @param response - ответ сервера
     * @return распарсенный ответ ТТН
     * @throws IOException
     */
    protected TtnSingleV2 parseTtnV2(Response response) throws IOException
    {
        // Read outside the try, so a failed read propagates as its own IOException. Only
        // deserialization errors are wrapped.
        String xml = response.body().string();
        try
        {
            return serializer.read(TtnSingleV2.class, xml);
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
