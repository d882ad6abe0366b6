package com.lanrilor.tunnelsdk.common;

import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;

import com.lanrilor.tunnelsdk.TunnelSdk;
import com.lanrilor.tunnelsdk.util.GeneralUtil;

import tunnel.core.TunnelLog;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

/**
 * Periodic job that re-resolves proxy hostnames in traffic rules on the SDK thread pool.
 */
public class JobServiceProxyRefresher extends JobService {
    /**
     * The id comes from the class name, so renaming or moving the class changes it and cancelJob
     * no longer finds jobs scheduled under the old id.
     */
    public static int jobId = JobServiceProxyRefresher.class.getName().hashCode();
    public Future<?> proxyRefreshFuture = null;

    /**
     * Cancel a job, if scheduled.
     * @param context application context
     */
    public static void cancelJob(Context context) {
        try {
            TunnelLog.debug("JSPR: cancelJob");

            JobScheduler tm =
                    (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);

            tm.cancel(jobId);
        } catch(NullPointerException npe) {
            TunnelLog.warn("JSPR: Got null pointer excpetion while stopping the job");
        }
    }

    /**
     * Checks whether our job listener is scheduled or not.
     * @param context  application context
     * @return true if job is scheduled and false otherwise
     */
    public static boolean isScheduled(Context context) {
        try {
            TunnelLog.debug("JSPR: isScheduled");

            JobScheduler tm = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            List<JobInfo> jobsInfo = tm.getAllPendingJobs();

            for (int i = 0; i < jobsInfo.size(); i++) {
                if (jobsInfo.get(i).getId() == jobId) {
                    return true;
                }
            }
        } catch(NullPointerException npe) {
            TunnelLog.warn("JSPR: Got null pointer exception while searching whether job is scheduled");
        }

        return false;
    }

    /**
     * Schedule a job
     * @param context application context
     */
    @TargetApi(24)
    public static void scheduleJob(Context context, long timeIntervalInMs) {
        // Flex is 10% of the interval, truncated. For example, 900000 ms gives 90000 ms.
        long flexTimeInMs = (long)(timeIntervalInMs * 0.1); // 10%
        // The interval is formatted as a UTC time of day to log it as a duration. For example,
        // 5400000 ms logs as 01:30:00.000, and intervals of 24 hours or more wrap.
        Date d = new Date(timeIntervalInMs);
        DateFormat dateFormat = new SimpleDateFormat("HH:mm:ss.SSS");
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        TunnelLog.debug("JSPR: scheduleJob, timeIntervalInMs: " + timeIntervalInMs + ", flexTimeInMs: " +
                flexTimeInMs + ", timeIntervalInMs in String: " + dateFormat.format(d));

        try {
            JobInfo.Builder builder =
                    new JobInfo.Builder(jobId, new ComponentName(context, JobServiceProxyRefresher.class));
            builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);

            if (GeneralUtil.isNougatOrLater()) {
                // The flex overload of setPeriodic exists only from API 24.
                builder.setPeriodic(timeIntervalInMs, flexTimeInMs);
            } else {
                builder.setPeriodic(timeIntervalInMs);
            }

            JobInfo jobInfo = builder.build();

            JobScheduler tm =
                    (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);

            // Scheduling with an existing id replaces that pending job instead of adding a second
            // one.
            int status = tm.schedule(jobInfo);

            TunnelLog.debug("JSPR: scheduleJob, status: " + status +
                    ", isScheduled: " + isScheduled(context) +
                    ", interval: " + jobInfo.getIntervalMillis());
        } catch(NullPointerException npe) {
            TunnelLog.warn("JSPR: Got null pointer exception while scheduling the job");
        }
    }

    /**
     * This function is called on the main thread so that would be better to
     * utilize other thread and then set result into the main thread.
     *
     * @param jobParameters parameters for this job service
     * @return true if still processing the job in separate thread and false otherwise.
     */
    @Override
    public boolean onStartJob(final JobParameters jobParameters) {
        TunnelLog.debug("JSPR: onStartJob, refreshing the proxies in traffic rules, parameters: " +
                jobParameters);

        TunnelSdk sdk = TunnelSdk.getInstance();
        // When the SDK is inactive, returning false ends this run at once. The periodic schedule
        // stays.
        if(sdk != null && sdk.isActive()) {
            this.proxyRefreshFuture = sdk.getThreadPool().submit(new Callable() {
                @Override
                public Object call() throws Exception {
                    TunnelLog.debug("JSPR: call(), refreshing the proxies started");

                    // The SDK is checked again because it may have stopped before the pooled task
                    // runs.
                    TunnelSdk sdk = TunnelSdk.getInstance();
                    if(sdk != null && sdk.isActive()) {
                        sdk.resolveProxyHostnamesInTrafficRules();
                    }

                    TunnelLog.debug("JSPR: call(), refreshing the proxies ended");

                    // false asks for no retry of this run, and the next periodic run still
                    // happens.
                    jobFinished(jobParameters, false);
                    return null;
                }
            });

            return true;
        }

        return false;
    }


    /**
     * This function is called on the main thread so we return as fast as possible by
     * cancelling the pending proxy refresh, if any.
     *
     * @param jobParameters parameters for this job service
     * @return always false
     */
    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        TunnelLog.debug("JSPR: onStopJob,  in service for refreshing the proxies in traffic rules, " +
                "parameters: " + jobParameters);

        if(this.proxyRefreshFuture != null) {
            // cancel(false) only stops a task that has not started yet, and a refresh in progress
            // runs to completion.
            this.proxyRefreshFuture.cancel(false);
            this.proxyRefreshFuture = null;
        }

        // false means a stopped run is not rescheduled.
        return false;
    }
}
