/*
 * Base for UTM requests, which take an XML object and send it as a file upload. buildBody asks the
 * subclass for the object via createRequest and writes it to a temp file in the app cache. It then
 * wraps that file as the "xml_file" form part, named by initHttpClient. onFinished deletes the
 * file afterwards; subclasses share serializer to parse replies, and getBaseUrl points at the
 * UTM's host unless overridden.
 */
package com.melrinia.cashdesk.mobile.network.rest.utm;

import com.melrinia.cashdesk.egais.simplexml.SimpleXmlMarker;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.models.Utm;
import com.melrinia.cashdesk.mobile.rest.RestRequest;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

import javax.xml.stream.XMLStreamException;

import lombok.SneakyThrows;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.convert.ConvertException;
import org.simpleframework.xml.core.PersistenceException;
import org.simpleframework.xml.core.Persister;
import org.simpleframework.xml.stream.Format;
import org.simpleframework.xml.stream.NodeException;
import org.xmlpull.v1.XmlPullParserException;

/**
 * @param <Request> - тип запроса
 * @param <Response> - тип ответа
 */
public abstract class UtmRequest<Request extends SimpleXmlMarker, Response> extends RestRequest<Request, Response>
{
    protected Utm utm;

    private File tempFile;

    /**
     * Every document this serializer writes starts with this XML declaration.
     */
    protected Serializer serializer = new Persister(new Format("<?xml version=\"1.0\" encoding= \"UTF-8\" ?>"));

    public UtmRequest(Utm utm)
    {
        super(false, false);
        this.utm = utm;
    }

    /**
     * Returns the file name for the uploaded form part; subclasses may return null.
     */
    public abstract String initHttpClient();

    @Override
    protected String getBaseUrl()
    {
        return utm.getHostAddress();
    }

    @Override
    @SneakyThrows
    protected RequestBody buildBody() throws
            IOException, IllegalAccessException,
            InstantiationException,
            NoSuchMethodException,
            InvocationTargetException,
            XMLStreamException, ConvertException, PersistenceException, NodeException, XmlPullParserException
    {
        Request xmlRequest = createRequest();
        // The empty suffix gives a name with the "utm" prefix and no extension.
        tempFile = File.createTempFile("utm", "", App.getInstance().getCacheDir());

        serializer.write(xmlRequest, tempFile);

        return new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("xml_file", initHttpClient(), RequestBody.create(xmlType, tempFile))
                .build();
    }

    @Override
    protected void onFinished()
    {
        // The guard covers requests whose body was never built, such as ones that override
        // buildBody.
        if (tempFile != null)
        {
            tempFile.delete();
            // Clearing the field keeps a repeated call from acting on an already deleted file.
            tempFile = null;
        }
    }

    @Override
    protected String getApiPath()
    {
        return null;
    }
}
