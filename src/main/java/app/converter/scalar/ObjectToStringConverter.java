/*
 * Turns any value into a plain-text UTF-8 request body through String.valueOf;
 * ScalarConverterFactory uses it for strings, primitives and their wrappers.
 */
package app.converter.scalar;

import retrofit2.Converter;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * <p>
 *     将任意的数据对象转为文本的转换器实现类。
 * </p>
 *
 * @param <T> 类型参数
 */
final class ObjectToStringConverter<T> implements Converter<T, RequestBody> {
    /**
     * One stateless instance, typed as Object so it can serve every supported request type.
     */
    static final ObjectToStringConverter<Object> INSTANCE = new ObjectToStringConverter<>();

    private static final MediaType PLAIN_TEXT = MediaType.get("text/plain; charset=UTF-8");

    private ObjectToStringConverter() {
        // Not publicly instantiable.
    }


    @Override
    public RequestBody convert(final T value) {
        return toRequestBody(value);
    }

    public RequestBody toRequestBody(final T value) {
        // String.valueOf writes a null value as the text "null" instead of throwing.
        return RequestBody.create(PLAIN_TEXT, String.valueOf(value));
    }
}
