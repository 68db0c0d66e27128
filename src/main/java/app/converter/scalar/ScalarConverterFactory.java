/*
 * Lets Retrofit send and receive strings, primitives and boxed primitives as raw text. On the
 * request side every supported type maps to the one shared text converter, while on the response
 * side each primitive and wrapper pair maps to its own parser in ScalarResponseConverters. Any
 * other type gets null, which makes Retrofit ask the next registered factory, so registration
 * order decides which factory handles a type that several could convert, such as String.
 */
package app.converter.scalar;

import retrofit2.Converter;
import retrofit2.Retrofit;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import javax.annotation.Nullable;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * <p>
 *     针对基本类型提供转换功能的工厂类实现。
 * </p>
 */
public final class ScalarConverterFactory extends Converter.Factory {

    /**
     * <p>
     *     获得一个通过工厂方式创建的基本类型转换对象{@link ScalarConverterFactory}实例。
     * </p>
     *
     * @return 基本类型转换工厂，{@link ScalarConverterFactory}类型的对象实例
     */
    public static ScalarConverterFactory create() {
        return new ScalarConverterFactory();
    }

    private ScalarConverterFactory() {
        // Not publicly instantiable.
    }

    @Override @Nullable
    public Converter<?, RequestBody> requestBodyConverter(
            final Type type, final Annotation[] parameterAnnotations,
            final Annotation[] methodAnnotations, final Retrofit retrofit) {
        // Types are compared by identity, so only these exact Class objects match; a parameterized
        // type or any other class falls through to null. Primitive and wrapper forms are both
        // listed because a parameter may be declared either way, for example int or Integer.
        if (type == String.class
                || type == boolean.class
                || type == Boolean.class
                || type == byte.class
                || type == Byte.class
                || type == char.class
                || type == Character.class
                || type == double.class
                || type == Double.class
                || type == float.class
                || type == Float.class
                || type == int.class
                || type == Integer.class
                || type == long.class
                || type == Long.class
                || type == short.class
                || type == Short.class) {
            // The same instance serves all of these types because each one is written with
            // String.valueOf.
            return ObjectToStringConverter.INSTANCE;
        }

        // Null means this factory does not handle the type, so Retrofit moves on to the next
        // converter factory.
        return null;
    }

    @Override @Nullable
    public Converter<ResponseBody, ?> responseBodyConverter(final Type type,
                                                    final Annotation[] annotations,
                                                    final Retrofit retrofit) {
        // Each branch pairs a primitive with its wrapper, so a method returning int and one
        // returning Integer both get IntegerConverter.
        if (type == String.class) {
            return ScalarResponseConverters.StringConverter.INSTANCE;
        } else if (type == Boolean.class || type == boolean.class) {
            return ScalarResponseConverters.BooleanConverter.INSTANCE;
        } else if (type == Byte.class || type == byte.class) {
            return ScalarResponseConverters.ByteConverter.INSTANCE;
        } else if (type == Character.class || type == char.class) {
            return ScalarResponseConverters.CharacterConverter.INSTANCE;
        } else if (type == Double.class || type == double.class) {
            return ScalarResponseConverters.DoubleConverter.INSTANCE;
        } else if (type == Float.class || type == float.class) {
            return ScalarResponseConverters.FloatConverter.INSTANCE;
        } else if (type == Integer.class || type == int.class) {
            return ScalarResponseConverters.IntegerConverter.INSTANCE;
        } else if (type == Long.class || type == long.class) {
            return ScalarResponseConverters.LongConverter.INSTANCE;
        } else if (type == Short.class || type == short.class) {
            return ScalarResponseConverters.ShortConverter.INSTANCE;
        }

        // As for requests, types such as byte[] or custom classes are left to the next factory.
        return null;
    }
}
