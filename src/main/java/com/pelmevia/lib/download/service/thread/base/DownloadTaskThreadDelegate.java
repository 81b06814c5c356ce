/*
 * Implemented on the task side and handed to each resource thread. The thread reads the task
 * through it to grow the task's total size and reports progress and speed back through it. The
 * exception from checkInterrupt is what AbsDownloadResourceThread records as a stop.
 */
package com.pelmevia.lib.download.service.thread.base;

import com.pelmevia.lib.download.data.model.DownloadTask;
import com.pelmevia.lib.download.exception.DownloadException;

/**
 * What a resource thread asks of the task it belongs to.
 */
public interface DownloadTaskThreadDelegate {

    DownloadTask getDownloadTask();

    /**
     * Throws DownloadException EXCEPTION_INTERRUPTED once the task was stopped.
     */
    void checkInterrupt() throws DownloadException;

    void onProgress(int progress);

    /**
     * Bytes per second.
     */
    void onSpeed(long speed);
}
