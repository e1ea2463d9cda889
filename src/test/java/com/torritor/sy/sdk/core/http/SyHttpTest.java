/*
 * Runs UtilFactory's Retrofit clients against a MockWebServer to check encryption of calls tagged
 * with an encrypt-version header, plain form posts, the text of failure messages, cookie reuse,
 * file download with progress callbacks, and error reports sent to the log server. setUp points
 * the SY_SERVER and LOG_SERVER meta-data at the mock server's root and registers the factory
 * globally before each test, and tearDown stops the server. The private aes helper repeats the
 * cipher the test expects the client to use, so the mock server can read and answer encrypted
 * calls.
 */
package com.torritor.sy.sdk.core.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.torritor.sy.sdk.TestMeta;
import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.config.meta.MetaDataNameFactory;
import com.torritor.sy.sdk.core.entity.ConfigParams;
import com.torritor.sy.sdk.core.factory.UtilFactory;
import com.torritor.sy.sdk.core.fun.error.exce.SyErrorImpl;
import com.torritor.sy.sdk.core.http.download.DownloadRunnable;
import com.torritor.sy.sdk.core.http.download.OnProgressListener;
import com.torritor.sy.sdk.core.utils.Safe;
import com.torritor.sy.sdk.core.utils.Utils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okio.Buffer;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;

@RunWith(RobolectricTestRunner.class)
public class SyHttpTest {
    /**
     * Only secret carries the encrypt-version header; form, cookie and json go out as plain
     * requests.
     */
    interface TestApi {
        @Headers("encrypt-version: v1")
        @POST("/secret")
        Call<ResponseBody> secret(@retrofit2.http.Body java.util.Map<String, String> body);

        @FormUrlEncoded
        @POST("/form")
        Call<ResponseBody> form(@Field("name") String name);

        @GET("/cookie")
        Call<ResponseBody> cookie();

        @POST("/json")
        Call<ResponseBody> json(@retrofit2.http.Body java.util.Map<String, String> body);
    }

    /**
     * JUnit creates a new instance per test method, so each test gets its own server and port.
     */
    private final MockWebServer server = new MockWebServer();
    private UtilFactory util;

    @Before
    public void setUp() throws IOException {
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        // UtilFactory reads host URLs from this meta-data, so both servers resolve to the mock
        // server's root.
        TestMeta.of(app).putString("SY_SERVER", server.url("/").toString());
        TestMeta.of(app).putString("LOG_SERVER", server.url("/").toString());
        util = new UtilFactory(app, new ConfigParams(false, new HashMap<>(), new HashMap<>()), new MetaDataNameFactory() {
        });
        // Registered globally so code that reaches the factory through SyGlobalUtils uses this
        // one.
        SyGlobalUtils.instance().setUtilFactory(util);
    }

    @After
    public void tearDown() throws IOException {
        server.shutdown();
    }

    /**
     * The key is the SHA-256 digest of the timestamp header value and the IV is the default one;
     * encode=true encrypts UTF-8 text and Base64-encodes it, false Base64-decodes and decrypts.
     */
    private static String aes(String value, String timestamp, boolean encode) {
        byte[] key = Safe.calculateToByte(timestamp, Safe.Type.SHA_256);
        if (encode) {
            return new String(Utils.Base64.encode(Safe.aes().encode(value.getBytes(StandardCharsets.UTF_8), key, Safe.aes().defaultIv())), StandardCharsets.UTF_8);
        }
        return new String(Safe.aes().decrypt(Utils.Base64.decode(value), key, Safe.aes().defaultIv()), StandardCharsets.UTF_8);
    }

    @Test
    public void encryptedCallIsEncodedAndItsAnswerDecoded() throws Exception {
        // Decrypts the "data" field with the request's timestamp, wraps the plain text as
        // {"echo":...}, encrypts that with the same timestamp, and replies with ret, a Base64 msg
        // and the encrypted content; any failure answers 500 so the assertions below fail.
        server.setDispatcher(new okhttp3.mockwebserver.Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String timestamp = request.getHeader("timestamp");
                try {
                    String data = new JSONObject(request.getBody().readUtf8()).getString("data");
                    String content = aes("{\"echo\":" + aes(data, timestamp, false) + "}", timestamp, true);
                    // msg is the Base64 of a quoted "成功" followed by a newline; trim, like replace
                    // on content, keeps line breaks out of the JSON string.
                    String msg = new String(Utils.Base64.encode("\"成功\"\n".getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8).trim();
                    return new MockResponse().setHeader("encrypt-version", "v1").setHeader("Content-Type", "application/json; charset=utf-8")
                            .setBody("{\"ret\":1,\"msg\":\"" + msg + "\",\"content\":\"" + content.replace("\n", "") + "\"}");
                } catch (Exception e) {
                    return new MockResponse().setResponseCode(500);
                }
            }
        });
        HashMap<String, String> body = new HashMap<>();
        body.put("role", "r1");
        // The client must send {"data": ...} with a timestamp header and give back a body whose
        // msg is Base64-decoded and whose content is decrypted to JSON.
        String answer = util.create(ReqServer.SY_SERVER, TestApi.class).secret(body).execute().body().string();
        JSONObject json = new JSONObject(answer);
        assertEquals(1, json.getInt("ret"));
        // The decoded msg keeps its quotes and trailing newline, so the client returns the decoded
        // text as it is.
        assertEquals("\"成功\"\n", json.getString("msg"));
        assertEquals("r1", json.getJSONObject("content").getJSONObject("echo").getString("role"));

        // Switches back to queued responses for the plain call.
        server.setDispatcher(new okhttp3.mockwebserver.QueueDispatcher());
        server.enqueue(new MockResponse().setBody("plain"));
        assertEquals("plain", util.create(ReqServer.SY_SERVER, TestApi.class).form("a").execute().body().string());
        RecordedRequest plain = server.takeRequest(1, TimeUnit.SECONDS);
        // Skips the requests recorded earlier, such as the encrypted /secret call, until the /form
        // request turns up.
        while (!"/form".equals(plain.getPath())) {
            plain = server.takeRequest(1, TimeUnit.SECONDS);
        }
        assertEquals("name=a", plain.getBody().readUtf8());
        // A call without the encrypt-version header is sent as plain name=a with no timestamp
        // header.
        assertEquals(null, plain.getHeader("timestamp"));
    }

    @Test
    public void failedRequestReportsMethodTypeUrlAndForm() {
        // A disconnect before any response forces an IOException whose message is checked.
        server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START));
        try {
            util.create(ReqServer.SY_SERVER, TestApi.class).form("张三").execute();
            throw new AssertionError("no failure");
        } catch (IOException e) {
            // The message starts with the method and content type in brackets followed straight
            // away by the URL, and ends with the form body shown decoded, e.g. "name=张三" rather
            // than percent-encoded.
            assertTrue(e.getMessage(), e.getMessage().startsWith("request [POST application/x-www-form-urlencoded]" + server.url("/form")));
            assertTrue(e.getMessage(), e.getMessage().endsWith("requestBody: name=张三"));
        }
        server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START));
        try {
            // A JSON body appears in the message as its JSON text, with "%" left as it is.
            util.create(ReqServer.SY_SERVER, TestApi.class).json(Collections.singletonMap("rate", "50%")).execute();
            throw new AssertionError("no failure");
        } catch (IOException e) {
            assertTrue(e.getMessage(), e.getMessage().endsWith("requestBody: {\"rate\":\"50%\"}"));
        }
    }

    @Test
    public void cookiesAreSentAgainToTheSameUrlAndOthersOnTheHost() throws Exception {
        // Only the first response sets sid with Path=/; the next GET to /cookie and the POST to
        // /form must both carry it back, and the first request carries none.
        server.enqueue(new MockResponse().addHeader("Set-Cookie", "sid=42; Path=/"));
        server.enqueue(new MockResponse());
        server.enqueue(new MockResponse());
        TestApi api = util.create(ReqServer.SY_SERVER, TestApi.class);
        api.cookie().execute().body().close();
        api.cookie().execute().body().close();
        api.form("a").execute().body().close();
        assertEquals(null, server.takeRequest().getHeader("Cookie"));
        assertEquals("sid=42", server.takeRequest().getHeader("Cookie"));
        assertEquals("sid=42", server.takeRequest().getHeader("Cookie"));
    }

    @Test
    public void downloadWritesTheFileWithProgressThenFinishesAndFailuresDoNot() throws Exception {
        // 300 KiB filled with i cast to byte, so the pattern repeats every 256 bytes and a
        // byte-for-byte comparison catches shifted or missing data.
        byte[] bytes = new byte[300 * 1024];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) i;
        }
        // Each loop pass takes one response: the full file, then a 404, then a body cut off
        // mid-stream.
        server.enqueue(new MockResponse().setBody(new Buffer().write(bytes)));
        server.enqueue(new MockResponse().setResponseCode(404));
        server.enqueue(new MockResponse().setBody(new Buffer().write(bytes)).setSocketPolicy(SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY));
        File target = new File(RuntimeEnvironment.getApplication().getCacheDir(), "d/box.apk");
        List<Double> progress = new ArrayList<>();
        List<File> finished = new ArrayList<>();
        OnProgressListener listener = new OnProgressListener() {
            @Override
            public void downloadProgress(double p) {
                progress.add(p);
            }

            @Override
            public void downloadFinish(File file, DownloadRunnable runnable) {
                finished.add(file);
            }
        };
        // Pass 0 must return the target file and passes 1 and 2 must fail; finished must still
        // hold only the first file, so a failed download never reports finish, and the 300 ms
        // sleep gives a late callback time to show up before that check.
        for (int i = 0; i < 3; i++) {
            Future<File> download = util.downloadFile(server.url("/download/box.apk").toString(), target).setOnProgressListener(listener).submit();
            boolean failed = false;
            try {
                assertEquals(target, download.get(10, TimeUnit.SECONDS));
            } catch (ExecutionException e) {
                failed = true;
            }
            Thread.sleep(300);
            assertEquals(i > 0, failed);
            assertEquals(Collections.singletonList(target), finished);
            if (i == 0) {
                // Progress is reported in percent and ends at 100.0, and the written file matches
                // the served bytes.
                assertEquals(100.0, progress.get(progress.size() - 1), 0.001);
                assertTrue(java.util.Arrays.equals(bytes, Files.readAllBytes(target.toPath())));
            }
        }
    }

    @Test
    public void throwErrPostsTraceAndMessageToLogServer() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"ret\":1}"));
        // Reports an exception with a cause; the report must reach /data/exception as a form whose
        // decoded body holds the message, both exception lines of the trace and os=android.
        new SyErrorImpl(util).throwErr(new IllegalStateException("坏了", new IOException("底层")));
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        // Runs the main-thread work posted while the report was handled before the test ends.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("/data/exception", request.getPath());
        String form = java.net.URLDecoder.decode(request.getBody().readUtf8(), "UTF-8");
        assertTrue(form, form.contains("msg=坏了"));
        assertTrue(form, form.contains("java.lang.IllegalStateException: 坏了"));
        assertTrue(form, form.contains("java.io.IOException: 底层"));
        assertTrue(form, form.contains("os=android"));
    }
}
