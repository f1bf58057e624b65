/*
 * Checks the topic search screen: how it keeps its search history in shared preferences, and how
 * the keyboard's search action handles blank and non-blank text. setUp gives the application
 * helper the test application and opens the preferences file named by DelegatesExt. The tests can
 * then seed and read the history the screen uses under the key shareKeySearchKeyWordRecord, a
 * comma-separated list. Each test opens the screen through open, with the forum-home useWhere in
 * its intent.
 */
package com.evdanix.duiba.luntan.topicsearch;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.evdanix.duiba.base_core.global.config.ApplicationHelper;
import com.evdanix.duiba.base_core.kt.ext.DelegatesExt;
import com.evdanix.duiba.luntan.R;
import com.evdanix.duiba.luntan.topiclist.view.FiltrateSearchResultActivity;
import com.evdanix.duiba.luntan.topiclist.view.ForumConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchTopicActivityTest {

    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // The helper's context is set before any activity is built.
        ApplicationHelper.Companion.setMAppContext(RuntimeEnvironment.getApplication());
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences(DelegatesExt.PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
    }

    private ActivityController<SearchTopicActivity> open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchTopicActivity.class);
        intent.putExtra(SearchTopicActivity.Companion.getUseWhereKey(), ForumConstants.UseWhere.forumHome());
        return Robolectric.buildActivity(SearchTopicActivity.class, intent).setup();
    }

    /** The last five searches are kept, newest first; leaving the screen stores the typed text. */
    @Test
    public void keepsTheLastFiveSearchesNewestFirst() {
        // commit writes synchronously, so the five records are stored before the screen is
        // created.
        prefs.edit().putString("shareKeySearchKeyWordRecord", "a,b,c,d,e").commit();
        ActivityController<SearchTopicActivity> controller = open();
        assertEquals(5, controller.get().getSearchRecords().size());
        EditText input = controller.get().findViewById(R.id.lt_sq_fragment_forum_search_view_et);
        // The spaces around f are dropped before storing, as the expected "f" below shows.
        input.setText("  f ");
        // Nothing is searched here; taking the screen down alone stores the typed text. At most
        // five are kept, so f goes first and e, the oldest, drops out: "a,b,c,d,e" becomes
        // "f,a,b,c,d".
        controller.pause().stop().destroy();
        assertEquals("f,a,b,c,d", prefs.getString("shareKeySearchKeyWordRecord", null));
    }

    /** A blank keyword (IME search) is refused with a toast; a keyword opens the filtered results. */
    @Test
    public void blankKeywordIsRefusedAndAKeywordOpensTheResults() {
        // Clearing the file starts the screen with no history.
        prefs.edit().clear().commit();
        ActivityController<SearchTopicActivity> controller = open();
        SearchTopicActivity activity = controller.get();
        EditText input = activity.findViewById(R.id.lt_sq_fragment_forum_search_view_et);

        input.setText("   ");
        // onEditorAction with the search action goes through the same editor-action handling as
        // the keyboard's search key.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Idling the main looper runs posted work, so the toast and any started activity are in
        // place for the assertions.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());
        // A blank keyword must neither start the result screen nor finish this one.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());

        input.setText("会计");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();
        // For a real keyword, the next started intent must target the filtered result screen.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(FiltrateSearchResultActivity.class.getName(), started.getComponent().getClassName());
    }
}
