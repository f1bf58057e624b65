/*
 * Opens the filtered search result screen the way a caller would, through its start helper from a
 * plain host activity, and checks which topic titles its list shows for a keyword, a label and the
 * fixed solved filter. The open helper takes the intent the host asked to start and builds the
 * result activity from it, so the screen gets the same extras a real caller passes. The loaded
 * helper then waits for the list's adapter and reads the titles. setUp runs Forum.prepareScreens
 * before each test.
 */
package com.evdanix.duiba.luntan.topiclist;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.evdanix.duiba.luntan.Forum;
import com.evdanix.duiba.luntan.R;

import duia.duiaapp.login.SignedInUser;
import com.evdanix.duiba.luntan.label.entity.LabelLunTanHomeSearch;
import com.evdanix.duiba.luntan.topiclist.view.FiltrateSearchResultActivity;
import com.evdanix.duiba.luntan.topiclist.view.ForumConstants;
import com.evdanix.duiba.luntan.topiclist.view.ForumListRV;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FiltrateSearchResultActivityTest {

    @Before
    public void setUp() {
        Forum.prepareScreens();
    }

    /**
     * useWhere, type, value and title go unchanged to the start helper; setup() takes the built
     * activity through creation and resume before it is returned.
     */
    private FiltrateSearchResultActivity open(int useWhere, long type, String value, String title) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FiltrateSearchResultActivity.Companion.start(host, useWhere, type, value, title);
        // getNextStartedActivity removes the intent the host asked to start, so each call of open
        // consumes the one intent its own host produced.
        Intent started = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(FiltrateSearchResultActivity.class, started).setup().get();
    }

    private static List<String> loaded(FiltrateSearchResultActivity activity) {
        ForumListRV list = activity.findViewById(R.id.lt_activity_filtrate_search_topic_result_frv);
        // Titles are read only after the wait's condition, an adapter on the list, holds.
        SignedInUser.waitFor(() -> list.getAdapter() != null);
        return Forum.titles(list);
    }

    /** A forum-home keyword search lists the topics whose title or text holds the words, titled by them. */
    @Test
    public void keywordSearchListsTheMatchingTopics() {
        // The keyword is passed as both value and title, so the toolbar title asserted below is
        // the keyword itself.
        FiltrateSearchResultActivity activity = open(ForumConstants.UseWhere.forumHome(),
                LabelLunTanHomeSearch.Companion.getTYPE_KEY_WORD(), "真题", "真题");

        assertEquals("真题", ((TextView) activity.findViewById(R.id.bang_tool_bar_title_tv)).getText().toString());
        List<String> titles = loaded(activity);
        assertTrue(titles.toString(), titles.containsAll(Arrays.asList("经济法真题第12题为什么选C？求大神讲解", "三个月备考初级会计，我的经验分享给大家")));
        assertFalse(titles.contains("会计分录借贷方向总是搞混怎么办"));
    }

    /** A label chip of the forum home lists the topics that carry the label; the help tab's "已解决" the solved questions. */
    @Test
    public void labelAndSolvedFiltersListTheirTopics() {
        // For the label type the value carries "11" and the title the label's name.
        List<String> label = loaded(open(ForumConstants.UseWhere.forumHome(), LabelLunTanHomeSearch.Companion.getTYPE_LABEL(), "11", "备考经验"));
        assertTrue(label.toString(), label.containsAll(Arrays.asList("三个月备考初级会计，我的经验分享给大家", "每天打卡学习第30天，坚持就是胜利")));
        assertFalse(label.contains("论坛使用须知：发帖前请先阅读版规"));

        // The solved filter takes the label-search useWhere, the fixed type and an empty value;
        // one title present and another absent shows the list is filtered rather than complete.
        List<String> solved = loaded(open(ForumConstants.getLabelSearchUseWhere(), LabelLunTanHomeSearch.Companion.getTYPE_FIXED(), "", "已解决"));
        assertTrue(solved.contains("会计分录借贷方向总是搞混怎么办"));
        assertFalse(solved.contains("实务和经济法先学哪一门比较好"));
    }
}
