/*
 * Dialog fragment that shows a version's name and notes from the UpdateEntity it was given and
 * drives its download. A Download click starts Update.download and keeps the returned thread in
 * mDownload. The thread's listener posts every callback to the main looper, where mDownload is
 * checked, so once Cancel has nulled it, late completion or error callbacks do nothing. On
 * completion the downloaded file goes to the package installer and the dialog closes; on error the
 * message replaces the notes and the button is enabled again.
 */
package com.pelmevia.android.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelmevia.android.database.activeandroid.ActiveAndroid;
import com.pelmevia.android.frame.view.RxDialogFragment;
import com.pelmevia.android.frame.view.annotations.Restore;
import com.pelmevia.android.update.model.UpdateEntity;
import com.pelmevia.lib.download.data.model.DownloadTask;
import com.pelmevia.lib.download.service.thread.DownloadTaskThread;
import com.yl.android.news.R;

import java.io.File;

/**
 * Shows the new version; Download fetches the APK and opens the installer, Cancel stops a running
 * download and removes its file.
 */
public class UpdateDialog extends RxDialogFragment {
    static final String ARG_ENTITY = "entity";

    /**
     * Keyed by ARG_ENTITY, the same key Update.show stores the entity under in the arguments.
     */
    @Restore(ARG_ENTITY) UpdateEntity mEntity;

    /**
     * Bound to the main looper, so the posted runnables touch views on the UI thread whatever
     * thread calls the listener.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    // the running download, null when none
    private DownloadTaskThread mDownload;

    private TextView mTvNotes;
    private ProgressBar mPbUpdate;
    private Button mBtnDownload;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_update;
    }

    @Override
    protected void afterActivityCreate(Bundle savedInstanceState) {
        TextView version = findViewById(R.id.tv_update_version);
        // Needs mEntity to be set before this runs.
        version.setText(getString(R.string.update_version, mEntity.getVersionName()));
        mTvNotes = findViewById(R.id.tv_update_notes);
        mTvNotes.setText(mEntity.getNotes());
        mPbUpdate = findViewById(R.id.pb_update);
        mBtnDownload = findViewById(R.id.btn_update_download);
        mBtnDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                download();
            }
        });
        Button cancel = findViewById(R.id.btn_update_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDownload != null) {
                    mDownload.cancel();
                    mDownload = null;
                }
                dismiss();
            }
        });
    }

    private void download() {
        // Disabling the button keeps a second click from starting a second download while one
        // runs.
        mBtnDownload.setEnabled(false);
        mPbUpdate.setProgress(0);
        mPbUpdate.setVisibility(View.VISIBLE);
        // The listener is called on the download thread; its results are handled on the main one.
        mDownload = Update.getInstance().download(mEntity, new DownloadTaskThread.Listener() {
            @Override
            public void onProgress(final int progress) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mPbUpdate.setProgress(progress);
                    }
                });
            }

            @Override
            public void onComplete(final DownloadTask task) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // null: cancelled meanwhile
                        if (mDownload != null) {
                            mDownload = null;
                            // Uses the first resource, the one Update.download registered for the
                            // APK.
                            install(new File(task.getResources().get(0).getLocalPath()));
                            // Allowing state loss lets the dialog close even after the activity's
                            // state was saved, when dismiss would throw.
                            dismissAllowingStateLoss();
                        }
                    }
                });
            }

            @Override
            public void onError(final Throwable e) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mDownload != null) {
                            mDownload = null;
                            mTvNotes.setText(e.getMessage());
                            mPbUpdate.setVisibility(View.GONE);
                            // The button is enabled again so the user can retry.
                            mBtnDownload.setEnabled(true);
                        }
                    }
                });
            }
        });
    }

    private void install(File apk) {
        Context context = ActiveAndroid.getContext();
        // the installer reads the file through the app's FileProvider (see the manifest)
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK is needed because an application context starts the activity; the read grant
        // lets the installer open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
