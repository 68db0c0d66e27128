/*
 * A UtmRequest for the UTM given to the constructor. The act type names both the endpoint and the
 * value initHttpClient returns, the act object is sent as the body unchanged, and the UTM's reply
 * is read into a SendFileResponse.
 */
package com.melrinia.cashdesk.mobile.network.rest.utm;

import com.melrinia.cashdesk.egais.simplexml.SendFileResponse;
import com.melrinia.cashdesk.egais.simplexml.SimpleXmlMarker;
import com.melrinia.cashdesk.mobile.models.Utm;

import java.io.IOException;

import okhttp3.Response;

/**
 * Sends a waybill act (WayBillAct_v2 or WayBillAct_v3, named by type) to the UTM's in-box.
 */
public class WayBillActRequest extends UtmRequest<SimpleXmlMarker, SendFileResponse>
{
    private SimpleXmlMarker act;
    private String type;

    public WayBillActRequest(Utm utm, SimpleXmlMarker act, String type)
    {
        super(utm);
        this.act = act;
        this.type = type;
    }

    @Override
    public String initHttpClient()
    {
        // With type WayBillAct_v3 this gives WayBillAct_v3.xml, and getEndpoint gives
        // opt/in/WayBillAct_v3.
        return type + ".xml";
    }

    @Override
    protected String getEndpoint()
    {
        return "opt/in/" + type;
    }

    @Override
    protected int getMethod()
    {
        return 2;
    }

    @Override
    protected SimpleXmlMarker createRequest()
    {
        return act;
    }

    @Override
    protected SendFileResponse parseResponse(Response response) throws IOException
    {
        // Any failure while reading or parsing the body, including a null body, is rethrown as an
        // IOException, so callers handle one exception type.
        try
        {
            return serializer.read(SendFileResponse.class, response.body().string());
        }
        catch (Exception e)
        {
            throw new IOException(e);
        }
    }
}
