/*
 * Shows the exam popup over a bare FragmentActivity and taps the third of its four exams. It then
 * checks that the popup closes and that the ids for that exam land in CommonUtils2 and
 * SsxPreferences.
 */
package com.evdanix.guide.lib_common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.Gravity;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.common.CommonUtils2;
import com.evdanix.ssx.lib_common.R;
import com.evdanix.ssx.lib_common.ui.guide.GuideSkuPopupWindow;
import com.evdanix.ssx.lib_common.utils.SsxPreferences;

import com.evdanix.tool_core.Tap;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The lib_common exam popup: picking an accounting exam stores its SKU, course and category ids
 * and closes the popup.
 */
@RunWith(RobolectricTestRunner.class)
public class GuideSkuPopupWindowTest {

    @Test
    public void pickingExamStoresItsIdsAndCloses() {
        Activity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        GuideSkuPopupWindow popup = new GuideSkuPopupWindow(host);
        popup.showAtLocation(host.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        // Running the main looper lets the show take effect before isShowing is checked.
        ShadowLooper.idleMainLooper();
        assertTrue(popup.isShowing());

        RecyclerView exams = popup.getContentView().findViewById(R.id.rv_category);
        // Measuring (0 is an unspecified spec) and laying the list out in a 1000 by 2000 frame
        // makes it bind its rows now, so the holder at position 2 exists when it is looked up.
        exams.measure(0, 0);
        exams.layout(0, 0, 1000, 2000);
        assertEquals(4, exams.getAdapter().getItemCount());
        TextView cpa = exams.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_sku_name);
        assertEquals("注册会计师", cpa.getText().toString());
        Tap.on(cpa);

        assertFalse(popup.isShowing());
        // The expected values are the ids the popup stores for the tapped entry.
        assertEquals(31L, CommonUtils2.getSkuId(host));
        assertEquals("39", SsxPreferences.getCurrentSubject(host));
        assertEquals(53, SsxPreferences.getCurrentVirtualSku(host));
    }
}
