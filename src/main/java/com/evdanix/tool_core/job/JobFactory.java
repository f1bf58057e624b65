/*
 * Supplies jobs to the android-job library: create maps the tag "time_job_tag" to a new TimeJob
 * and returns null for any other tag, and AddReceiver registers a new JobFactory with the
 * JobManager.
 */
package com.evdanix.tool_core.job;

import android.content.Context;

import androidx.annotation.NonNull;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobCreator;
import com.evernote.android.job.JobManager;

public class JobFactory implements JobCreator {

    @Override
    public Job create(@NonNull String tag) {
        switch (tag) {
            case "time_job_tag":
                return new TimeJob();
            default:
                return null;
        }
    }

    @Override
    public boolean equals(Object obj) {
        // Every JobFactory instance compares equal to every other JobFactory.
        return obj instanceof JobFactory;
    }

    public static final class AddReceiver extends AddJobCreatorReceiver {
        @Override
        protected void addJobCreator(@NonNull Context context, @NonNull JobManager manager) {
            manager.addJobCreator(new JobFactory());
        }
    }

}
