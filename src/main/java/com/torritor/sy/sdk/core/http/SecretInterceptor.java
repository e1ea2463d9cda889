/*
 * Encrypts the body of a request that carries the header encrypt-version: v1, and decrypts the
 * response when it carries the same header. The key comes from Safe.calculateToByte with SHA_256
 * over the current millisecond timestamp and is used with Safe.aes() and DEFAULT_IV. The
 * ciphertext is Base64-encoded and sent as {data:"..."} with the timestamp in a header. A v1 JSON
 * response has its msg Base64-decoded and its content decrypted with the same timestamp, and a
 * rebuilt body replaces the original. Other requests, and v1 requests without a body, pass through
 * unchanged.
 */
package com.torritor.sy.sdk.core.http;

import android.support.annotation.NonNull;

import com.google.gson.reflect.TypeToken;
import com.torritor.sy.sdk.core.utils.Safe;
import com.torritor.sy.sdk.core.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import javax.crypto.spec.IvParameterSpec;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

public class SecretInterceptor implements Interceptor {
    public static final String TAG = "sy-http-secret";
    public static final IvParameterSpec DEFAULT_IV = Safe.aes().defaultIv();

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();
        if ("v1".equals(request.header("encrypt-version"))) {
            // One timestamp string keys both the request encryption and the response decryption,
            // so it has to be the same value that goes out in the timestamp header.
            String timestamp = System.currentTimeMillis() + "";
            RequestBody body = request.body();
            if (body != null) {
                Buffer buffer = new Buffer();
                body.writeTo(buffer);

                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                buffer.copyTo(outputStream);

                byte[] bytes = outputStream.toByteArray();
                outputStream.close();
                // Line breaks in the Base64 text are stripped so the value fits in one JSON
                // string. If encryption fails, encode returns "" and the body sent is {data:""}.
                String encode = encode(bytes, timestamp).replace("\n", "").trim();
                encode = String.format("{data:\"%s\"}", encode);
                // newBuilder copies the original headers, including encrypt-version. The body is
                // replaced by the JSON wrapper, whatever its original content type was.
                Response response = chain.proceed(request
                        .newBuilder()
                        .method(request.method(), RequestBody.create(encode.getBytes(StandardCharsets.UTF_8), MediaType.get("application/json; charset=UTF-8")))
                        .addHeader("timestamp", timestamp)
                        .build());

                if ("v1".equals(response.header("encrypt-version"))) {
                    ResponseBody responseBody = response.body();
                    // A null content type becomes "null", which fails the prefix check, so the
                    // response is returned as it came.
                    if (responseBody != null && String.valueOf(responseBody.contentType()).startsWith("application/json")) {
                        //开始解密
                        String json = responseBody.string();
                        SyResp<String> syResp = Utils.gson.fromJson(json, new TypeToken<SyResp<String>>() {
                        }.getType());
                        String content = syResp.getContent();
                        String msg = syResp.getMsg();
                        if (msg != null) {
                            // msg arrives Base64-encoded. The decoded bytes become a String with
                            // the platform default charset.
                            syResp.setMsg(new String(Utils.Base64.decode(msg)));
                        }
                        if (content != null) {
                            content = decrypt(content, timestamp);
                            syResp.setContent(content);
                        }
                        // msg 按 JSON 字符串转义；解密失败的 content 为 null
                        String decrypted = String.format(Locale.CHINA, "{\"ret\":%d,\"msg\":%s,\"content\":%s}", syResp.getRet(), Utils.gson.toJson(syResp.getMsg()), syResp.getContent());
                        return response.newBuilder().body(ResponseBody.create(decrypted, responseBody.contentType())).build();
                    }
                }
                return response;
            }
        }
        return chain.proceed(request);
    }

    /**
     * Returns "" when Safe.aes().encode yields null.
     */
    private String encode(byte[] bytes, String timestamp) {
        byte[] bytesKey = Safe.calculateToByte(timestamp, Safe.Type.SHA_256);
        byte[] encode = Safe.aes().encode(bytes, bytesKey, DEFAULT_IV);
        if (encode == null) {
            return "";
        }
        return new String(Utils.Base64.encode(encode), StandardCharsets.UTF_8);
    }

    /**
     * Returns null when decryption yields null, and the response then carries "content":null.
     */
    private String decrypt(String value, String timestamp) {
        byte[] bytes = Utils.Base64.decode(value);
        byte[] bytesKey = Safe.calculateToByte(timestamp, Safe.Type.SHA_256);
        byte[] decrypt = Safe.aes().decrypt(bytes, bytesKey, DEFAULT_IV);
        if (decrypt == null) {
            return null;
        }
        return new String(decrypt, StandardCharsets.UTF_8);
    }
}
