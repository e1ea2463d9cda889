/*
 * Installs a process-wide uncaught-exception handler and reports throwables to a remote log
 * endpoint. syErrorInitApplication wraps whatever default handler was already set. On a crash it
 * first reports through throwErr, then shows a toast, and three seconds later exits the app and
 * passes the exception to the previous handler. throwErr formats the stack trace text, adds app,
 * device and network details, and sends the report asynchronously, ignoring both the response and
 * any failure.
 */
package com.torritor.sy.sdk.core.fun.error.exce;

import android.app.Application;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.exception.SySystemUncaughtException;
import com.torritor.sy.sdk.core.factory.UtilFactory;
import com.torritor.sy.sdk.core.http.EntityCallback;
import com.torritor.sy.sdk.core.utils.sync.SyHandler;

import java.io.PrintWriter;
import java.io.StringWriter;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class SyErrorImpl implements SyErrorEvent {
    public static final String TAG = "sy-err";

    private final UtilFactory utilFactory;

    public SyErrorImpl(UtilFactory utilFactory) {
        this.utilFactory = utilFactory;
    }

    public void syErrorInitApplication(Application application) {
        // 系统异常捕捉
        final Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
            SySystemUncaughtException uncaught = SySystemUncaughtException.make(t, e, application);
            // Reported before the toast and the exit are scheduled.
            throwErr(uncaught);
            Log.e(TAG, "system Uncaught Exception", uncaught);
            Handler handler = SyHandler.getUi();
            if (t == Looper.getMainLooper().getThread()) {
                // 主线程的消息循环已随异常停止，改在新的线程上提示并退出
                HandlerThread exitThread = new HandlerThread(TAG);
                exitThread.start();
                handler = new Handler(exitThread.getLooper());
            }
            // The toast and the exit go to the same handler, so the toast shows first and the exit
            // follows about 3000 ms later.
            handler.post(() -> Toast.makeText(application, "很抱歉,程序出现异常,即将退出.", Toast.LENGTH_LONG).show());
            handler.postDelayed(() -> {
                // 退出整个程序
                SyGlobalUtils.syUtil().exitApp(application);
                if (defaultUncaughtExceptionHandler != null) {
                    defaultUncaughtExceptionHandler.uncaughtException(t, e);
                }
            }, 3 * 1000);

        });
    }

    @Override
    public void throwErr(Throwable throwable) {
        try {
            String message = throwable.getMessage();
            StringWriter writer = new StringWriter();
            PrintWriter printWriter = new PrintWriter(writer);
            throwable.printStackTrace(printWriter);
            // Each cause in the chain is printed after the main trace, following getCause until it
            // returns null.
            Throwable cause = throwable.getCause();
            while (cause != null) {
                cause.printStackTrace(printWriter);
                cause = cause.getCause();
            }
            printWriter.close();
            // result holds the whole trace text; message may be null when the throwable has none.
            String result = writer.toString();
            // Arguments are positional: app key, app version, SDK version, device model, network
            // type, operator, the fixed platform string, OS release, trace text and message.
            utilFactory.http().log().throwErr(
                    utilFactory.base().appKey(),
                    utilFactory.base().getAppVersion(),
                    utilFactory.base().getSdkVersion(),
                    Build.MODEL,
                    utilFactory.http().netWorkType(),
                    utilFactory.http().getOperator(),
                    "android",
                    Build.VERSION.RELEASE,
                    result,
                    message
            ).enqueue(new EntityCallback<ResponseBody>() {
                // Both callbacks are empty, so the report is fire-and-forget.
                @Override
                public void onResponse(ResponseBody entity) throws Exception {

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {

                }
            });
        } catch (Throwable e) {
            // Any failure while building or sending the report is printed and swallowed, so
            // reporting never throws back into the crash handler.
            e.printStackTrace();
        }
    }
}
