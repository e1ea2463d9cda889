/*
 * Downloads one URL to a file when run as a Callable, and reports progress and completion through
 * its own HandlerThread. call fetches the URL with AppApi.download on SY_SERVER, writes the body
 * to targetPath, and posts what=0 progress messages followed by one what=1 message. handleMessage
 * runs on that handler thread, not the caller's thread. It forwards the messages to the weakly
 * held OnProgressListener and then to every onTaskFinish. The thread starts in the constructor and
 * is quit at the end of call, so listeners must be set before call and an instance serves a single
 * download.
 */
package com.torritor.sy.sdk.core.http.download;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.Log;

import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.exception.SyIoException;
import com.torritor.sy.sdk.core.http.ReqServer;
import com.torritor.sy.sdk.core.http.WebRequestFactory;
import com.torritor.sy.sdk.core.http.api.AppApi;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class DownloadRunnable implements Callable<File>, Handler.Callback {
    public static final String TAG = "sy-http-download";

    private final HandlerThread thread;
    private final Handler progressHandler;
    private Serializable entity;
    /**
     * Finish callbacks run in registration order on the handler thread. An exception from one is
     * printed and does not stop the rest.
     */
    private final List<onTaskFinish> onTaskFinishList = new ArrayList<>();
    private final String downloadUrl;
    private final File targetPath;
    /**
     * Set false at the start of call and true in finally, on success and on failure alike.
     */
    boolean isFinish = false;
    /**
     * Scales progress. With the default of 100, progress runs from 0 to 10000, and the listener
     * receives it divided by 100.0, so from 0 to 100.
     */
    private volatile double ratePrecision = 100;
    private static final int BUFFER_SIZE = 1024 * 1024;
    /**
     * Starts empty, so updates are dropped until a listener is set or after the listener has been
     * garbage collected.
     */
    private WeakReference<OnProgressListener> onProgressWeakReference = new WeakReference<>(null);


    public DownloadRunnable(WebRequestFactory webRequestFactory, String downloadUrl, File targetPath) {
        this.downloadUrl = downloadUrl;
        this.targetPath = targetPath;
        thread = new HandlerThread("download_process_" + downloadUrl.hashCode());
        thread.setDaemon(true);
        thread.start();
        // Binding the handler to the new thread's looper with this as its callback is what makes
        // handleMessage run on that thread.
        progressHandler = new Handler(thread.getLooper(), this);
    }

    @Override
    public File call() throws Exception {
        boolean success = false;
        try {
            isFinish = false;
            // 3600 is passed as the third argument to create.
            AppApi appApi = SyGlobalUtils.syUtil().create(ReqServer.SY_SERVER, AppApi.class, 3600);
            Response<ResponseBody> response = appApi.download(downloadUrl).execute();
            int code = response.code();
            if (HttpURLConnection.HTTP_OK == code) {
                // An existing file is deleted and recreated empty, and a missing parent directory
                // is created first.
                if (!targetPath.exists()) {
                    File parentFile = targetPath.getParentFile();
                    if (!parentFile.exists()) {
                        parentFile.mkdirs();
                    }
                } else {
                    targetPath.delete();
                }
                targetPath.createNewFile();

                ResponseBody body = response.body();
                if (body == null) {
                    throw new SyIoException("没有找到实体 null==body");
                }
                // contentLength is -1 when the server sends no length.
                long contentLength = body.contentLength();

                try (InputStream inputStream = body.byteStream();
                     FileOutputStream fileOutputStream = new FileOutputStream(this.targetPath)) {
                    byte[] buffer = new byte[BUFFER_SIZE];
                    int read;
                    long count = 0;
                    int lastProgress = -1;
                    while ((read = inputStream.read(buffer)) > 0) {
                        fileOutputStream.write(buffer, 0, read);
                        fileOutputStream.flush();
                        count += read;
                        // 没有长度（-1）时无法计算进度，记为 0
                        int progress = contentLength > 0 ? (int) (ratePrecision * 100 * count / contentLength) : 0;
                        // A message is sent only when the integer progress changes, which keeps
                        // repeated values off the handler queue.
                        if (lastProgress == progress) {
                            continue;
                        }
                        lastProgress = progress;
                        Message message = new Message();
                        message.what = 0;
                        message.arg1 = progress;
                        progressHandler.sendMessage(message);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // Rethrown after printing. The outer catch prints the same exception again
                    // before it propagates.
                    throw e;
                }
                success = true;
            } else {
                Log.e(TAG, "call: 下载请求异常 " + code + "<==>" + response.message());
                throw new SyIoException("下载请求异常 " + code);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            throw e;
        } finally {
            // 失败时只结束任务，不把文件交给监听者
            Message message = new Message();
            message.what = 1;
            message.arg1 = success ? 1 : 0;
            progressHandler.sendMessage(message);
            // quitSafely still delivers messages already queued, including the final one, before
            // the looper stops. Messages sent afterwards are dropped.
            thread.quitSafely();
            isFinish = true;
        }
        // Reached only on success, because every failure rethrows.
        return targetPath;
    }

    /**
     * Read on every loop pass. Volatile makes a value set from another thread visible there, but
     * it should be set before call so that all progress uses the same scale.
     */
    public DownloadRunnable setRatePrecision(double ratePrecision) {
        this.ratePrecision = ratePrecision;
        return this;
    }


    public void setOnProgressWeakReference(OnProgressListener onProgressListener) {
        this.onProgressWeakReference = new WeakReference<>(onProgressListener);
    }

    public void setOnTaskFinish(onTaskFinish listener) {
        this.onTaskFinishList.add(listener);
    }

    private void invokeFinish() {
        for (onTaskFinish finish : this.onTaskFinishList) {
            try {
                finish.finish();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        OnProgressListener onProgressListener = this.onProgressWeakReference.get();
        Log.i(TAG, "handleMessage: " + msg.what);
        switch (msg.what) {
            case 0:
                if (onProgressListener != null) {
                    // Converts back from the scaled integer, so 5000 becomes 50.0 with the default
                    // precision.
                    onProgressListener.downloadProgress(msg.arg1 / 100.0);
                }
                break;
            case 1:
                // downloadFinish fires only after a successful download, while the finish
                // callbacks run in either case.
                if (onProgressListener != null && msg.arg1 == 1) {
                    onProgressListener.downloadFinish(this.targetPath, this);
                }
                invokeFinish();
                break;
        }
        return true;
    }

    /**
     * An arbitrary Serializable carried with the task. The download itself never reads it.
     */
    public Serializable getEntity() {
        return entity;
    }

    public void setEntity(Serializable entity) {
        this.entity = entity;
    }

    public boolean isFinish() {
        return isFinish;
    }

    /**
     * Callback run on the handler thread once the task ends, whether it succeeded or failed.
     */
    public interface onTaskFinish {
        void finish();
    }
}
