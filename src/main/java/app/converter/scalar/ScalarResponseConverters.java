/*
 * Holds one stateless singleton converter per scalar type; each reads the whole response body as a
 * string and parses it, in most cases with the wrapper type's valueOf. ScalarConverterFactory
 * picks the converter by the declared response type. The integer parsers throw
 * NumberFormatException on any text that is not a plain decimal in range, including surrounding
 * whitespace, while Boolean maps any text other than "true", ignoring case, to false.
 */
package app.converter.scalar;

import retrofit2.Converter;

import java.io.IOException;

import okhttp3.ResponseBody;

/**
 * <p>
 *     将{@link ResponseBody}的数据，转化为基本类型或字符串的响应。
 * </p>
 */
final class ScalarResponseConverters {

    static final class ShortConverter implements Converter<ResponseBody, Short> {
        static final ShortConverter INSTANCE = new ShortConverter();

        @Override
        public Short convert(final ResponseBody value) throws IOException {
            // A value outside -32768..32767, such as "40000", throws instead of wrapping around.
            return Short.valueOf(value.string());
        }
    }

    static final class LongConverter implements Converter<ResponseBody, Long> {
        static final LongConverter INSTANCE = new LongConverter();

        @Override
        public Long convert(final ResponseBody value) throws IOException {
            // value.string() reads the entire body into memory and closes it before parsing.
            return Long.valueOf(value.string());
        }
    }

    static final class IntegerConverter implements Converter<ResponseBody, Integer> {
        static final IntegerConverter INSTANCE = new IntegerConverter();

        @Override
        public Integer convert(final ResponseBody value) throws IOException {
            return Integer.valueOf(value.string());
        }
    }

    static final class FloatConverter implements Converter<ResponseBody, Float> {
        static final FloatConverter INSTANCE = new FloatConverter();

        @Override
        public Float convert(final ResponseBody value) throws IOException {
            // Unlike the integer parsers, Float.valueOf ignores leading and trailing whitespace
            // and accepts forms such as "NaN" and "1e3".
            return Float.valueOf(value.string());
        }
    }

    static final class DoubleConverter implements Converter<ResponseBody, Double> {
        static final DoubleConverter INSTANCE = new DoubleConverter();

        @Override
        public Double convert(final ResponseBody value) throws IOException {
            return Double.valueOf(value.string());
        }
    }

    static final class CharacterConverter implements Converter<ResponseBody, Character> {
        static final CharacterConverter INSTANCE = new CharacterConverter();

        @Override
        public Character convert(final ResponseBody value) throws IOException {
            final String bodyString = value.string();
            // The body must be exactly one char: an empty body or "ab" throws IOException naming
            // the actual length, and a character outside the BMP is two chars and is rejected too.
            if (bodyString.length() != 1) {
                throw new IOException("Expected body of length 1 for Character conversion but was " + bodyString.length());
            }
            return bodyString.charAt(0);
        }
    }

    static final class ByteConverter implements Converter<ResponseBody, Byte> {
        static final ByteConverter INSTANCE = new ByteConverter();

        @Override
        public Byte convert(final ResponseBody value) throws IOException {
            // Parsed as a signed decimal, so "200" is outside -128..127 and throws.
            return Byte.valueOf(value.string());
        }
    }

    static final class BooleanConverter implements Converter<ResponseBody, Boolean> {
        static final BooleanConverter INSTANCE = new BooleanConverter();

        @Override
        public Boolean convert(final ResponseBody value) throws IOException {
            // This conversion never fails on content: "yes", "1" or an empty body all give false.
            return Boolean.valueOf(value.string());
        }
    }

    static final class StringConverter implements Converter<ResponseBody, String> {
        static final StringConverter INSTANCE = new StringConverter();

        @Override
        public String convert(final ResponseBody value) throws IOException {
            // Returns the text unchanged, decoded with the charset of the body's content type, or
            // UTF-8 if none is given.
            return value.string();
        }
    }
}
