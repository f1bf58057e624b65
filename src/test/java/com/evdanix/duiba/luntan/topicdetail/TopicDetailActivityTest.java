/*
 * Tests TopicDetailActivity, from how it is opened to what its bottom bar and script bridge do.
 * Most tests build the activity from an intent that holds TOPIC_ID. openLoaded also gives the web
 * view client an onPageFinished for a server topic URL and waits until getTopicDetailContent is
 * filled, so the like, collect and join views are populated. The LoadedWebView shadow is switched
 * on per test through @Config and reports a progress of 100, which those bar tests need. Ads
 * reached through the page's supportJs bridge either start a page directly, or send a broadcast
 * that SignedInUser.deliver hands to the manifest's receiver, which then starts the page.
 */
package com.evdanix.duiba.luntan.topicdetail;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.evdanix.duiba.duiabang_core.AppResources;
import com.evdanix.duiba.duiabang_core.view.BaseOuterLayer;
import com.evdanix.duiba.luntan.Forum;
import com.evdanix.duiba.luntan.R;
import com.evdanix.duiba.luntan.forumhome.ForumHomeActivity;
import com.evdanix.duiba.luntan.topiclist.view.ForumListRV;
import com.evdanix.duiabang.webivew.promotion.PromotionWebviewActivity;

import com.evdanix.tool_core.Tap;
import duia.duiaapp.login.SignedInUser;
import com.evdanix.duiba.luntan.api.ForumServices;
import com.evdanix.duiba.luntan.topicdetail.view.DetailWebViewClient;
import com.evdanix.duiba.luntan.topicdetail.view.TopicDetailActivity;
import com.evdanix.duiba.luntan.topicdetail.view.TopicDetailJsInterface;
import com.evdanix.ssx.app_ssx.receiver.LunTanReceiver;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.List;

import pay.webview.PayWebActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TopicDetailActivityTest {

    @Rule
    public final TestRule screens = Forum.screens();

    /** A list row opens the detail page of its topic: a radio topic is a special topic (type 36). */
    @Test
    public void opensTheDetailPageOfTheTopic() {
        Context app = RuntimeEnvironment.getApplication();
        // Started through the companion's start with the application context, so the intent is
        // read off the application's shadow.
        TopicDetailActivity.Companion.start(app, 42L, app.getString(R.string.lt_topic_type_diantai));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        TopicDetailActivity activity = Robolectric.buildActivity(TopicDetailActivity.class, started).setup().get();

        assertEquals(42L, activity.getTopicId());
        // The title bar shows the type that was passed in, not the topic's own title.
        assertEquals("电台", ((TextView) activity.findViewById(R.id.lt_topic_detail_title_tv)).getText().toString());
        String url = activity.getDetailPageUrl();
        // The radio type maps to type=36 in the page URL; both parameters are checked as
        // substrings, so their order does not matter.
        assertTrue(url, url.contains("type=36") && url.contains("topicId=42"));
        WebView webView = activity.findViewById(R.id.lt_topic_detail_wv);
        // The web view must have loaded exactly the URL the activity reports.
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
    }

    /** Without network the page is not requested; the no-network page with its retry is shown. */
    @Test
    public void withoutNetworkShowsTheNoNetworkPage() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device offline before the activity is built, so setup
        // already sees no network.
        shadowOf(cm).setActiveNetworkInfo(null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicDetailActivity.class);
        intent.putExtra(TopicDetailActivity.TOPIC_ID, 7L);
        TopicDetailActivity activity = Robolectric.buildActivity(TopicDetailActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The outer layer's empty view serves as the no-network page with its retry.
        BaseOuterLayer outerLayer = activity.findViewById(AppResources.IdRes2.baseOutLayer);
        assertNotNull(outerLayer.getViewEmpty());
        assertEquals(View.VISIBLE, outerLayer.getViewEmpty().getVisibility());
        // No URL was ever loaded, which shows the request was skipped rather than attempted.
        assertEquals(null, shadowOf((WebView) activity.findViewById(R.id.lt_topic_detail_wv)).getLastLoadedUrl());
    }

    /** A link in the page to another topic opens that topic's own detail page; a link to this topic reloads in place. */
    @Test
    public void topicLinkInThePageOpensThatTopic() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicDetailActivity.class);
        intent.putExtra(TopicDetailActivity.TOPIC_ID, 7L);
        TopicDetailActivity activity = Robolectric.buildActivity(TopicDetailActivity.class, intent).setup().get();
        WebView webView = activity.findViewById(R.id.lt_topic_detail_wv);
        // The client is called directly, so the test does not rely on the web view routing a
        // navigation to it.
        DetailWebViewClient client = new DetailWebViewClient(activity);

        // A return of true means the web view does not navigate itself; for topic 99 the client
        // starts a new detail activity that carries id 99.
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://bang.example/normal/topic/99"));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(TopicDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(99L, started.getLongExtra(TopicDetailActivity.TOPIC_ID, 0L));

        // For topic 7, the one already open, it still returns true, but starts nothing and loads
        // the URL into the same web view.
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://bang.example/normal/topic/7"));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        assertEquals("https://bang.example/normal/topic/7", shadowOf(webView).getLastLoadedUrl());
    }

    /** The page's goods ad (jumpAd type 3) reaches the app's forum receiver, which opens the goods' detail page; its goods-list ad (type 7) the goods list. */
    @Test
    public void goodsAdInThePageOpensTheGoodsDetail() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicDetailActivity.class);
        intent.putExtra(TopicDetailActivity.TOPIC_ID, 101L);
        TopicDetailActivity activity = Robolectric.buildActivity(TopicDetailActivity.class, intent).setup().get();
        WebView webView = activity.findViewById(R.id.lt_topic_detail_wv);

        ((TopicDetailJsInterface) shadowOf(webView).getJavascriptInterface("supportJs")).jumpAd("3", "88");
        // jumpAd sends a broadcast rather than starting a page itself, so the most recent recorded
        // broadcast is the one taken.
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent broadcast = sent.get(sent.size() - 1);
        // the manifest names the receiver of the page's package broadcast; it gets it as the system would hand it over
        assertEquals(java.util.Collections.singletonList(LunTanReceiver.class.getName()), SignedInUser.deliver(broadcast));

        // The page is started by the receiver, so it is read off the application's shadow rather
        // than the activity's.
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(page);
        assertEquals(PayWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("43", page.getStringExtra("urlType"));
        // The id passed to jumpAd, 88, must appear in the goods page path.
        assertTrue(page.getStringExtra("url"), page.getStringExtra("url").contains("/b/88.html"));

        // ads are taken at most every 500 ms; the goods list gets its xnSwitch as 1, as goods pages do
        Thread.sleep(600);
        ((TopicDetailJsInterface) shadowOf(webView).getJavascriptInterface("supportJs")).jumpAd("7", "");
        // Again the last recorded broadcast is the new one; this time the list of receivers it
        // reached is not checked.
        sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        SignedInUser.deliver(sent.get(sent.size() - 1));
        page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("1", page.getStringExtra("urlType"));
        // The trailing & requires xnSwitch=1 to be followed by further parameters.
        assertTrue(page.getStringExtra("url"), page.getStringExtra("url").contains("/live/") && page.getStringExtra("url").contains("?xnSwitch=1&"));
    }

    /** The page's promotion ad (jumpAd type 9) opened without network shows its no-network page, and back leaves it. */
    @Test
    public void promotionAdWithoutNetworkCanBeLeft() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicDetailActivity.class);
        intent.putExtra(TopicDetailActivity.TOPIC_ID, 101L);
        TopicDetailActivity activity = Robolectric.buildActivity(TopicDetailActivity.class, intent).setup().get();
        WebView webView = activity.findViewById(R.id.lt_topic_detail_wv);
        ((TopicDetailJsInterface) shadowOf(webView).getJavascriptInterface("supportJs")).jumpAd("9", "http://notes.test.example/api/g-p/note/index");
        // Type 9 starts PromotionWebviewActivity directly from the detail activity, with no
        // broadcast step.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PromotionWebviewActivity.class.getName(), started.getComponent().getClassName());

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is cut only after the start intent is recorded, so only the promotion page
        // sees the device offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        ActivityController<PromotionWebviewActivity> page = Robolectric.buildActivity(PromotionWebviewActivity.class, started).setup();
        BaseOuterLayer outerLayer = page.get().findViewById(AppResources.IdRes2.baseOutLayer);
        assertEquals(View.VISIBLE, outerLayer.getViewEmpty().getVisibility());
        // The back button alone must finish the page, even while it shows the no-network view.
        Tap.on(page.get().findViewById(R.id.iv_back));
        assertTrue(page.get().isFinishing());
        // Runs the rest of the lifecycle, so the page is torn down within the test.
        page.pause().stop().destroy();
    }

    /** Robolectric's WebView reports no progress; a page that has loaded reports 100. */
    @Implements(WebView.class)
    public static class LoadedWebView extends ShadowWebView {
        @Implementation
        protected int getProgress() {
            // Reports a fully loaded page for every web view in tests that switch this shadow on.
            return 100;
        }
    }

    /** Opens the topic's detail and lets its page finish as the forum server's topic page (the no-login link's target). */
    private static TopicDetailActivity openLoaded(long topicId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicDetailActivity.class);
        intent.putExtra(TopicDetailActivity.TOPIC_ID, topicId);
        // The finished URL comes from the same server helper the page uses, so onPageFinished sees
        // a topic URL of the expected shape.
        return openLoaded(intent, ForumServices.Companion.buildNormalTopicUrl(topicId, "sig", 0, 0, 0, 2));
    }

    private static TopicDetailActivity openLoaded(Intent intent, String finishedUrl) {
        TopicDetailActivity activity = Robolectric.buildActivity(TopicDetailActivity.class, intent).setup().get();
        WebView webView = activity.findViewById(R.id.lt_topic_detail_wv);
        // Called by hand because Robolectric's web view loads nothing; the tests rely on this call
        // to start the fetch of the topic's details.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, finishedUrl);
        // Returns only after the details have arrived, so the bar's views are already filled when
        // callers read them.
        SignedInUser.waitFor(() -> activity.getTopicDetailContent() != null);
        return activity;
    }

    private static String text(TopicDetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The finished page's bar shows the topic's likes and, for a new user, that it is neither liked nor collected yet. */
    @Test
    @Config(shadows = LoadedWebView.class)
    public void loadedPageShowsTheLikes() {
        SignedInUser.signIn();
        TopicDetailActivity activity = openLoaded(101L);

        // Topic 101 comes with 86 likes on the server; a new user has not liked it, so the like
        // view is not selected.
        assertEquals("赞 86", text(activity, R.id.lt_topic_detail_praise_tv));
        assertFalse(activity.findViewById(R.id.lt_topic_detail_praise_tv).isSelected());
        assertEquals("收藏", text(activity, R.id.lt_topic_detail_collect_tv));
    }

    /** A like and a collect on a new topic are there when its page is opened again. */
    @Test
    @Config(shadows = LoadedWebView.class)
    public void likeAndCollectAreThereOnTheNextVisit() {
        long topicId = Forum.publish(SignedInUser.signIn().getId(), "新帖子：点赞和收藏之后再看一遍", "这个帖子用来检验点赞和收藏能否保存下来。");
        TopicDetailActivity first = openLoaded(topicId);
        // A freshly published topic starts at zero likes and is not yet collected.
        assertEquals("赞 0", text(first, R.id.lt_topic_detail_praise_tv));
        assertEquals("收藏", text(first, R.id.lt_topic_detail_collect_tv));

        // The like and the collect are each awaited by their toast, so both requests are done
        // before the page is reopened.
        Tap.on(first.findViewById(R.id.lt_topic_detail_praise_ll));
        SignedInUser.waitFor(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
        Tap.on(first.findViewById(R.id.lt_topic_detail_collect_ll));
        SignedInUser.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));

        // A second activity loads the topic from the server again; the count, the selected state
        // and the collect label must all reflect the two taps.
        TopicDetailActivity again = openLoaded(topicId);
        assertEquals("赞 1", text(again, R.id.lt_topic_detail_praise_tv));
        assertTrue(again.findViewById(R.id.lt_topic_detail_praise_tv).isSelected());
        assertEquals("已收藏", text(again, R.id.lt_topic_detail_collect_tv));
    }

    /** The forum home's activity ad (topic 109) opens activity 303, whose join button counts the signed-in user in. */
    @Test
    @Config(shadows = LoadedWebView.class)
    public void activityAdInTheForumHomeOpensTheActivityToJoin() {
        long userId = SignedInUser.signIn().getId();
        ForumHomeActivity home = Robolectric.buildActivity(ForumHomeActivity.class).setup().get();
        ForumListRV list = home.findViewById(R.id.sq_item_fragment_forum_main_page_list_rv);
        SignedInUser.waitFor(() -> list.getAdapter() != null);
        // The ad is tapped on its row's image view, and the row is found by the ad's title.
        Tap.on(list.getChildAt(Forum.titles(list).indexOf("每天打卡学习第30天，坚持就是胜利")).findViewById(R.id.image));
        // Read from the home activity's shadow, because the tap starts the detail page from there.
        Intent started = shadowOf(home).getNextStartedActivity();
        // Activity topics finish loading on the share-topic URL for 303, not on the normal topic
        // URL.
        String page = ForumServices.Companion.buildShareTopicUrl(303L, "sig", 0, 0, 0, 2);
        TopicDetailActivity activity = openLoaded(started, page);
        assertEquals(303L, activity.getTopicId());
        assertEquals("活动", text(activity, R.id.lt_topic_detail_title_tv));
        assertEquals("参加活动", text(activity, R.id.lt_topic_detail_join_tv));

        int mark = SignedInUser.serverLog().length();
        Tap.on(activity.findViewById(R.id.lt_topic_detail_join_tv));
        SignedInUser.waitFor(() -> "参加活动成功".equals(ShadowToast.getTextOfLatestToast()));
        // Checks, from the mark on, that topic/praise-count was requested exactly once, so a
        // repeated request after one tap fails the test.
        SignedInUser.assertEachRequestOnce(mark, "topic/praise-count");
        String log = SignedInUser.serverLog().substring(mark);
        // Joining is sent as a praise-count request carrying the user's uid and tid 303.
        assertTrue(log, log.contains("topic/praise-count -> 200 {uid=" + userId + ", tid=303,"));
        // Reopening with the same intent and URL must show the joined label, so the join has been
        // stored on the server.
        assertEquals("已参加", text(openLoaded(started, page), R.id.lt_topic_detail_join_tv));
    }
}
