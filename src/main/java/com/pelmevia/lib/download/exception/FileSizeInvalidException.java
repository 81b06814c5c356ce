/*
 * DownloadException fixed to code 5, EXCEPTION_FILE_SIZE_INVALID.
 */
package com.pelmevia.lib.download.exception;

import com.pelmevia.lib.download.base.Constants;

public class FileSizeInvalidException extends DownloadException {

    public FileSizeInvalidException() {
        super(Constants.EXCEPTION_FILE_SIZE_INVALID);
    }
}
