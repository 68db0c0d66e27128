/*
 * Fetches a ReplyRests_v2 document from a caller-supplied address and saves a copy. The endpoint
 * is null and getBaseUrl returns hostAddress, so the constructor argument is the entire location,
 * and no query object is built. The reply is parsed into ReplyRestsResponseV2, written to the
 * EGAIS directory, and returned.
 */
package com.melrinia.cashdesk.mobile.network.rest.utm;

import com.melrinia.cashdesk.egais.simplexml.SimpleXmlMarker;
import com.melrinia.cashdesk.egais.simplexml.replyrests_v2.ReplyRestsResponseV2;
import com.melrinia.cashdesk.mobile.models.Utm;
import com.melrinia.cashdesk.mobile.util.FileUtils;

import java.io.File;
import java.io.IOException;

import okhttp3.Response;

public class ReplyRestsV2Request extends UtmRequest<SimpleXmlMarker, ReplyRestsResponseV2>
{
    /**
     * Address fetched in place of the UTM's host address.
     */
    private String hostAddress;

    public ReplyRestsV2Request(Utm utm, String hostAddress)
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
    protected ReplyRestsResponseV2 parseResponse(Response response) throws IOException
    {
        return this.parseReplyRestsResponse(response);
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

    protected ReplyRestsResponseV2 parseReplyRestsResponse(Response response) throws IOException
    {
        // Reading happens before the try, so a body-read IOException is thrown unwrapped.
        String xml = response.body().string();
        try
        {
            // A fixed file name means each call replaces the previously saved reply.
            File result = new File(FileUtils.getEgaisDirectory(), "replyRestResponseV2.xml");
            ReplyRestsResponseV2 restsRequest = serializer.read(ReplyRestsResponseV2.class, xml);
            // The file holds the serializer's output for the parsed object rather than the bytes
            // received.
            serializer.write(restsRequest, result);
            return restsRequest;
        }
        catch (Exception e)
        {
            throw new IOException(e);
        }
    }
}
