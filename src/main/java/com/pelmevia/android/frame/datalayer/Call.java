package com.pelmevia.android.frame.datalayer;

import com.pelmevia.android.frame.datalayer.job.Job;
import com.pelmevia.android.frame.datalayer.job.JobEntity;
import com.pelmevia.android.frame.datalayer.job.Schedule;

import java.util.List;

/**
 * Runs jobs off the main thread and hands the outcome to a CallBack on the main thread.
 */
public interface Call {

    <T extends JobEntity> void call(List<Job> list, Schedule schedule, CallBack<T> callback);

    <T extends JobEntity> void call(Job job, CallBack<T> callback);

    <T extends JobEntity> void call(Job pre, Job job, Schedule schedule, CallBack<T> callback);
}
