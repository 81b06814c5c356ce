/*
 * Database row for a download task, keyed by the caller's taskId and holding the total size and
 * overall progress. The task does not store its resources. Each DownloadResource row points back
 * to it, and getResources queries those rows by this row's id. Only resources saved with this task
 * are found.
 */
package com.pelmevia.lib.download.data.model;

import com.pelmevia.android.database.activeandroid.Model;
import com.pelmevia.android.database.activeandroid.annotation.Column;
import com.pelmevia.android.database.activeandroid.query.Select;

import java.util.List;

/**
 * A download of one or more resources. The file size is their total, -2 when unknown.
 */
public class DownloadTask extends Model {
    @Column(name = "taskId") long mTaskId;
    @Column(name = "fileSize") long mFileSize;
    @Column(name = "progress") int mProgress;

    public DownloadTask() {
    }

    public DownloadTask(long taskId) {
        mTaskId = taskId;
    }

    public long getTaskId() {
        return mTaskId;
    }

    public long getFileSize() {
        return mFileSize;
    }

    public void setFileSize(long fileSize) {
        mFileSize = fileSize;
    }

    public int getProgress() {
        return mProgress;
    }

    public void setProgress(int progress) {
        mProgress = progress;
    }

    /**
     * The saved resources of this task, read from the database.
     */
    public List<DownloadResource> getResources() {
        return new Select().from(DownloadResource.class).where("downloadTask = ?", getId()).execute();
    }
}
