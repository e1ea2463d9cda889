/*
 * Turns any IOException thrown further down the OkHttp chain into a SyHttpIoException whose
 * message names the request method, body content type and URL. For form, JSON or text bodies it
 * also adds the body text, percent-decoded when possible. Successful responses pass through
 * untouched, and the body is read a second time only after a failure.
 */
package com.torritor.sy.sdk.core.http;

import com.torritor.sy.sdk.core.exception.SyHttpIoException;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.Arrays;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

/**
 * 请求失败时把请求方法、类型、地址和请求体附加到异常信息中
 */
public class DebugLogPrintInterceptor implements Interceptor {
    public static final String TAG = "sy-http";

    /**
     * Matching uses only type/subtype, so parameters are ignored and "application/json;
     * charset=utf-8" still matches.
     */
    private static final String[] printMediaTypes = new String[]{
            "application/x-www-form-urlencoded",
            "application/json",
            "application/text"
    };

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl url = request.url();
        try {
            return chain.proceed(request);
        } catch (IOException e) {
            Buffer buffer = new Buffer();
            // Stays empty when there is no body or its type is not listed. mediaType stays null
            // without a body and prints as "null" through String.valueOf.
            String requestBody = "";
            MediaType mediaType = null;
            RequestBody body = request.body();
            if (body != null) {
                if ((mediaType = body.contentType()) != null && Arrays.asList(printMediaTypes).contains(mediaType.type() + "/" + mediaType.subtype())) {
                    // The body is written again into a local buffer just to build the message; the
                    // failed request is not retried.
                    body.writeTo(buffer);
                    requestBody = buffer.readUtf8();
                    try {
                        // Form fields arrive percent-encoded, so "a=1%262" becomes "a=1&2" here.
                        requestBody = URLDecoder.decode(requestBody, "utf-8");
                    } catch (IllegalArgumentException notEncoded) {
                        // 不是 URL 编码的内容（如含 % 的 JSON）原样附加
                    }
                }
            }
            throw new SyHttpIoException(String.format("request [%s %s]%s : \nrequestBody: %s", request.method(), String.valueOf(mediaType), url.toString(), requestBody), e);
        }
    }
}
