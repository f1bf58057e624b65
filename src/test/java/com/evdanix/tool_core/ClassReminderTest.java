/*
 * Hands a list of two class reminders to TimerManagerHelper and checks which background jobs
 * JobManager then holds under the tag time_job_tag. The reminder whose time has already passed
 * gets no job.
 */
package com.evdanix.tool_core;

import com.evdanix.tool_core.entity.TimeMangerEntity;
import com.evdanix.tool_core.helper.TimerManagerHelper;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ClassReminderTest {

    /**
     * Every reminder is type 2 with a delay of 5 * 60 * 1000 = 300000 ms; only the id and real
     * time differ between them.
     */
    private static TimeMangerEntity entity(String id, long realTime) {
        TimeMangerEntity entity = new TimeMangerEntity();
        entity.setId(id);
        entity.setType(2);
        entity.setRealTime(realTime);
        entity.setDelayedTime(5 * 60 * 1000L);
        entity.setTitle("上课提醒");
        return entity;
    }

    /** A class that already started is dropped; the next one gets the background reminder job. */
    @Test
    public void nextClassGetsReminderJob() {
        // Times are set relative to now, one hour ahead and one hour behind, so the result does
        // not depend on when the test runs.
        long now = System.currentTimeMillis();
        List<TimeMangerEntity> classes = new ArrayList<>();
        classes.add(entity("next", now + 60 * 60 * 1000L));
        classes.add(entity("started", now - 60 * 60 * 1000L));

        TimerManagerHelper.getInstance().addEntities(classes);

        Set<JobRequest> jobs = JobManager.instance().getAllJobRequestsForTag("time_job_tag");
        // Only one of the two reminders gets a job; the other one is already an hour in the past.
        assertEquals(1, jobs.size());
        // The id in the job's extras shows which reminder the job belongs to.
        assertEquals("next", jobs.iterator().next().getExtras().getString("id", null));
    }
}
