/*
 * Integer codes for DownloadException. Each value is also the index of its name in
 * DownloadException's table, so new codes must keep the two in step.
 */
package com.pelmevia.lib.download.base;

/**
 * Codes of DownloadException.
 */
public class Constants {
    public static final int EXCEPTION_NETWORK_ERROR = 1;
    public static final int EXCEPTION_SERVER_ERROR = 2;
    public static final int EXCEPTION_RESOURCE_CANNOT_REACH = 3;
    public static final int EXCEPTION_FILE_INCOMPLETE = 4;
    public static final int EXCEPTION_FILE_SIZE_INVALID = 5;
    public static final int EXCEPTION_STORAGE_NOT_ENOUGH = 6;
    public static final int EXCEPTION_REPOSITORY_ERROR = 7;
    // the task was stopped
    public static final int EXCEPTION_INTERRUPTED = 8;
}
