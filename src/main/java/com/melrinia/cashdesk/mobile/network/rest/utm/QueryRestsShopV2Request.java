/*
 * Uploads a prepared QueryRestsShop_v2 query to the UTM and parses the UTM's acknowledgement. The
 * query object is passed in unchanged, and UtmRequest.buildBody writes it as the uploaded file.
 * The reply body is read as a SendFileResponse.
 */
package com.melrinia.cashdesk.mobile.network.rest.utm;

import com.melrinia.cashdesk.egais.simplexml.SendFileResponse;
import com.melrinia.cashdesk.egais.simplexml.replyrestsshop_v2.QueryRestsShopV2;
import com.melrinia.cashdesk.mobile.models.Utm;

import java.io.IOException;

import okhttp3.Response;

public class QueryRestsShopV2Request extends UtmRequest<QueryRestsShopV2, SendFileResponse>
{

    private QueryRestsShopV2 query;

    public QueryRestsShopV2Request(Utm utm, QueryRestsShopV2 query)
    {
        super(utm);
        this.query = query;
    }

    @Override
    public String initHttpClient()
    {
        // UtmRequest.buildBody uses this as the file name of the uploaded form part.
        return "QueryRestsShop.xml";
    }

    protected QueryRestsShopV2 buildQuery()
    {
        return query;
    }

    protected SendFileResponse parseSendFileResponse(Response response) throws IOException
    {
        try
        {
            return serializer.read(SendFileResponse.class, response.body().string());
        }
        catch (Exception e)
        {
            // Wrapping turns both body-read and deserialization failures into IOException, the
            // only checked type parseResponse declares.
            throw new IOException(e);
        }
    }

    @Override
    protected String getEndpoint()
    {
        return "opt/in/QueryRestsShop_v2";
    }

    @Override
    protected int getMethod()
    {
        return 2;
    }

    @Override
    protected QueryRestsShopV2 createRequest()
    {
        return this.buildQuery();
    }

    @Override
    protected SendFileResponse parseResponse(Response response) throws IOException
    {
        return this.parseSendFileResponse(response);
    }
}
