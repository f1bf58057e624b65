/*
 * Adapter for the two tabs in OtherActivity, whose titles array sets the page count. Fragments are
 * created on first request and cached, so chapter lists can be forwarded to them later. Each tab's
 * width is derived from its measured title text.
 */
package com.evdanix.ai_class.ui_new.course.view.other;

import android.graphics.Rect;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.evdanix.ai_class.AiClassR;
import com.evdanix.ai_class.entity.ChapterBean;
import com.evdanix.ai_class.ui_new.course.view.work.WorkFragment;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.utils.CommonUtils2;
import com.shizhefei.view.indicator.IndicatorViewPager;

import java.util.List;

public class OtherPagerAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
    /**
     * Position 0 is the course tab and position 1 is the homework tab; getFragmentForPage follows
     * this order.
     */
    private String[] titles = {"课程", "作业"};
    private OtherFragment otherFragment;
    private WorkFragment workFragment;

    public OtherPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public View getViewForTab(int position, View convertView, ViewGroup container) {
        if (convertView == null) {
            convertView = LayoutInflater.from(AppContext.getApplication()).inflate(AiClassR.LayoutRes.ai_view_tab_top, container, false);
        }
        TextView textView = (TextView) convertView;
        String title = titles[position];
        textView.setText(title);
        // 计算出字体宽度
        int textWidth = measureTabText(textView);
        // Example: a 40 px title on a density-2 screen gives (int)(40 × 1.3) + 40 = 52 + 40 = 92
        // px.
        int tabWidth = (int) (textWidth * 1.3F) + CommonUtils2.dp2px(20F);
        textView.setWidth(tabWidth);
        return convertView;
    }

    @Override
    public Fragment getFragmentForPage(int position) {
        // Any position other than 0 returns the WorkFragment.
        if (position == 0) {
            if (otherFragment == null) {
                otherFragment = new OtherFragment();
            }
            return otherFragment;
        }
        if (workFragment == null) {
            workFragment = new WorkFragment();
        }
        return workFragment;
    }

    private int measureTabText(TextView tabTextView) {
        if (tabTextView == null) {
            return 0;
        }
        Rect bounds = new Rect();
        String text = tabTextView.getText().toString();
        TextPaint paint = tabTextView.getPaint();
        paint.getTextBounds(text, 0, text.length(), bounds);
        // Adding bounds.left includes the text's left offset, so the width reaches the glyphs'
        // right edge.
        int width = bounds.left + bounds.width();
        return width;
    }

    public void setCourseChapters(List<ChapterBean> chapterList) {
        // Does nothing until the pager has requested the fragment, so chapters loaded earlier are
        // not delivered here.
        if (otherFragment != null) {
            otherFragment.setChapters(chapterList);
        }
    }

    public void setWorkChapters(List<ChapterBean> chapterList) {
        if (workFragment != null) {
            workFragment.setChapters(chapterList);
        }
    }
}
