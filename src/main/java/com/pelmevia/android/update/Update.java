/*
 * Singleton that fetches the newest-version description, keeps the last successful answer, opens
 * UpdateDialog for it and, when asked, downloads that version's APK. checkUpdate does the HTTP
 * read off the main thread through RxAsyncTask and stores the result in mLast before telling the
 * listener, so the listener can call show straight away. download points the download library at
 * an app folder, registers a handler that names the file to fetch, and starts a DownloadTaskThread
 * that the caller keeps so it can cancel it.
 */
package com.pelmevia.android.update;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.pelmevia.android.database.activeandroid.ActiveAndroid;
import com.pelmevia.android.frame.datalayer.task.RxAsyncTask;
import com.pelmevia.android.update.model.UpdateEntity;
import com.pelmevia.lib.download.base.Config;
import com.pelmevia.lib.download.data.model.DownloadTask;
import com.pelmevia.lib.download.data.model.ResourceRepository;
import com.pelmevia.lib.download.service.repository.AbsRepositoryHandler;
import com.pelmevia.lib.download.service.repository.RepositoryManager;
import com.pelmevia.lib.download.service.thread.DownloadTaskThread;
import com.yl.android.news.R;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Asks the update server for the newest version and offers it in UpdateDialog.
 */
public class Update {
    private static final String REPOSITORY = "update";

    private static Update sInstance = new Update();

    /**
     * Null until a checkUpdate succeeds; show passes it to the dialog as it is, and the dialog
     * then reads its fields.
     */
    private UpdateEntity mLast;

    public interface UpdateListener {
        void onComplete(UpdateEntity response);

        void onError(Throwable e);
    }

    private Update() {
    }

    public static Update getInstance() {
        return sInstance;
    }

    /**
     * The listener is called on the main thread.
     */
    public void checkUpdate(final UpdateListener listener) {
        new RxAsyncTask<UpdateEntity>() {
            @Override
            public UpdateEntity onExecute() {
                HttpURLConnection conn = null;
                try {
                    // The URL comes from a string resource; the JSON body is read straight from
                    // the connection's stream.
                    conn = (HttpURLConnection) new URL(ActiveAndroid.getContext().getString(R.string.update_url)).openConnection();
                    return new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
                            .readValue(conn.getInputStream(), UpdateEntity.class);
                } catch (IOException e) {
                    // Wrapped because onExecute declares no checked exceptions; the IOException
                    // stays as the cause.
                    throw new RuntimeException(e.getMessage(), e);
                } finally {
                    if (conn != null) {
                        // Runs after the stream is parsed, on success and failure alike.
                        conn.disconnect();
                    }
                }
            }

            @Override
            public void onSuccess(UpdateEntity data) {
                mLast = data;
                listener.onComplete(data);
            }

            @Override
            public void onError(Throwable e) {
                listener.onError(e);
            }
        }.execute();
    }

    /**
     * Opens the update dialog for the last answer of checkUpdate.
     */
    public void show(FragmentManager manager) {
        UpdateDialog dialog = new UpdateDialog();
        Bundle args = new Bundle();
        args.putSerializable(UpdateDialog.ARG_ENTITY, mLast);
        dialog.setArguments(args);
        // REPOSITORY also serves as the fragment tag.
        dialog.show(manager, REPOSITORY);
    }

    /**
     * Starts downloading the entity's APK into the app's download folder.
     */
    DownloadTaskThread download(final UpdateEntity entity, DownloadTaskThread.Listener listener) {
        Context context = ActiveAndroid.getContext();
        File dir = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when external storage is unavailable, so the internal
        // files folder is used instead.
        File root = new File(dir != null ? dir : context.getFilesDir(), "download");
        root.mkdirs();
        // A static setting of the download library, changed here for every download that follows.
        Config.DOWNLOAD_ROOT_DIRECTORY = root.getPath();

        RepositoryManager.getInstance().setHandler(REPOSITORY, new AbsRepositoryHandler() {
            @Override
            public ResourceCreator query(ResourceRepository repository, long downloadTaskId) {
                // Names the single resource of this task: the APK URL, with the version name;
                // UpdateDialog.install reads back the first resource's local path.
                return ResourceCreator.creator().addResource(entity.getUrl(), entity.getVersionName(), null);
            }
        });
        DownloadTaskThread thread = new DownloadTaskThread(context,
                new ResourceRepository(REPOSITORY, new DownloadTask(entity.getVersionCode())), listener);
        thread.start();
        return thread;
    }
}
