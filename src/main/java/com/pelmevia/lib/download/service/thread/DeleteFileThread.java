/*
 * Removes a resource's file from disk when its delete runs, unless another stored resource points
 * at the same local path.
 */
package com.pelmevia.lib.download.service.thread;

import android.text.TextUtils;

import com.pelmevia.android.database.activeandroid.query.Select;
import com.pelmevia.lib.download.data.model.DownloadResource;
import com.pelmevia.lib.download.data.model.DownloadStatus;
import com.pelmevia.lib.download.service.thread.base.AbsDeleteResourceThread;

import java.io.File;

public class DeleteFileThread extends AbsDeleteResourceThread {
    public DeleteFileThread(DownloadResource resource) {
        super(resource);
    }

    @Override
    protected void onDelete(DownloadResource resource) {
        if (!TextUtils.isEmpty(resource.getLocalPath())) {
            // Looks for any other resource row that shares this path; deleting then would remove a
            // file that row still uses.
            String where = String.format("%s <> ? and %s = ?", "_id", "localPath");
            boolean hasSameFile = new Select().from(DownloadResource.class)
                    .where(where, resource.getResId(), resource.getLocalPath())
                    .exists();
            if (!hasSameFile) {
                File file;
                // A completed resource lives at its final path; anything else has only the partial
                // file with the ".download" suffix that DownloadFileThread writes.
                if (resource.getStatus() == DownloadStatus.STATUS_COMPLETED) {
                    file = new File(resource.getLocalPath());
                } else {
                    file = new File(resource.getLocalPath() + ".download");
                }
                file.delete();
            }
        }
    }
}
