/*
 * Lists the documents waiting in the UTM's outgoing folder. The request sends no body and targets
 * opt/out on the UTM host. On reply, the raw XML is scanned for url elements before being
 * deserialized into RequestsOutResponse. The found addresses are then available from buildRequest.
 */
package com.melrinia.cashdesk.mobile.network.rest.utm;

import com.melrinia.cashdesk.egais.simplexml.RequestsOutResponse;
import com.melrinia.cashdesk.egais.simplexml.SimpleXmlMarker;
import com.melrinia.cashdesk.mobile.models.Utm;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.RequestBody;
import okhttp3.Response;

public class RequestsOutRequest extends UtmRequest<SimpleXmlMarker, RequestsOutResponse>
{
    /**
     * Null until a response is parsed; each parse replaces it with a new list.
     */
    private List<String> urls;

    public RequestsOutRequest(Utm utm)
    {
        super(utm);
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

    public List<String> buildRequest()
    {
        return urls;
    }

    @Override
    protected RequestBody buildBody()
    {
        // Overriding this means no XML object is serialized and UtmRequest creates no temp file
        // for this request.
        return null;
    }

    @Override
    protected RequestsOutResponse parseResponse(Response response) throws IOException
    {
        return this.parseRequestsOutResponse(response);
    }

    protected SimpleXmlMarker buildQuery()
    {
        return null;
    }

    @Override
    protected int getMethod()
    {
        return 0;
    }

    protected RequestsOutResponse parseRequestsOutResponse(Response response) throws IOException
    {
        try
        {
            String xml = response.body().string();
            // URLs are collected first, so they remain set even if deserialization then fails.
            extractUrls(xml);
            return serializer.read(RequestsOutResponse.class, xml);
        }
        catch (Exception e)
        {
            throw new IOException(e);
        }
    }

    // Collects the contents of every <url> element of the response
    private void extractUrls(String xml)
    {
        // The content may not contain '<', so a url element with nested markup is skipped; for
        // "<url>abc</url>" the match is the whole tag.
        Pattern pattern = Pattern.compile("<url>[^<]*</url>");
        Matcher matcher = pattern.matcher(xml);
        urls = new ArrayList<>();
        while (matcher.find())
        {
            String urlTag = matcher.group();
            if (urlTag == null)
            {
                continue;
            }
            // Cuts off the opening tag and everything from the closing tag on: "<url>abc</url>"
            // gives "abc".
            urls.add(urlTag.substring("<url>".length(), urlTag.indexOf("</url>")));
        }
    }

    @Override
    protected String getEndpoint()
    {
        return "opt/out";
    }
}
