/*
 * Builds push-message entities that differ only in type and content. Each one goes through
 * MessageNavigator.handleJpushMessage with the source "notice_index". After idling the main
 * looper, each test reads the next activity this test's Application recorded as started. The
 * covered cases are a web page (type 2), a bad live id (type 10) and two app schemes (type 8), one
 * of which opens no screen and only sets a static flag.
 */
package com.evdanix.ssx.app_ssx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.android.duia.courses.ui.PublicClassFragment;
import com.evdanix.notice.model.JpushMessageEntity;
import com.evdanix.duiba.luntan.forumhome.ForumHomeActivity;
import com.evdanix.ssx.app_ssx.ui.web.WebMessageShowActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/**
 * A push message (or a message of the notice list) opens the screen its type names.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageNavigatorTest {

    /**
     * The Application whose queue of started activities the tests read. It is set again before
     * each test.
     */
    private Application app;

    @Before
    public void setUp() {
        // Must run before any navigation, or route starts would be recorded on an earlier test's
        // Application and nextStarted would see none.
        ARouterTestContext.useCurrentApplication();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Every message has id 77, sku 5 and the same title. The web test expects exactly these back
     * as extras, for example id 77 as "htmlID".
     */
    private JpushMessageEntity message(int type, String typeContent) {
        JpushMessageEntity entity = new JpushMessageEntity();
        entity.setId(77L);
        entity.setType(type);
        entity.setSku(5);
        entity.setTitle("考前必看");
        entity.setTypeContent(typeContent);
        return entity;
    }

    private Intent nextStarted() {
        // Navigation may be posted to the main looper, so the looper is idled first.
        // getNextStartedActivity then pops the oldest recorded start, or returns null when there
        // is none.
        ShadowLooper.idleMainLooper();
        return Shadows.shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void webPagePushOpensMessagePageWithItsUrl() {
        MessageNavigator.handleJpushMessage(app, message(2, "https://h5.example/notice/77"), "notice_index");

        Intent next = nextStarted();
        assertNotNull(next);
        assertEquals(WebMessageShowActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://h5.example/notice/77", next.getStringExtra("htmlUrl"));
        // getIntExtra returns the default 0 when the extra is missing or stored as another type.
        // Reading 77 therefore shows the id was put as an int.
        assertEquals(77, next.getIntExtra("htmlID", 0));
        assertEquals("考前必看", next.getStringExtra("title"));
        assertEquals(5, next.getIntExtra("sku", 0));

        // The message page shows the message's title, loads its page and offers the consult button.
        WebMessageShowActivity page = Robolectric.buildActivity(WebMessageShowActivity.class, next).setup().get();
        assertEquals("考前必看", ((TextView) page.findViewById(R.id.ss_bar_title)).getText().toString());
        assertEquals("https://h5.example/notice/77",
                Shadows.shadowOf((WebView) page.findViewById(R.id.ssx_web_activity_content)).getLastLoadedUrl());
        assertEquals(View.VISIBLE, page.findViewById(R.id.ssx_xn_consult).getVisibility());
    }

    @Test
    public void liveCoursePushWithBadIdOpensNothing() {
        // Type 10 carries a live id; a non-numeric one is caught and nothing opens.
        MessageNavigator.handleJpushMessage(app, message(10, "not-a-number"), "notice_index");

        // Null means the Application recorded no start at all, including none posted to the
        // looper.
        assertNull(nextStarted());
    }

    @Test
    public void communitySchemePushOpensForumHome() {
        // Type 8 carries an app scheme; "SSXCommunity" is the forum.
        MessageNavigator.handleJpushMessage(app, message(8, "SSXCommunity"), "notice_index");

        Intent next = nextStarted();
        assertNotNull(next);
        assertEquals(ForumHomeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void liveListSchemePushAsksTheCoursesTabForTheFirstLiveClass() {
        // "SSSLivingList" switches to the courses tab; its public-class list opens the first live class once loaded.
        MessageNavigator.handleJpushMessage(app, message(8, "SSSLivingList"), "notice_index");

        // This scheme starts no activity; its only visible effect is the pending flag on the
        // fragment's companion.
        assertTrue(PublicClassFragment.Companion.isFirstClassPending());
        // The flag lives on the companion object and would outlast this test, so it is cleared for
        // whatever runs next in the same class loader.
        PublicClassFragment.Companion.setFirstClassPending(false);
    }
}
