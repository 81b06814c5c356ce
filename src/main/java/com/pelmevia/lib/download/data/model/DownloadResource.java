/*
 * Database model row for one downloadable file, with a column for each field and a link to its
 * owning DownloadTask. DownloadTaskThread links and saves each resource before downloading. The
 * remaining setters record status, local path, progress, content type and error. getResId exposes
 * the row id from the model layer.
 */
package com.pelmevia.lib.download.data.model;

import com.pelmevia.android.database.activeandroid.Model;
import com.pelmevia.android.database.activeandroid.annotation.Column;

/**
 * One file of a download task. A size of -1 is not known yet, -2 is unknown (chunked).
 */
public class DownloadResource extends Model {
    @Column(name = "uri") String mUri;
    @Column(name = "title") String mTitle;
    /**
     * In bytes. DownloadTaskThread counts only non-negative sizes toward the task's total.
     */
    @Column(name = "fileSize") long mFileSize;
    @Column(name = "extra") String mExtra;
    /**
     * Defaults to 0, which DownloadStatus names STATUS_UNDEFINED.
     */
    @Column(name = "status") int mStatus;
    @Column(name = "localPath") String mLocalPath;
    @Column(name = "progress") int mProgress;
    @Column(name = "contentType") String mContentType;
    @Column(name = "error") String mError;
    @Column(name = "downloadTask") DownloadTask mDownloadTask;

    /**
     * No-argument constructor for the model layer to build rows when reading.
     */
    public DownloadResource() {
    }

    public DownloadResource(String uri, String title, long fileSize, String extra) {
        mUri = uri;
        mTitle = title;
        mFileSize = fileSize;
        mExtra = extra;
    }

    public Long getResId() {
        return getId();
    }

    public String getUri() {
        return mUri;
    }

    public long getFileSize() {
        return mFileSize;
    }

    public void setFileSize(long fileSize) {
        mFileSize = fileSize;
    }

    public int getStatus() {
        return mStatus;
    }

    public void setStatus(int status) {
        mStatus = status;
    }

    public String getLocalPath() {
        return mLocalPath;
    }

    public void setLocalPath(String localPath) {
        mLocalPath = localPath;
    }

    public void setProgress(int progress) {
        mProgress = progress;
    }

    public void setContentType(String contentType) {
        mContentType = contentType;
    }

    public void setError(String error) {
        mError = error;
    }

    public void setDownloadTask(DownloadTask downloadTask) {
        mDownloadTask = downloadTask;
    }
}
