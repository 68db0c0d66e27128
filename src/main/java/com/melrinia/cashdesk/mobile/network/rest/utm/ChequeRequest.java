/*
 * Sends a sales receipt to the UTM and pairs it with the UTM's reply. The receipt is either
 * assembled from bottles, shift, number, operator id and the UTM's seller details, or taken
 * ready-made. UtmRequest.buildBody serializes it into the uploaded file, and parseResponse reads
 * the reply into a ChequeResponse. That reply is stored next to the sent receipt in a
 * UtmRegistration.
 */
package com.melrinia.cashdesk.mobile.network.rest.utm;

import com.melrinia.cashdesk.egais.simplexml.Bottle;
import com.melrinia.cashdesk.egais.simplexml.Cheque;
import com.melrinia.cashdesk.egais.simplexml.ChequeResponse;
import com.melrinia.cashdesk.mobile.models.Utm;
import com.melrinia.cashdesk.mobile.models.UtmRegistration;
import com.melrinia.cashdesk.mobile.util.DateFormats;

import java.io.IOException;
import java.util.Date;
import java.util.List;

import okhttp3.Response;

public class ChequeRequest extends UtmRequest<Cheque, UtmRegistration>
{
    private Cheque cheque;

    public ChequeRequest(Utm utm, List<Bottle> alcohols, long shift, long number, String opId)
    {
        super(utm);
        cheque = new Cheque();
        // Bottles are appended to the list the new Cheque already holds, so alcohols must not be
        // null; an empty list yields a receipt with no bottles.
        cheque.getBottle().addAll(alcohols);
        cheque.setShift(shift);
        cheque.setNumber(number);
        // The timestamp is taken when the request is constructed, not when it is sent.
        cheque.setDatetime(DateFormats.dateTimeCompactFormat().format(new Date()));
        cheque.setKassa(opId);
        cheque.setAddress(utm.getAddress());
        cheque.setInn(utm.getInn());
        cheque.setKpp(utm.getKpp());
        cheque.setName(utm.getName());
    }

    public ChequeRequest(Utm utm, Cheque cheque)
    {
        super(utm);
        this.cheque = cheque;
    }

    @Override
    public String initHttpClient()
    {
        // Null becomes the file name of the multipart part in UtmRequest.buildBody.
        return null;
    }

    protected Cheque buildQuery()
    {
        return cheque;
    }

    protected UtmRegistration parseRegistration(Response response) throws IOException
    {
        try
        {
            UtmRegistration reg = new UtmRegistration();
            // The registration keeps the exact Cheque that was sent, so callers can match the
            // reply to it.
            reg.setCheque(cheque);
            ChequeResponse chequeResponse = serializer.read(ChequeResponse.class, response.body().string());
            reg.setChequeResponse(chequeResponse);
            return reg;
        }
        catch (Exception e)
        {
            // Any failure, including reading the body or a malformed reply, reaches the caller as
            // an IOException.
            throw new IOException(e);
        }
    }

    @Override
    protected String getEndpoint()
    {
        return "xml";
    }

    @Override
    protected int getMethod()
    {
        return 2;
    }

    @Override
    protected Cheque createRequest()
    {
        return this.buildQuery();
    }

    @Override
    protected UtmRegistration parseResponse(Response response) throws IOException
    {
        return this.parseRegistration(response);
    }
}
