/*
 * Tests the greenDAO lesson cache in "duia_ai_class.db". The first test writes through the shared
 * DatabaseHolder session and reads back with a query on class id. The second builds a database by
 * hand, marks its schema one version above DaoMaster.SCHEMA_VERSION, and opens it again through
 * DbOpenHelper to check the lesson is still there.
 */
package com.evdanix.ai_class;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.evdanix.ai_class.dao.CourseBeanDao;
import com.evdanix.ai_class.dao.DaoMaster;
import com.evdanix.ai_class.entity.CourseBean;
import com.evdanix.ai_class.hepler.DatabaseHolder;
import com.evdanix.ai_class.hepler.DbOpenHelper;

import org.greenrobot.greendao.database.StandardDatabase;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CourseCacheDbTest {

    /** A lesson cached in "duia_ai_class.db" comes back from a class query with its flags and texts. */
    @Test
    public void cachedLessonIsFoundByClass() {
        // Uses the DAO of the shared session that DatabaseHolder holds.
        CourseBeanDao dao = DatabaseHolder.getInstance().getSession().getCourseBeanDao();
        CourseBean course = new CourseBean();
        course.setClassId(7);
        course.setCourseId(70);
        course.setCourseName("lesson 1");
        course.setHasPdf(true);
        course.setCourseIsBuy(false);
        course.setCourseVideoId("v-70");
        dao.insert(course);
        // A lesson of class 8 is inserted so the query on class 7 is shown to filter.
        CourseBean other = new CourseBean();
        other.setClassId(8);
        dao.insert(other);

        // detachAll empties the DAO's identity scope, so the query rebuilds entities from the
        // database rows instead of handing back the instances just inserted.
        dao.detachAll();
        List<CourseBean> found = dao.queryBuilder().where(CourseBeanDao.Properties.ClassId.eq(7)).list();

        assertEquals(1, found.size());
        CourseBean read = found.get(0);
        assertEquals(70, read.getCourseId());
        assertEquals("lesson 1", read.getCourseName());
        assertTrue(read.isHasPdf());
        assertFalse(read.getCourseIsBuy());
        assertEquals("v-70", read.getCourseVideoId());
        // courseDate was never set and reads back as null.
        assertNull(read.getCourseDate());
    }

    /** A database that a newer version of the app left (its schema one higher) still opens, with its lessons. */
    @Test
    public void databaseOfNewerVersionOpens() {
        Context app = RuntimeEnvironment.getApplication();
        SQLiteDatabase newer = app.openOrCreateDatabase("duia_ai_class.db", Context.MODE_PRIVATE, null);
        // createAllTables with true creates the tables only if they do not exist yet.
        DaoMaster.createAllTables(new StandardDatabase(newer), true);
        CourseBean lesson = new CourseBean();
        lesson.setClassId(9);
        lesson.setCourseId(90);
        new DaoMaster(new StandardDatabase(newer)).newSession().getCourseBeanDao().insert(lesson);
        // The stored version goes one above the schema version, as a newer build would leave it,
        // before the file is closed and reopened.
        newer.setVersion(DaoMaster.SCHEMA_VERSION + 1);
        newer.close();

        // The reopen goes through DbOpenHelper under the same file name, so this is where the
        // version gap is handled.
        CourseBeanDao dao = new DaoMaster(new DbOpenHelper(app, "duia_ai_class.db").getWritableDb()).newSession().getCourseBeanDao();

        // unique returns the one lesson of class 9, and its course id shows the row survived the
        // reopen.
        assertEquals(90, dao.queryBuilder().where(CourseBeanDao.Properties.ClassId.eq(9)).unique().getCourseId());
    }
}
