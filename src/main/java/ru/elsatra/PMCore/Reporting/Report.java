/*
 * Builds a status report through chained setters and posts it with Send. Each setter stores one
 * field and returns this, so calls can be strung together. Only fields marked @Expose take part in
 * the JSON, which keeps the isSend switch out of the payload. Send does nothing unless
 * setSend(true) was called on this object. The body it posts is built from the report held in
 * ReportSinglton rather than from the receiver, so the values that reach the server are those of
 * that shared instance.
 */
package ru.elsatra.PMCore.Reporting;

import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.jetbrains.annotations.NotNull;

public class Report {
    @Expose
    private String APP_STAGE;
    @Expose
    private String APP_ID;
    @Expose
    private String APP_VERSION;
    @Expose
    private String ENV_HOST;
    @Expose
    private String ENV_SN;
    @Expose
    private String ENV_NAME;
    @Expose
    private String CODE_STATUS;
    @Expose
    private String CODE_PROCEDURE;
    @Expose
    private String CODE_MODULE;
    @Expose
    private String CODE_MESSAGE;
    @Expose
    private String REPORT_ID;
    @Expose
    private String PHONE_ID;
    @Expose
    private String PHONE_VERSION;
    @Expose
    private String PHONE_MODEL;
    /**
     * Starts false, so a fresh Report never posts anything until setSend(true) is called.
     */
    private boolean isSend = false;

    public Report() {
        super();
    }

    public Report setCodeStatus(java.lang.String CODE_STATUS) {
        this.CODE_STATUS = CODE_STATUS;
        return this;
    }

    public Report setProcedure(java.lang.String CODE_PROCEDURE) {
        this.CODE_PROCEDURE = CODE_PROCEDURE;
        return this;
    }

    public Report setStage(java.lang.String APP_STAGE) {
        this.APP_STAGE = APP_STAGE;
        return this;
    }

    public Report setModule(java.lang.String CODE_MODULE) {
        this.CODE_MODULE = CODE_MODULE;
        return this;
    }

    public Report setReportId(java.lang.String REPORT_ID) {
        this.REPORT_ID = REPORT_ID;
        return this;
    }

    /**
     * Several setter names differ from the field they fill: setMobilApi writes APP_ID and
     * setClientOs writes PHONE_VERSION. Gson's default naming uses the field names as the JSON
     * keys.
     */
    public Report setMobilApi(java.lang.String APP_ID) {
        this.APP_ID = APP_ID;
        return this;
    }

    public Report setClientOs(java.lang.String PHONE_VERSION) {
        this.PHONE_VERSION = PHONE_VERSION;
        return this;
    }

    public Report setClientAppVersion(java.lang.String APP_VERSION) {
        this.APP_VERSION = APP_VERSION;
        return this;
    }

    public Report setClientDeviceName(java.lang.String PHONE_MODEL) {
        this.PHONE_MODEL = PHONE_MODEL;
        return this;
    }

    public Report setPhoneId(java.lang.String PHONE_ID) {
        this.PHONE_ID = PHONE_ID;
        return this;
    }

    public Report setHost(java.lang.String ENV_HOST) {
        this.ENV_HOST = ENV_HOST;
        return this;
    }

    public Report setDeviceSN(java.lang.String ENV_SN) {
        this.ENV_SN = ENV_SN;
        return this;
    }

    public Report setDeviceName(java.lang.String ENV_NAME) {
        this.ENV_NAME = ENV_NAME;
        return this;
    }

    public Report setMessage(java.lang.String CODE_MESSAGE) {
        this.CODE_MESSAGE = CODE_MESSAGE;
        return this;
    }

    public Report setSend(@NotNull()
    boolean isSend) {
        this.isSend = isSend;
        return this;
    }

    public void Send() {
        if (isSend) {
            // Posts the shared report as JSON on a background thread
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // A new Gson is built on every send. excludeFieldsWithoutExposeAnnotation
                    // drops isSend and any other field without @Expose.
                    String json = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()
                            .toJson(ReportSinglton.report);
                    OkHttpClient client = new OkHttpClient();
                    RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
                    Request request = new Request.Builder().url("https://reporting.example/").post(body).build();
                    try {
                        // The call blocks this worker thread, not the caller, and the response
                        // body is read fully and then discarded. An IOException is only printed,
                        // so Send gives the caller no sign of success or failure.
                        client.newCall(request).execute().body().string();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }
}
