package com.torritor.sy.sdk.core.http.download;

import java.io.File;

/**
 * Download callbacks: a 0-100 progress value during the transfer, then the finished file together
 * with its runnable.
 */
public interface OnProgressListener {
    /**
     * @param progress 0-100
     */
    void downloadProgress(double progress);

    void downloadFinish(File targetFile, DownloadRunnable downloadRunnable);
}
