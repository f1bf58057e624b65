/*
 * Supplies two tabs to an IndicatorViewPager: a SpecialCourseFragment page and a WorkFragment
 * page. Each fragment is created on first request and then reused. Tab views are widened from
 * their measured text. setChapters forwards chapters to whichever fragments exist, filtering the
 * list for the work page.
 */
package com.evdanix.ai_class.ui_new.course.view.special;

import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.evdanix.ai_class.AiClassR;
import com.evdanix.ai_class.entity.ChapterBean;
import com.evdanix.ai_class.ui_new.course.presenter.CoursePresenter;
import com.evdanix.ai_class.ui_new.course.view.base.ClassBaseFragment;
import com.evdanix.ai_class.ui_new.course.view.work.WorkFragment;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.utils.CommonUtils2;
import com.shizhefei.view.indicator.IndicatorViewPager;

import java.util.List;

public class SpecialPagerAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

  /**
   * Its length sets the page count; position 0 maps to SpecialCourseFragment and any other
   * position to WorkFragment.
   */
  private String[] tabTitles = {"\u8bfe\u7a0b", "\u4f5c\u4e1a"};

  public SpecialPagerAdapter(FragmentManager fm) {
    super(fm);
  }

  @Override
  public int getCount() {
    return tabTitles.length;
  }

  @Override
  public View getViewForTab(int position, View convertView, ViewGroup container) {
    if (convertView == null) {
      // Inflated with the application context only when no view is recycled; the layout root must
      // be a TextView for the cast below.
      convertView = LayoutInflater.from(AppContext.getApplication()).inflate(AiClassR.LayoutRes.ai_view_tab_top, container, false);
    }
    TextView textView = (TextView) convertView;
    textView.setText(tabTitles[position]);
    // Width is 1.3 times the measured text plus 20dp. For example, 62 px of text at density 3
    // gives (int) 80.6 = 80 plus 60, so 140 px.
    textView.setWidth((int) (1.3F * measureTabTextWidth(textView)) + CommonUtils2.dip2px(20.0F));
    return convertView;
  }

  private SpecialCourseFragment courseFragment;
  private WorkFragment workFragment;

  @Override
  public Fragment getFragmentForPage(int position) {
    if (position == 0) {
      if (courseFragment == null){
        courseFragment = new SpecialCourseFragment();
      }
      return courseFragment;
    }
    if (workFragment == null){
      workFragment = new WorkFragment();
    }
    return workFragment;
  }

  /**
   * Returns the cached fragment without creating it, so this is null for a page that
   * getFragmentForPage has not produced yet.
   */
  public ClassBaseFragment getFragment(int position){
    if (position == 0) {
      return courseFragment;
    }
    return workFragment;
  }

  private int measureTabTextWidth(TextView textView) {
    if (textView == null) return 0;
    Rect bounds = new Rect();
    String text = textView.getText().toString();
    textView.getPaint().getTextBounds(text, 0, text.length(), bounds);
    // Adds bounds.left to the glyph width so that the offset before the first glyph is counted
    // too.
    return bounds.width() + bounds.left;
  }

  /**
   * Chapters reach only fragments that already exist; a fragment created later gets nothing from
   * this call. The work page receives the list filtered by a new CoursePresenter.
   */
  public void setChapters(List<ChapterBean> chapters) {
    if(courseFragment != null){
      courseFragment.setChapters(chapters);
    }
    if(workFragment != null){
      List<ChapterBean> chapterFilter = new CoursePresenter().filterChapters(chapters);
      workFragment.setChapters(chapterFilter);
    }
  }
}
