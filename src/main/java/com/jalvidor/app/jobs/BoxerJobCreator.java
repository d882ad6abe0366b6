/*
 * Maps a job tag to a new job instance for the job library. The revocation status tag yields a
 * RevocationStatusUpdateJob, and every other tag yields null.
 */
package com.jalvidor.app.jobs;

import android.support.annotation.NonNull;

import com.jalvidor.email.smime.RevocationStatusUpdateJob;
import com.evernote.android.job.Job;
import com.evernote.android.job.JobCreator;

public class BoxerJobCreator implements JobCreator {

    @Override
    public Job create(@NonNull String tag) {
        Job creator = null;

        switch (tag) {
            case "revocation_status_update_job_tag":
                creator = new RevocationStatusUpdateJob();
                break;
        }
        return creator;
    }
}
