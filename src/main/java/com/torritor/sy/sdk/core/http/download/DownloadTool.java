/*
 * Pairs one DownloadRunnable with an executor. A listener may be set on it, then submit queues the
 * runnable and returns a Future for the downloaded file.
 */
package com.torritor.sy.sdk.core.http.download;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

/**
 * 一次下载：持有下载任务，提交到线程池执行
 */
public class DownloadTool {
    private final DownloadRunnable runnable;
    private final ExecutorService executor;

    public DownloadTool(DownloadRunnable runnable, ExecutorService executor) {
        this.runnable = runnable;
        this.executor = executor;
    }

    public DownloadRunnable getRunnable() {
        return runnable;
    }

    public DownloadTool setOnProgressListener(OnProgressListener listener) {
        runnable.setOnProgressWeakReference(listener);
        return this;
    }

    /**
     * The runnable is a Callable that returns the file, so the Future yields that file. Set the
     * listener before submitting so progress reaches it.
     */
    public Future<File> submit() {
        return executor.submit(runnable);
    }
}
