/*
 * Moves one resource through its states on a separate thread. run marks the resource downloading,
 * fills in its size the first time, adds that size to the owning task's total through the
 * delegate, and then hands over to the subclass's download(). Subclasses supply getFileSize and
 * download, and the delegate supplies the task. Any exception ends the run and is kept for
 * getError. A DownloadException with EXCEPTION_INTERRUPTED, as checkInterrupt throws, marks the
 * resource stopped; every other exception marks it failed.
 */
package com.pelmevia.lib.download.service.thread.base;

import android.content.Context;

import com.pelmevia.lib.download.base.Constants;
import com.pelmevia.lib.download.data.model.DownloadResource;
import com.pelmevia.lib.download.data.model.DownloadStatus;
import com.pelmevia.lib.download.data.model.DownloadTask;
import com.pelmevia.lib.download.exception.DownloadException;

/**
 * Downloads one resource of a task; the outcome is kept on the resource, the error also here.
 */
public abstract class AbsDownloadResourceThread extends Thread {
    protected Context mContext;
    protected DownloadResource mDownloadResource;
    protected DownloadTaskThreadDelegate mDownloadTaskThreadDelegate;

    private Exception mError;

    public AbsDownloadResourceThread(Context context, DownloadResource resource,
                                     DownloadTaskThreadDelegate downloadTaskThreadDelegate) {
        mContext = context;
        mDownloadResource = resource;
        mDownloadTaskThreadDelegate = downloadTaskThreadDelegate;
    }

    /**
     * The resource's size in bytes, -2 when unknown.
     */
    public abstract long getFileSize() throws Exception;

    /**
     * Sets the resource to STATUS_COMPLETED when its file is complete.
     */
    public abstract void download() throws Exception;

    @Override
    public void run() {
        try {
            mDownloadResource.setStatus(DownloadStatus.STATUS_DOWNLOADING);
            // Saved before any size lookup or transfer, so the stored status already reads
            // downloading while getFileSize and download run.
            mDownloadResource.save();
            // -1: the size is not known yet. The task total grows by it; -2 makes the total
            // unknown as well.
            if (mDownloadResource.getFileSize() == -1L) {
                long size = getFileSize();
                DownloadTask task = mDownloadTaskThreadDelegate.getDownloadTask();
                // Example: a task total of 500 and a size of 300 give 800. A size of -2, or a
                // total that is already -2, gives -2, and the total then stays -2 for every later
                // resource.
                task.setFileSize(size == -2L || task.getFileSize() == -2L ? -2L : task.getFileSize() + size);
                task.save();
                // Stored on the resource after the task, so a later run of this resource skips
                // this block unless the size came back as -1.
                mDownloadResource.setFileSize(size);
                mDownloadResource.save();
            }
            download();
        } catch (Exception e) {
            mError = e;
            // Only the interrupt code counts as a stop; any other DownloadException code or
            // exception type counts as a failure.
            boolean stopped = e instanceof DownloadException
                    && ((DownloadException) e).getCode() == Constants.EXCEPTION_INTERRUPTED;
            mDownloadResource.setStatus(stopped ? DownloadStatus.STATUS_STOPPED : DownloadStatus.STATUS_FAILED);
            // getMessage() can be null for an exception built without a message.
            mDownloadResource.setError(e.getMessage());
            mDownloadResource.save();
        }
    }

    /**
     * What ended run() early, or null.
     */
    public Exception getError() {
        // Read it after join() returns; join makes the write done in run visible to the caller.
        return mError;
    }
}
