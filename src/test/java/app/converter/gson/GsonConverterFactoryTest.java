/*
 * These tests check the request and response converters of the GsonConverterFactory in this
 * package through a Retrofit instance. Maps go out as compact JSON and come back as maps, and a
 * body with content after its first JSON value must be refused.
 */
package app.converter.gson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.google.gson.JsonIOException;

import java.lang.annotation.Annotation;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okio.Buffer;
import org.junit.Test;
import retrofit2.Converter;
import retrofit2.Retrofit;

public class GsonConverterFactoryTest {
    /**
     * The base URL is never contacted, because the tests only ask Retrofit for converters and call
     * them directly.
     */
    private final Retrofit retrofit = new Retrofit.Builder().baseUrl("http://127.0.0.1/")
            .addConverterFactory(GsonConverterFactory.create()).build();

    @Test
    public void requestAndResponseBodiesGoThroughGson() throws Exception {
        // requestBodyConverter returns a wildcard-typed converter, so the unchecked cast is needed
        // to pass a plain Object to convert.
        @SuppressWarnings("unchecked")
        Converter<Object, RequestBody> request = (Converter<Object, RequestBody>) retrofit.requestBodyConverter(Map.class, new Annotation[0], new Annotation[0]);
        Buffer sent = new Buffer();
        // The Integer 1 must be written as 1, not 1.0, for the exact text comparison to hold.
        request.convert(java.util.Collections.singletonMap("a", 1)).writeTo(sent);
        assertEquals("{\"a\":1}", sent.readUtf8());

        Converter<ResponseBody, Object> response = retrofit.responseBodyConverter(Map.class, new Annotation[0]);
        Map<?, ?> map = (Map<?, ?>) response.convert(ResponseBody.create(MediaType.get("application/json"), "{\"b\":\"x\"}"));
        assertEquals("x", map.get("b"));
    }

    @Test
    public void responseWithTrailingValueIsRefused() throws Exception {
        // Converters are built per call, so each test asks Retrofit for its own.
        Converter<ResponseBody, Object> response = retrofit.responseBodyConverter(Map.class, new Annotation[0]);
        try {
            response.convert(ResponseBody.create(MediaType.get("application/json"), "{} {}"));
            // fail() throws an AssertionError, which the catch below does not catch, so a normal
            // return from convert fails the test.
            fail();
        } catch (JsonIOException | java.io.IOException expected) {
        }
    }
}
