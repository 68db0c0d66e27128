/*
 * Sends requests to a remote server through either the Android port of Apache HttpClient or
 * OkHttp, as chosen by PMEngine.choise_lib, and turns the replies into BaseResponse subclasses.
 * Request objects are serialized to JSON with Gson. Each public method picks a transport, gets an
 * ApiReply holding the body and HTTP status, and passes it to GetResponseObject, which checks the
 * status and the response code. Failures reach the optional BaseEvents listener as negative codes
 * with messages. The static access_token and the static Apache client are shared by all instances.
 */
package ru.elsatra.PMCore.Network.Rest;

import android.os.Build;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.NoHttpResponseException;
import cz.msebera.android.httpclient.StatusLine;
import cz.msebera.android.httpclient.client.HttpRequestRetryHandler;
import cz.msebera.android.httpclient.client.methods.CloseableHttpResponse;
import cz.msebera.android.httpclient.client.methods.HttpPost;
import cz.msebera.android.httpclient.config.Registry;
import cz.msebera.android.httpclient.config.RegistryBuilder;
import cz.msebera.android.httpclient.conn.socket.ConnectionSocketFactory;
import cz.msebera.android.httpclient.conn.ssl.SSLConnectionSocketFactory;
import cz.msebera.android.httpclient.entity.ByteArrayEntity;
import cz.msebera.android.httpclient.entity.StringEntity;
import cz.msebera.android.httpclient.impl.client.CloseableHttpClient;
import cz.msebera.android.httpclient.impl.client.HttpClients;
import cz.msebera.android.httpclient.impl.conn.BasicHttpClientConnectionManager;
import cz.msebera.android.httpclient.impl.conn.SystemDefaultDnsResolver;
import cz.msebera.android.httpclient.protocol.HttpContext;
import cz.msebera.android.httpclient.ssl.SSLContexts;
import cz.msebera.android.httpclient.util.EntityUtils;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;

import okhttp3.ConnectionSpec;
import okhttp3.Dns;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.TlsVersion;

import ru.elsatra.PMCore.Helpers.BuildHelper;
import ru.elsatra.PMCore.Helpers.ClientParams;
import ru.elsatra.PMCore.Logger;
import ru.elsatra.PMCore.Network.Rest.Models.Responses.BaseResponse;
import ru.elsatra.PMCore.Network.Rest.Models.Tls12SocketFactory;
import ru.elsatra.PMCore.PMEngine;

/**
 * Ядро WebService, запросы, ответы
 */
public class BaseWebService {
    /**
     * Media type of the body in SendPost_okhttp, so OkHttp sends the serialized JSON as UTF-8
     * application/json.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private final ScheduledExecutorService executor = Executors.newScheduledThreadPool(1);
    /**
     * Listener for error codes. Every notification checks it for null first, so requests still run
     * without a listener and fail silently.
     */
    public IBaseWebEvents BaseEvents;
    /**
     * When address and kabuki are both non-null, the OkHttp send methods copy them over
     * baseAddress and kabukiAddress before building a request. If either is null, the
     * constructor's values remain.
     */
    public String address;
    public String kabuki;
    /**
     * Static, so a token set through any instance applies to all of them. When non-null it becomes
     * a Bearer Authorization header on JSON posts and GETs. Raw posts never send it.
     */
    protected static String access_token;
    private String baseAddress;
    private String kabukiAddress;
    /**
     * Static, but every constructor assigns it, so Apache requests from all instances go through
     * the client built by the most recently constructed instance.
     */
    private static CloseableHttpClient client;
    /**
     * Holds a single connection at a time, and only the https scheme is registered. An overlapping
     * Apache request makes the manager throw IllegalStateException, which handleException reports
     * as -1002.
     */
    BasicHttpClientConnectionManager connManager;

    public BaseWebService() {
        // Takes the server addresses from BuildHelper.
        this(BuildHelper.Server, BuildHelper.kabukiServer);
    }
    public BaseWebService(String baseAddress, String kabukiAddress)
    {
        this.baseAddress=baseAddress;
        this.kabukiAddress=kabukiAddress;

        SystemDefaultDnsResolver systemDefaultDnsResolver = new SystemDefaultDnsResolver();

        SSLContext sslcontext = null;
        try {
            sslcontext = SSLContexts.custom()
                    .useProtocol("TLS")
                    .build();
        } catch (NoSuchAlgorithmException  e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }
        // Limits the Apache path to TLSv1.2. The null cipher list keeps the platform defaults, and
        // the default hostname verifier checks the certificate against the host.
        SSLConnectionSocketFactory socketFactory = new SSLConnectionSocketFactory (
                sslcontext,
                new String[] { "TLSv1.2" },
                null,
                SSLConnectionSocketFactory.getDefaultHostnameVerifier());
        Registry<ConnectionSocketFactory> socketFactoryRegistry = RegistryBuilder.<ConnectionSocketFactory>create()
                .register("https", socketFactory).build();
        connManager = new BasicHttpClientConnectionManager(socketFactoryRegistry, null, null, systemDefaultDnsResolver);

        // Retries only on NoHttpResponseException, where the server closed the connection without
        // replying. Calls with steps 1, 2 and 3 return true and step 4 returns false, so a request
        // gets at most three retries after the first attempt. Any other IOException fails at once.
        HttpRequestRetryHandler httpRequestRetryHandler=new HttpRequestRetryHandler()
        {
            @Override public boolean retryRequest(IOException exception, int step, HttpContext context)
            {
                if (step > 3) {
                    // Do not retry if over max retry count,
                    Logger.Companion.d("BaseWebService", "PMCore Maximum tries reached for client http pool (NoHttpResponseException)");
                    return false;
                }
                if (exception instanceof NoHttpResponseException) {
                    Logger.Companion.d("BaseWebService", "PMCore No response from server on " + step + " call (NoHttpResponseException)");
                    // Retry if the server dropped connection on us
                    return true;
                }

                return false;
            }
        };
        // The retry handler and the single-connection manager are both attached here, so they
        // govern every Apache request.
        client = HttpClients.custom().setRetryHandler(httpRequestRetryHandler).setConnectionManager(connManager).build();
    }

    /**
     * Writes the shared static token. Passing null stops later posts from adding Authorization and
     * makes Get_okhttp remove the header.
     */
    public void set_access_token(String access_token)
    {

        BaseWebService.access_token = access_token;
    }

    /**
     * Always uses OkHttp, whatever choise_lib says. Uri is used as a complete URL and is not
     * joined to baseAddress. ServerToken is false, so bad replies fire no events, and Get_okhttp
     * swallows transport errors too. The caller only ever sees null.
     */
    public <T extends BaseResponse> T GetProcess(String Uri, Class<T> someClass)
    {
        ApiReply reply = Get_okhttp(Uri);
        if(reply!=null){
            return GetResponseObject(reply, someClass,false);
        }
        return null;
    }

    /**
     * Посылает POST запрос и возвращает результат в виде обьекта
     * @param Uri - ссылка
     * @param objectToPost - обьект который будет добавлен в тело запроса
     * @param someClass - бери это из KeyClass.class например
     * @return результат запроса в виде обьект
     */
    public <T extends BaseResponse> T SendPostAndProcess(String Uri, Object objectToPost, Class<T> someClass)
    {
        // Gson turns a null object into the text "null", which is then sent as the body.
        String BodyRequest=new Gson().toJson(objectToPost);
        if (BuildHelper.isDev) {
            Logger.Companion.d("BaseWebService", BodyRequest);
        }
        ApiReply reply;
        // The apache case and the default case take the same path. The okhttp case passes an empty
        // status, so no x-transaction-status header is added.
        switch (PMEngine.choise_lib){
            case apache:
                 reply = SendPost(Uri, BodyRequest);
                break;
            case okhttp:
                 reply = SendPost_okhttp(Uri, BodyRequest,"");
                break;
            default:
                 reply = SendPost(Uri, BodyRequest);
                break;
        }
        // A null reply means the transport failed, and handleException has already reported it.
        if(reply!=null){
            if (BuildHelper.isDev) {
                Logger.Companion.d("BaseWebService", reply.data);
            }
            return GetResponseObject(reply, someClass,true);
        }
        return null;
    }

    /**
     * Посылает POST запрос и возвращает результат в виде обьекта
     * @param Uri - ссылка
     * @param objectToPost - обьект который будет добавлен в тело запроса
     * @param someClass - бери это из KeyClass.class например
     * @return результат запроса в виде обьект
     */
    public <T extends BaseResponse> T SendPostAndProcess(String Uri, String Status, Object objectToPost, Class<T> someClass)
    {
        // Status becomes the x-transaction-status header only on the OkHttp path; the Apache path
        // drops it.
        String BodyRequest=new Gson().toJson(objectToPost);
        if (BuildHelper.isDev) {
            Logger.Companion.d("BaseWebService", BodyRequest);
        }
        ApiReply reply;
        switch (PMEngine.choise_lib){
            case apache:
                reply = SendPost(Uri, BodyRequest);
                break;
            case okhttp:
                reply = SendPost_okhttp(Uri, BodyRequest,Status);
                break;
            default:
                reply = SendPost(Uri, BodyRequest);
                break;
        }
        if(reply!=null){
            if (BuildHelper.isDev) {
                Logger.Companion.d("BaseWebService", reply.data);
            }
            return GetResponseObject(reply, someClass,true);
        }
        return null;
    }

    /**
     * Works as a decision table. A status outside the accepted set gives -1009. An accepted status
     * with an empty body gives -1001. Invalid JSON gives -1000. A parsed code other than 0 or 3 is
     * reported with the server's own message. Bodies are parsed even for 400, 401, 422 and 500,
     * because the server's code and message come from the JSON. Example: status 500 with body
     * {"code":5,"message":"x"} fires (5,"x") and returns null. Events fire only when ServerToken
     * is true.
     */
    private <T extends BaseResponse> T  GetResponseObject(ApiReply reply, Class<T> someClass,boolean ServerToken)
    {
        if (reply == null || CheckHTTPStatus(reply.status))
        {
            if (reply != null && reply.data != null && !reply.data.isEmpty()) {
                T ret = null;
                if (BuildHelper.isDev) {
                    Logger.Companion.d("BaseWebService", reply.data + " status "+reply.status);
                }
                try {
                    // The date pattern ends in Z, so dates must carry a numeric offset such as
                    // +0300 to parse.
                    ret = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").create().fromJson(reply.data, someClass);
                } catch (JsonSyntaxException | IllegalStateException e) {
                    e.printStackTrace();
                    if (BaseEvents != null && ServerToken)
                        BaseEvents.OnEventOccured(-1000, "Некорректный ответ от сервера");
                    return null;
                }
                // Gson returns null for a body such as "null", which is reported as an empty
                // response.
                if (ret == null)
                {
                    if (BaseEvents != null && ServerToken)
                        BaseEvents.OnEventOccured(-1001, "Ошибка интернет подключения (пустой ответ)");
                    return null;
                }
                // Codes 0 and 3 both count as success, and the object is returned to the caller.
                if(ret.code!=0 && ret.code!=3)
                {
                    if (BaseEvents != null && ServerToken) BaseEvents.OnEventOccured(ret.code, ret.message);
                    return null;
                }
                return ret;
            }
            else
            {
                if (BaseEvents != null && ServerToken)
                    BaseEvents.OnEventOccured(-1001, "Ошибка интернет подключения");
                return null;
            }
        }

        // Reached only for a non-null reply whose status is outside CheckHTTPStatus, e.g. 404
        // fires -1009 with "статус 404" in the message.
        if (BaseEvents != null && ServerToken) BaseEvents.OnEventOccured(-1009, "Ошибка интернет подключения (статус " + reply.status + ")");
        return null;
    }

    /**
     * Посылает RAW(массив байт) POST запрос и возвращает результат в виде обьекта
     * @param Uri - ссылка
     * @param objectToPost - RAW
     * @param someClass - бери это из KeyClass.class например
     * @return результат запроса в виде обьект
     */
    public <T extends BaseResponse> T SendRawPostAndProcess(String Uri, byte[] objectToPost, Class<T> someClass)
    {
        if (BuildHelper.isDev) {
            Logger.Companion.d("BaseWebService", "PMCore SendRawPostAndProcess POST Uri " + Uri);
        }
        ApiReply reply=null;
        switch (PMEngine.choise_lib){
            case apache:
                reply = SendRawPost(Uri, objectToPost);
                break;
            case okhttp:
                reply = SendRawPost_okhttp(Uri,objectToPost);
                break;
            default:
                reply = SendRawPost(Uri, objectToPost);
                break;
        }
        if(reply!=null){
            return GetResponseObject(reply, someClass,true);
        }
        // On a null reply this fires -1001 in addition to whatever handleException already
        // reported for the same failure.
        if (BaseEvents != null)
            BaseEvents.OnEventOccured(-1001, "Ошибка интернет подключения");

        return null;

    }

    private ApiReply SendPost(String Uri, String BodyRequest)
    {
        return ExecutePostQuery(makePostQuery(Uri, BodyRequest));
    }


    /**
     * Maps the exception type to an event code: IOException is -1001, IllegalStateException -1002,
     * InterruptedException -1007, ExecutionException -1005, NullPointerException -1003. Any other
     * type is only printed, with no event.
     */
    private void handleException(Exception e) {
        e.printStackTrace();
        if(e instanceof IOException)
        {
            if (BaseEvents != null)
                BaseEvents.OnEventOccured(-1001, "Ошибка интернет подключения");
        }
        else if (e instanceof IllegalStateException)
        {
            if (BaseEvents != null)
                BaseEvents.OnEventOccured(-1002, "Ошибка: Предыдущий запрос ещё выполняется");
        }
        else if (e instanceof InterruptedException)
        {
            if (BaseEvents != null)
                BaseEvents.OnEventOccured(-1007, "Ошибка интернет подключения");
        }
        else if (e instanceof ExecutionException)
        {
            if (BaseEvents != null)
                BaseEvents.OnEventOccured(-1005, "Ошибка интернет подключения");
        }
        else if (e instanceof NullPointerException)
        {
            if (BaseEvents != null)
                BaseEvents.OnEventOccured(-1003, "Ошибка интернет подключения (пустой ответ).");
        }
    }

    /**
     * The raw variant sets no Authorization or Content-type header; the body is the bytes as
     * given.
     */
    private HttpPost makePostQuery(String Uri, byte[] RawRequest) {
        HttpPost httppost = new HttpPost(baseAddress + Uri);
        httppost.setEntity(new ByteArrayEntity(RawRequest));
        return httppost;
    }

    private HttpPost makePostQuery(String Uri, String BodyRequest) {
        HttpPost httppost = new HttpPost(baseAddress + Uri);
        if (access_token != null) {
            httppost.setHeader("Authorization", "Bearer " + access_token);
        }
        httppost.setHeader("Content-type", "application/json");
        // Encodes the JSON as UTF-8, and the header above marks it as JSON.
        httppost.setEntity(new StringEntity(BodyRequest, "UTF8"));

        if (BuildHelper.isDev) {
            Logger.Companion.d("BaseWebService", "PMCore SendPost POST: path\n " + httppost.getURI() + ", \nrequest: " + BodyRequest);
        }
        return httppost;
    }

    private ApiReply SendRawPost(String Uri, byte[] objectToPost)
    {
        if (BuildHelper.isDev) {
            Logger.Companion.d("BaseWebService", "PMCore SendRawPost POST Uri " + Uri);
        }
        // Shares the Apache client, so raw posts also go through the retry handler and the single
        // connection.
        return ExecutePostQuery(makePostQuery(Uri, objectToPost));
    }

    /**
     * Sends the bytes as text/plain with no token or client headers. Unlike the other OkHttp
     * methods, it applies only the address and kabuki override and ignores the PMEngine
     * development addresses.
     */
    private ApiReply SendRawPost_okhttp(String Uri, byte[] objectToPost) {

        if(address!=null && kabuki!=null){
            baseAddress=address;
            kabukiAddress=kabuki;
        }
        final MediaType TEXT = MediaType.parse("text/plain; charset=utf-8");
        Logger.Companion.d("BaseWebService","PMCore using server:"+baseAddress);
        Logger.Companion.d("BaseWebService","PMCore using kabuki:"+kabukiAddress);
        Request request = new Request.Builder()
                .url(baseAddress+Uri)
                .post(RequestBody.create(TEXT,objectToPost))
                .build();
                Response responses = null;
                int status=0;
        try {
            // A new OkHttp client is built for each call.
            responses = getNewHttpClient().newCall(request).execute();
        } catch (IOException e) {
            handleException(e);
            return null;
        }
        try {
            status=responses.code();
        } catch (NullPointerException e) {
            handleException(e);
            return null;
        }
        try {
            // string() reads the whole body into memory and closes it. Any HTTP status is accepted
            // here and judged later in GetResponseObject.
            return new ApiReply(responses.body().string(),status);
        } catch (IOException e) {
            handleException(e);
            return null;
        }
    }



    /**
     * Reads the whole entity as a string, releases it and closes the response before building the
     * reply. A response with no entity makes EntityUtils.toString throw IllegalArgumentException,
     * which handleException only prints.
     */
    private ApiReply ExecutePostQuery(HttpPost httppost) {
                java.lang.CharSequence s = null;
                try {
                    CloseableHttpResponse response = client.execute(httppost);
                    HttpEntity ent = response.getEntity();
                    StatusLine stat = response.getStatusLine();
                    //Тело
                    s = EntityUtils.toString(ent);
                    EntityUtils.consume(ent);
                    response.close();
                    return new ApiReply(s.toString(), stat.getStatusCode());
                } catch (Exception e) {
                    handleException(e);
                    return null;
                }
    }

    private static OkHttpClient.Builder enableTls12OnPreLollipop(OkHttpClient.Builder client) {
        // Covers API levels 16 to 21 inclusive. Level 22 and above skip this block and keep the
        // platform TLS setup.
        if (Build.VERSION.SDK_INT >= 16 && Build.VERSION.SDK_INT < 22) {
            try {
                SSLContext sc = SSLContext.getInstance("TLSv1.2");
                sc.init(null, null, null);
                // Wraps the TLSv1.2 context's socket factory in Tls12SocketFactory for the pre-22
                // sockets.
                client.sslSocketFactory(new Tls12SocketFactory(sc.getSocketFactory()));

                ConnectionSpec cs = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                        .tlsVersions(TlsVersion.TLS_1_2)
                        .build();

                // Specs are tried in order: modern suites limited to TLS 1.2, then the broader
                // compatible set, then cleartext for http URLs.
                List<ConnectionSpec> specs = new ArrayList<>();
                specs.add(cs);
                specs.add(ConnectionSpec.COMPATIBLE_TLS);
                specs.add(ConnectionSpec.CLEARTEXT);
                client.connectionSpecs(specs);
            } catch (Exception e) {
                // On failure the builder is returned with whatever settings were already applied.
                Logger.Companion.e("BaseWebService","OkHttpTLSCompat Error while setting TLS 1.2 "+ e);
            }
        }

        return client;
    }

    /**
     * Builds a fresh client on every call, so no connection pool or cache is shared between
     * requests. PMEngine.getSSL() selects the branch that also applies the pre-22 TLS 1.2 setup.
     * Both branches use 35-second connect, write and read timeouts and turn off OkHttp's own retry
     * on connection failure.
     */
    private OkHttpClient getNewHttpClient() {
        if(PMEngine.getSSL()) {
            return enableTls12OnPreLollipop(new OkHttpClient.Builder()
                    .followRedirects(true)
                    .followSslRedirects(true)
                    .retryOnConnectionFailure(false)
                    .cache(null)
                    .connectTimeout(35, TimeUnit.SECONDS)
                    .writeTimeout(35, TimeUnit.SECONDS)
                    .readTimeout(35, TimeUnit.SECONDS)
                    .dns(Dns.SYSTEM)).build();
        }
        return new OkHttpClient.Builder()
                .followRedirects(true)
                .retryOnConnectionFailure(false)
                .cache(null)
                .connectTimeout(35, TimeUnit.SECONDS)
                .writeTimeout(35, TimeUnit.SECONDS)
                .readTimeout(35, TimeUnit.SECONDS)
                .dns(Dns.SYSTEM)
                .build();
    }

    /**
     * Resolves the server address in order: constructor value, then the address and kabuki fields,
     * then PMEngine's addresses in development builds, with the last match winning. Example: with
     * both overrides set in a development build, the URL is PMEngine.getAddress() plus Uri.
     */
    private ApiReply SendPost_okhttp(String Uri, String BodyRequest, String Status)
    {
        RequestBody body = RequestBody.create(JSON, BodyRequest);
        if(address!=null && kabuki!=null){
            baseAddress=address;
            kabukiAddress=kabuki;
        }
        if(BuildHelper.isDev && PMEngine.getAddress()!=null && PMEngine.getKabuki()!= null){
            baseAddress=PMEngine.getAddress();
            kabukiAddress=PMEngine.getKabuki();
        }
        ClientParams param=new ClientParams();
        Logger.Companion.d("BaseWebService","PMCore using server:"+baseAddress);
        Logger.Companion.d("BaseWebService","PMCore using kabuki:"+kabukiAddress);
        Request.Builder request = null;
        // Both branches send the same client headers; a non-empty Status only adds
        // x-transaction-status.
        if (!Status.isEmpty()) {
             request = new Request.Builder()
                    .url(baseAddress+Uri)
                    .post(body)
                    .header("Content-type", "application/json")
                    .header("phoneId",ClientParams.phoneId)
                    .header("client-os", param.get_client_os())
                     .header("client-app-version", param.get_client_app_version())
                     .header("client-device-name", param.get_client_device_name())
                     .header("x-transaction-status", Status);
        }else {
             request = new Request.Builder()
                    .url(baseAddress+Uri)
                    .post(body)
                    .header("Content-type", "application/json")
                    .header("phoneId",ClientParams.phoneId)
                    .header("client-os", param.get_client_os())
                     .header("client-app-version", param.get_client_app_version())
                     .header("client-device-name", param.get_client_device_name());

        }
        // Added after the builder is complete, so a null token leaves the request without
        // Authorization.
        if (access_token != null) {
            request.header("Authorization", "Bearer " + access_token);
        }
        try {
            Response response=getNewHttpClient().newCall(request.build()).execute();
            // Returns the reply for any status code. A missing body shows up as
            // NullPointerException and is reported as -1003.
            return new ApiReply(response.body().string(),response.code());
        } catch (NullPointerException | IOException e) {
            handleException(e);
            return null;
        }
    }
    /**
     * The address overrides only affect the logged values; the request goes to Uri as given.
     */
    private ApiReply Get_okhttp(String Uri){
        ClientParams param=new ClientParams();
        if(address!=null && kabuki!=null){
            baseAddress=address;
            kabukiAddress=kabuki;
        }
        if(BuildHelper.isDev && PMEngine.getAddress()!=null && PMEngine.getKabuki()!= null){
            baseAddress=PMEngine.getAddress();
            kabukiAddress=PMEngine.getKabuki();
        }
        Logger.Companion.d("BaseWebService","PMCore using server:"+baseAddress);
        Logger.Companion.d("BaseWebService","PMCore using kabuki:"+kabukiAddress);
        // With a null token this first sets the header to "Bearer null", which the check below
        // removes.
        Request.Builder request=new Request.Builder()
                .url(Uri)
                .header("Authorization","Bearer "+access_token)
                .header("Content-type", "application/json")
                .header("phoneId",ClientParams.phoneId)
                .header("client-os", param.get_client_os())
                .header("client-app-version", param.get_client_app_version())
                .header("client-device-name", param.get_client_device_name())
                .get();
        // header() replaces the value set above rather than adding a second one, so the request
        // carries exactly one Authorization header or none.
        if (access_token != null) {
            request.header("Authorization", "Bearer " + access_token);
        } else {
            request.removeHeader("Authorization");
        }
        try {
            Response response=getNewHttpClient().newCall(request.build()).execute();
            Logger.Companion.d("Get_okhttp",response.toString());
            return new ApiReply(response.body().string(),response.code());
        } catch (NullPointerException | IOException e) {
            // Errors here fire no event and only return null, which GetProcess passes on.
            return null;
        }

    }
    /**
     * Only these five statuses count as usable replies, so a success such as 201 or 204 is
     * reported as -1009.
     */
    private boolean CheckHTTPStatus(int status)
    {
        return status==200 || status==400 || status==422 || status==401 || status==500;
    }

}
