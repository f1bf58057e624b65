/*
 * Checks that giving a gift is paid out of the user's points. open shows the sheet for topic 301
 * and waits until both its gift pages and a numeric points total have loaded. The test then gives
 * one gift and opens a second sheet on the same host to read the reduced total. A user must be
 * signed in before the first open.
 */
package com.evdanix.duiba.luntan.giftgiving;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evdanix.duiba.luntan.Forum;
import com.evdanix.duiba.luntan.R;

import com.evdanix.tool_core.Tap;
import duia.duiaapp.login.SignedInUser;
import com.evdanix.duiba.luntan.forumhome.ForumHomeActivity;
import com.evdanix.duiba.luntan.giftgiving.view.GiftGivingBottomSheetDialog;
import com.evdanix.duiba.luntan.giftgiving.view.GiftPagerAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class GiftGivingBottomSheetDialogTest {

    @Rule
    public final TestRule screens = Forum.screens();

    /** The radio topic's gift sheet, once its gifts and the user's points have loaded. */
    private static GiftGivingBottomSheetDialog open(ForumHomeActivity host) {
        // Built directly on the host activity rather than reached through a tap in the forum list.
        GiftGivingBottomSheetDialog dialog = new GiftGivingBottomSheetDialog(host, 301L, true, null);
        dialog.show();
        TextView points = dialog.findViewById(R.id.lt_dialog_gift_giving_integral_tv);
        ViewPager pages = dialog.findViewById(R.id.lt_dialog_gift_giving_vp);
        // Matching \\d+ rejects an empty or non-numeric text, so the parseInt in the test only
        // sees digits.
        SignedInUser.waitFor(() -> pages.getAdapter() != null && points.getText().toString().matches("\\d+"));
        return dialog;
    }

    /** The sheet lists the gifts with the user's points; a gift given is paid, and the next sheet shows the points left. */
    @Test
    public void givenGiftIsPaidWithThePoints() {
        SignedInUser.signIn();
        ForumHomeActivity host = Robolectric.buildActivity(ForumHomeActivity.class).setup().get();
        GiftGivingBottomSheetDialog dialog = open(host);
        int before = Integer.parseInt(((TextView) dialog.findViewById(R.id.lt_dialog_gift_giving_integral_tv)).getText().toString());
        // Only the pager's first page is read, so the three gift names asserted are those on page
        // one.
        View page = ((GiftPagerAdapter) ((ViewPager) dialog.findViewById(R.id.lt_dialog_gift_giving_vp)).getAdapter()).getPageViews().get(0);
        RecyclerView gifts = page.findViewById(R.id.lt_vp_item_gift_rv);
        List<String> names = Forum.shown(gifts, R.id.lt_item_gift_giving_name_tv);
        assertEquals(Arrays.asList("奖杯", "咖啡", "鲜花"), names);

        // The gift is selected before the send button is tapped; the index in names doubles as the
        // child index of the gift's row.
        Tap.on(gifts.getChildAt(names.indexOf("咖啡")));
        Tap.on(dialog.findViewById(R.id.lt_dialog_gift_giving_bt_tv));
        // The success toast marks the end of the paid request, so the second sheet reads points
        // after the payment.
        SignedInUser.waitFor(() -> "打赏成功".equals(ShadowToast.getTextOfLatestToast()));

        GiftGivingBottomSheetDialog again = open(host);
        // The coffee is expected to cost 20 points. For example, a total of 100 before must read
        // 80 on the reopened sheet.
        assertEquals(String.valueOf(before - 20), ((TextView) again.findViewById(R.id.lt_dialog_gift_giving_integral_tv)).getText().toString());
    }
}
