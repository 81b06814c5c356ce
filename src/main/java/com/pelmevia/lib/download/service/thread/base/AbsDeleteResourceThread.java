/*
 * Runs on its own thread once started: the subclass hook onDelete runs first with the held
 * resource, and the resource deletes itself only after that hook returns.
 */
package com.pelmevia.lib.download.service.thread.base;

import com.pelmevia.lib.download.data.model.DownloadResource;

/**
 * Removes what a resource left on disk, then its row.
 */
public abstract class AbsDeleteResourceThread extends Thread {
    protected DownloadResource mDownloadResource;

    public AbsDeleteResourceThread(DownloadResource resource) {
        mDownloadResource = resource;
    }

    protected abstract void onDelete(DownloadResource resource);

    @Override
    public void run() {
        onDelete(mDownloadResource);
        // Reached only when onDelete returned normally; an exception thrown there ends run and
        // leaves the record in place.
        mDownloadResource.delete();
    }
}
