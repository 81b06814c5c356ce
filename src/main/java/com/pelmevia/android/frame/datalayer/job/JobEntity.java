package com.pelmevia.android.frame.datalayer.job;

/**
 * What a Job gives back when it starts: the server's answer.
 */
public interface JobEntity {
}
