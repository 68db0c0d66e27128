/*
 * Fetches a ReplyRestsShop_v2 document from an address supplied by the caller and keeps a copy on
 * disk. The base URL is replaced by hostAddress and the endpoint is null, so the whole location
 * comes from the constructor, and the query side is empty. The reply is deserialized into
 * ReplyRestsShopResponseV2 and written back out to the EGAIS directory before being returned.
 */
package com.melrinia.cashdesk.mobile.network.rest.utm;

import com.melrinia.cashdesk.egais.simplexml.SimpleXmlMarker;
import com.melrinia.cashdesk.egais.simplexml.replyrestsshop_v2.ReplyRestsShopResponseV2;
import com.melrinia.cashdesk.mobile.models.Utm;
import com.melrinia.cashdesk.mobile.util.FileUtils;

import java.io.File;
import java.io.IOException;

import okhttp3.Response;

public class ReplyRestsShopV2Request extends UtmRequest<SimpleXmlMarker, ReplyRestsShopResponseV2>
{

    /**
     * Full location to fetch, used instead of the UTM's own host address.
     */
    private String hostAddress;

    public ReplyRestsShopV2Request(Utm utm, String hostAddress)
    {
        super(utm);
        this.hostAddress = hostAddress;
    }

    @Override
    public String initHttpClient()
    {
        return null;
    }

    @Override
    protected SimpleXmlMarker createRequest()
    {
        return this.buildQuery();
    }

    @Override
    protected ReplyRestsShopResponseV2 parseResponse(Response response) throws IOException
    {
        return this.parseReplyRestsShopResponse(response);
    }

    protected SimpleXmlMarker buildQuery()
    {
        return null;
    }

    @Override
    protected String getEndpoint()
    {
        return null;
    }

    @Override
    protected String getBaseUrl()
    {
        return hostAddress;
    }

    @Override
    protected int getMethod()
    {
        return 0;
    }

    protected ReplyRestsShopResponseV2 parseReplyRestsShopResponse(Response response) throws IOException
    {
        // Read outside the try, so a failed body read propagates as itself rather than wrapped.
        String xml = response.body().string();
        try
        {
            // The file name is the same on every call, so each parsed reply takes the place of the
            // last saved one.
            File result = new File(FileUtils.getEgaisDirectory(), "replyRestShopResponseV2.xml");
            ReplyRestsShopResponseV2 restsRequest = serializer.read(ReplyRestsShopResponseV2.class, xml);
            // The saved copy is re-serialized from the parsed object, not the raw text.
            serializer.write(restsRequest, result);
            return restsRequest;
        }
        catch (Exception e)
        {
            throw new IOException(e);
        }
    }
}
