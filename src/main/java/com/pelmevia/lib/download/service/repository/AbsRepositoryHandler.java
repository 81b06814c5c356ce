/*
 * Defines the hook a repository plugs into to turn a download task into a list of resources, plus
 * a small builder that collects them. A handler's query fills a ResourceCreator through chained
 * addResource calls, and the caller then reads the list from getResources.
 */
package com.pelmevia.lib.download.service.repository;

import android.util.Log;

import com.pelmevia.lib.download.data.model.DownloadResource;
import com.pelmevia.lib.download.data.model.DownloadStatus;
import com.pelmevia.lib.download.data.model.ResourceRepository;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsRepositoryHandler {

    /**
     * Given the repository and its task id, returns the resources to download; any exception
     * passes straight through RepositoryManager.query to its caller.
     */
    abstract public ResourceCreator query(ResourceRepository repository, long downloadTaskId) throws Exception;

    public static class ResourceCreator {
        private List<DownloadResource> mResources = new ArrayList<>();

        private ResourceCreator(){
        }

        public static ResourceCreator creator(){
            return new ResourceCreator();
        }

        public ResourceCreator addResource(String uri, String extra) {
            return addResource(uri, null, extra);
        }

        public ResourceCreator addResource(String uri, String legacyTitle, String extra) {
            return addResource(uri, legacyTitle, -1, extra);
        }

        /**
         * The shorter overloads pass a null legacy title and a size of -1. A null uri is only
         * logged, not rejected, and every new resource starts as STATUS_UNDEFINED.
         */
        public ResourceCreator addResource(String uri, String legacyTitle, long fileSize, String extra) {
            if (uri == null) {
                Log.w("ResourceCreator", "resource uri is null");
            }

            if (mResources == null) {
                mResources = new ArrayList<DownloadResource>();
            }

            DownloadResource res = new DownloadResource(uri, legacyTitle, fileSize, extra);
            res.setStatus(DownloadStatus.STATUS_UNDEFINED);
            mResources.add(res);
            return this;
        }

        /**
         * Returns the builder's own list, not a copy, so later addResource calls show up in it.
         */
        public List<DownloadResource> getResources(){
            return mResources;
        }
    }
}
