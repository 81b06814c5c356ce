package com.pelmevia.android.frame.datalayer.job;

/**
 * How the jobs of one call run.
 */
public enum Schedule {
    /**
     * One after another, each started once the one before it has finished; the last one's result
     * is delivered.
     */
    SERIAL
}
