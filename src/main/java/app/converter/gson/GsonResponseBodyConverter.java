/*
 * Parses one response body with the adapter for the declared type and rejects any text left after
 * that value; the factory builds one per response type from the shared Gson and that type's
 * adapter.
 */
package app.converter.gson;

import retrofit2.Converter;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;

import okhttp3.ResponseBody;

/**
 * <p>
 *     将{@link ResponseBody}的JSON数据响应内容，转到具体的类型对象实例或数组的辅助类。
 * </p>
 *
 * @param <T> 转换的泛型
 */
final class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private final TypeAdapter<T> adapter;

    GsonResponseBodyConverter(final Gson gson, final TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert(final ResponseBody value) throws IOException {
        // The reader comes from Gson so it picks up the settings configured on that Gson instance.
        final JsonReader jsonReader = gson.newJsonReader(value.charStream());
        try {
            final T result = adapter.read(jsonReader);
            // After one value is read, a trailing token such as the second object in "{}{}" makes
            // peek return something other than END_DOCUMENT, and the conversion fails.
            if (jsonReader.peek() != JsonToken.END_DOCUMENT) {
                throw new JsonIOException("JSON document was not fully consumed.");
            }

            return result;
        } finally {
            // The body is closed on every path, including a parse failure.
            value.close();
        }
    }
}
