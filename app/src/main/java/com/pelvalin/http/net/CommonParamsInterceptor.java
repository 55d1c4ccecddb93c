/*
 * Rewrites each outgoing OkHttp request using maps from three abstract hooks that a subclass
 * supplies. intercept copies the original request into a builder and adds the common headers. It
 * then branches on the method: a GET gets common query parameters, a form POST has its fields
 * merged with the hook's map, and a multipart POST gets common parts placed before its own. The
 * rebuilt request then goes down the chain. Other methods, and POST bodies that are neither form
 * nor multipart, receive only the headers.
 */
package com.pelvalin.http.net;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Desc: 对URL和body中的参数进行统一修改
 */
public abstract class CommonParamsInterceptor implements Interceptor {

    /**
     * 网络拦截器，在这里我们可以修改请求和响应
     */
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request oldRequest = chain.request();
        // 添加新的参数
        Request.Builder builder = oldRequest.newBuilder();
        builder.tag(builder.toString());

        Headers.Builder headerBuilder = oldRequest.headers().newBuilder();
        //添加公共请求头
        Map<String, String> headerMap = getHeaderMap();
        if (null != headerMap && !headerMap.isEmpty()) {
            for (Map.Entry<String, String> entry : headerMap.entrySet()) {
                // add appends rather than replaces, so a header already on the request keeps its
                // value and gains a second one.
                headerBuilder.add(entry.getKey(), entry.getValue());
            }

            //添加到request中
            Headers headers = headerBuilder.build();
            // The headers are replaced only when the map has entries; a null or empty map leaves
            // the original headers untouched.
            builder.headers(headers);
        }
        //处理URL中的公共参数
        if ("GET".equals(oldRequest.method())) {
            HttpUrl.Builder authorizedUrlBuilder = oldRequest.url()
                    .newBuilder();
            Map<String, String> queryParamMap = getQueryParamMap();
            if (null != queryParamMap && !queryParamMap.isEmpty()) {
                for (Map.Entry<String, String> entry : queryParamMap.entrySet()) {
                    // addQueryParameter appends, so a name already in the URL appears twice: ?a=1
                    // plus a=2 becomes ?a=1&a=2.
                    authorizedUrlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
                }

                //添加到request中
                builder.url(authorizedUrlBuilder.build());
            }
        } else if ("POST".equals(oldRequest.method())) {
            RequestBody body = oldRequest.body();
            if (body != null && body instanceof FormBody) {
                FormBody oldFormBody = (FormBody) body;
                //先将body中的参数保存到map中去
                HashMap<String, String> paramMap = new HashMap<>();
                // Copying into a HashMap keeps only the last value of a repeated field name and
                // does not keep the original field order in the rebuilt body.
                for (int i = 0; i < oldFormBody.size(); i++) {
                    paramMap.put(oldFormBody.name(i), oldFormBody.value(i));
                }
                //对body中的参数进行修改
                Map<String, String> formBodyParamMap = getFormBodyParamMap(paramMap);
                if(null != formBodyParamMap) {
                    // Hook values override existing fields: old {a=1} plus hook {a=2, b=3} gives
                    // a=2, b=3. A null hook result leaves the original body as it was.
                    paramMap.putAll(formBodyParamMap);
                    //然后再添加到新的Request中
                    FormBody.Builder formBodyBuilder = new FormBody.Builder();
                    for (Map.Entry<String, String> entry : paramMap.entrySet()) {
                        formBodyBuilder.add(entry.getKey(), entry.getValue());
                    }
                    builder.method(oldRequest.method(), formBodyBuilder.build());
                }
            } else if (body != null && body instanceof MultipartBody) {
                MultipartBody oldMultipartBody = (MultipartBody) body;
                // FORM sets the rebuilt body to multipart/form-data, whatever subtype the original
                // body had.
                MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM);
                //添加公共参数
                Map<String, String> formBodyParamMap = getFormBodyParamMap(null);
                for (Map.Entry<String, String> entry : formBodyParamMap.entrySet()) {
                    multipartBodyBuilder.addFormDataPart(entry.getKey(), entry.getValue());
                }

                //添加原来的参数
                for(MultipartBody.Part part : oldMultipartBody.parts()) {
                    // The original parts follow the common ones, in their original order.
                    multipartBodyBuilder.addPart(part);
                }

                builder.post(multipartBodyBuilder.build());
            }
        }
        // The rebuilt request goes to the next interceptor, or to the network if this is the last
        // one.
        return chain.proceed(builder.build());
    }

    //设置公共的header参数
    public abstract Map<String, String> getHeaderMap();

    //设置公共的参数
    public abstract Map<String, String> getQueryParamMap();

    //设置公共的参数
    public abstract Map<String, String> getFormBodyParamMap(Map<String, String> oldParams);
}
