/*
 * Retrofit converter factory backed by one Gson instance. Request bodies are serialized to JSON
 * using the declared parameter type, and response bodies are parsed into the declared return type.
 * Parsing reads the whole body as a string and throws KJJApiException on trailing content or a
 * null result.
 */
package com.pelvalin.http.net;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.io.StringReader;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * 请求参数对象用 Gson 转成 JSON 请求体；响应用 Gson 解析成声明的类型。
 * 不论 code 是多少都交给订阅者（由 presenter 判断 200/300/400 等），
 * 只有空的或不是 JSON 的响应才抛出 {@link KJJApiException}，走 onError。
 */
public class ResponseConverterFactory extends Converter.Factory {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private static final String BAD_DATA = "服务器返回数据异常";

    private final Gson gson;

    private ResponseConverterFactory(Gson gson) {
        this.gson = gson;
    }

    public static ResponseConverterFactory create() {
        return new ResponseConverterFactory(new Gson());
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(final Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        return new Converter<Object, RequestBody>() {
            @Override
            public RequestBody convert(Object value) {
                // Serializing with the declared type instead of the value's runtime class keeps
                // generic parameters such as list element types.
                return RequestBody.create(JSON, gson.toJson(value, type));
            }
        };
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(final Type type, Annotation[] annotations, Retrofit retrofit) {
        // The adapter is looked up once here and reused by every convert call of this converter.
        final TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody value) throws IOException {
                Object result;
                try {
                    JsonReader reader = new JsonReader(new StringReader(value.string()));
                    result = adapter.read(reader);
                    // Anything after the first JSON value, for example {"code":200}{"x":1}, sets
                    // the result to null so it fails below instead of passing half a body.
                    if (reader.peek() != JsonToken.END_DOCUMENT) {
                        result = null;
                    }
                } catch (IOException | RuntimeException e) {
                    // Read errors and Gson's syntax errors, which are RuntimeExceptions, both
                    // become KJJApiException, with the original exception passed along.
                    throw new KJJApiException(BAD_DATA, e);
                }
                // A literal JSON null parses to null without throwing, so it is rejected here
                // along with the trailing-content case.
                if (result == null) {
                    throw new KJJApiException(BAD_DATA);
                }
                return result;
            }
        };
    }
}
