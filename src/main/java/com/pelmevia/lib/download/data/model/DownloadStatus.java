/*
 * Int status values for DownloadResource's status column; 0 is the default of a new row.
 */
package com.pelmevia.lib.download.data.model;

public class DownloadStatus {
    public static final int STATUS_UNDEFINED = 0;
    public static final int STATUS_DOWNLOADING = 1;
    public static final int STATUS_COMPLETED = 2;
    public static final int STATUS_FAILED = 3;
    public static final int STATUS_STOPPED = 4;
}
