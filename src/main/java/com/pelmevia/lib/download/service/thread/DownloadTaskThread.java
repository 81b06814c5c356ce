/*
 * Runs one download task on its own thread. It asks RepositoryManager for the task's resources,
 * saves the task, links and saves each resource, and sums the known sizes into the task's size.
 * Then it runs a DownloadFileThread inline for each resource, in order. It is also the delegate
 * handed to each file thread, offering the task, the stop check and progress. Afterwards a
 * cancelled task has its files and rows removed, and then exactly one of onComplete or onError is
 * called.
 */
package com.pelmevia.lib.download.service.thread;

import android.content.Context;

import com.pelmevia.lib.download.base.Constants;
import com.pelmevia.lib.download.data.model.DownloadResource;
import com.pelmevia.lib.download.data.model.DownloadTask;
import com.pelmevia.lib.download.data.model.ResourceRepository;
import com.pelmevia.lib.download.exception.DownloadException;
import com.pelmevia.lib.download.service.repository.RepositoryManager;
import com.pelmevia.lib.download.service.thread.base.AbsDownloadResourceThread;
import com.pelmevia.lib.download.service.thread.base.DownloadTaskThreadDelegate;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs a download task: its resources come from the repository's handler and are downloaded one
 * after another; the first failure ends the task.
 */
public class DownloadTaskThread extends Thread implements DownloadTaskThreadDelegate {

    /**
     * Called on this thread.
     */
    public interface Listener {
        void onProgress(int progress);

        void onComplete(DownloadTask task);

        void onError(Throwable e);
    }

    private Context mContext;
    private ResourceRepository mRepository;
    private DownloadTask mDownloadTask;
    private Listener mListener;
    /**
     * volatile because cancel is called from another thread while run reads these flags.
     */
    private volatile boolean mStopped;
    private volatile boolean mDelete;

    public DownloadTaskThread(Context context, ResourceRepository repository, Listener listener) {
        mContext = context;
        mRepository = repository;
        mDownloadTask = repository.getDownloadTask();
        mListener = listener;
    }

    /**
     * Stops the task; once it has stopped, its files and rows are removed.
     */
    public void cancel() {
        // mDelete is written before mStopped, so a run that sees the stop also sees the delete
        // request.
        mDelete = true;
        mStopped = true;
    }

    @Override
    public void run() {
        // Starts empty so the cleanup below has a list even when the query throws.
        List<DownloadResource> resources = new ArrayList<>();
        Exception error = null;
        try {
            resources = RepositoryManager.getInstance().query(mRepository).getResources();
            // Saved before the resources so the task has a row id for their link.
            mDownloadTask.save();
            // Sizes not known yet (-1) are added by the resource threads.
            long total = 0;
            for (DownloadResource resource : resources) {
                resource.setDownloadTask(mDownloadTask);
                resource.save();
                // For example, sizes 100, -1 and 50 give a total of 150.
                total += Math.max(resource.getFileSize(), 0);
            }
            mDownloadTask.setFileSize(total);
            mDownloadTask.save();

            for (DownloadResource resource : resources) {
                // Checked between files, so a stop takes effect at the latest before the next file
                // starts.
                checkInterrupt();
                AbsDownloadResourceThread thread = new DownloadFileThread(mContext, resource, this);
                // run, not start: files download one at a time on this thread, and each file's
                // error can be read right after.
                thread.run();
                if (thread.getError() != null) {
                    // The first failed file ends the loop; later files are not tried.
                    throw thread.getError();
                }
            }
        } catch (Exception e) {
            error = e;
        }

        // Cleanup runs however the work ended and uses whatever resource list was loaded.
        if (mDelete) {
            for (DownloadResource resource : resources) {
                new DeleteFileThread(resource).run();
            }
            mDownloadTask.delete();
        }
        // A cancel that lands after the last file still deletes everything, yet completion is
        // reported.
        if (error == null) {
            mListener.onComplete(mDownloadTask);
        } else {
            mListener.onError(error);
        }
    }

    @Override
    public DownloadTask getDownloadTask() {
        return mDownloadTask;
    }

    @Override
    public void checkInterrupt() throws DownloadException {
        if (mStopped) {
            throw new DownloadException(Constants.EXCEPTION_INTERRUPTED);
        }
    }

    @Override
    public void onProgress(int progress) {
        // Set on the task object only; it is not saved here.
        mDownloadTask.setProgress(progress);
        mListener.onProgress(progress);
    }

    @Override
    public void onSpeed(long speed) {
        // the speed is not shown
    }
}
