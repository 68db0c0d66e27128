/*
 * Plugs Gson into Retrofit so that request and response bodies of any declared type are converted
 * through Gson type adapters. The create methods build the factory, and every converter it hands
 * out shares the single Gson it holds. For each type Retrofit asks about, the factory looks up the
 * adapter for that exact type and pairs it with the shared Gson in a request or response
 * converter.
 */
package app.converter.gson;

import retrofit2.Converter;
import retrofit2.Retrofit;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * <p>
 *     通过{@link Gson}实例，提供对JSON数据解析的转换工厂类。
 * </p>
 */
public final class GsonConverterFactory extends Converter.Factory {

    /**
     * Uses a default-configured Gson; the other create method accepts a custom one.
     */
    public static GsonConverterFactory create() {
        return create(new Gson());
    }

    public static GsonConverterFactory create(final Gson gson) {
        // Rejecting null here makes a missing Gson fail at setup rather than on the first
        // conversion.
        if (gson == null) {
            throw new NullPointerException("gson == null");
        }
        return new GsonConverterFactory(gson);
    }

    private final Gson gson;

    private GsonConverterFactory(final Gson gson) {
        this.gson = gson;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(final Type type,
                                                    final Annotation[] annotations, final Retrofit retrofit) {
        // TypeToken.get keeps generic arguments, so List<User> gets an adapter for User elements
        // rather than for a raw List.
        final TypeAdapter<?> adapter = gson.getAdapter(
                TypeToken.get(type));
        return new GsonResponseBodyConverter<>(gson, adapter);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(final Type type,
                                                  final Annotation[] parameterAnnotations,
                                                  final Annotation[] methodAnnotations,
                                                  final Retrofit retrofit) {
        final TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonRequestBodyConverter<>(gson, adapter);
    }
}
