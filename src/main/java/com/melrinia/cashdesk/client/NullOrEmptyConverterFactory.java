/*
 * Wraps the next response-body converter so that a body with a declared length of zero yields null
 * instead of reaching that converter.
 */
package com.melrinia.cashdesk.client;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

public class NullOrEmptyConverterFactory extends Converter.Factory {

  @Override public Converter<ResponseBody, ?> responseBodyConverter(Type type,
      Annotation[] annotations, Retrofit retrofit) {
    final Converter<ResponseBody, ?> delegate =
        retrofit.nextResponseBodyConverter(this, type, annotations);
    return new Converter<ResponseBody, Object>() {
      @Override
      public Object convert(ResponseBody body) throws IOException {
        // Only an explicit length of 0 matches; an unknown length, reported as -1, still goes to
        // the delegate.
        if (body.contentLength() == 0) {
          return null;
        }

        return delegate.convert(body);
      }
    };
  }
}
