/*
 * Unchecked error that Caller raises for a job with no answer, or wraps around any other exception
 * a job throws.
 */
package com.pelmevia.android.frame.datalayer.exception;

/**
 * A job that failed: no answer from the server, or an error while fetching or storing it.
 */
public class JobException extends RuntimeException {

    public JobException(String message) {
        super(message);
    }

    public JobException(Throwable cause) {
        // Keeps the cause's message as its own, so onError shows it directly.
        super(cause.getMessage(), cause);
    }
}
