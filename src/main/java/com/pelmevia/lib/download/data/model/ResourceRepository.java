/*
 * Pairs a repository handler name with the DownloadTask whose resources it lists;
 * DownloadTaskThread takes its task from here and passes the pair to RepositoryManager.query.
 */
package com.pelmevia.lib.download.data.model;

/**
 * Names the repository handler that lists the resources of a task; a null name means the default
 * handler.
 */
public class ResourceRepository {
    private String mName;
    private DownloadTask mDownloadTask;

    public ResourceRepository(String name, DownloadTask downloadTask) {
        mName = name;
        mDownloadTask = downloadTask;
    }

    public String getName() {
        return mName;
    }

    public DownloadTask getDownloadTask() {
        return mDownloadTask;
    }
}
