/*
 * Holds the process-wide set of repository handlers and picks one per query. A repository with no
 * name goes to the default handler, and a named one goes to the handler registered under that
 * name. Handlers must be registered before query, and removeAll drops every one of them.
 */
package com.pelmevia.lib.download.service.repository;

import android.util.Log;

import com.pelmevia.lib.download.base.Constants;
import com.pelmevia.lib.download.data.model.ResourceRepository;
import com.pelmevia.lib.download.exception.DownloadException;

import java.util.HashMap;
import java.util.Map;

public class RepositoryManager {
    private static  final String TAG = RepositoryManager.class.getSimpleName();
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static RepositoryManager sInstance = new RepositoryManager();

    AbsRepositoryHandler mDefaultHandler = null;
    Map<String, AbsRepositoryHandler> mHandlerMap = new HashMap<>();

    private RepositoryManager(){
    }

    public void setDefaultHandler(AbsRepositoryHandler handler){
        mDefaultHandler = handler;
    }

    public void setHandler(String repoName, AbsRepositoryHandler handler){
        // Registering a name again replaces the earlier handler.
        mHandlerMap.put(repoName, handler);
    }

    public static RepositoryManager getInstance(){
        return sInstance;
    }

    public boolean isReady(){
        // True once a default or any named handler is registered; it does not check that a
        // particular repository name has one.
        return mDefaultHandler != null || !mHandlerMap.isEmpty();
    }

    public void removeAll(){
        Log.i(TAG, "removeAll handler");
        mDefaultHandler = null;
        mHandlerMap.clear();
    }

    public AbsRepositoryHandler.ResourceCreator query(ResourceRepository repository) throws Exception {
        AbsRepositoryHandler handler = null;
        if (repository.getName() == null) {
            handler = mDefaultHandler;
        } else {
            handler = mHandlerMap.get(repository.getName());
        }

        // A named repository never falls back to the default handler, so an unregistered name
        // fails here just like a missing default.
        if (handler == null) {
            Log.e(TAG, "repository handler is not set");
            throw new DownloadException(Constants.EXCEPTION_REPOSITORY_ERROR);
        }
        return handler.query(repository,repository.getDownloadTask().getTaskId());
    }
}
