/*
 * Shows a ChapterAdapter list in a full-width, wrap-height popup with a custom animation. The
 * caller supplies the chapters, the listener that receives row taps and the starting selection.
 * The constructor stores these before building the list, and selectChapter later moves both the
 * highlight and the list position.
 */
package com.evdanix.ai_class.ui_new.course.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.evdanix.ai_class.R;
import com.evdanix.ai_class.entity.ChapterBean;
import com.evdanix.ai_class.ui_new.course.adapter.ChapterAdapter;

import java.util.List;

public class ChapterPopupWindow extends PopupWindow {

    private List<ChapterBean> chapters;
    private Activity activity;
    private ListView listView;
    private ChapterAdapter adapter;
    private AdapterView.OnItemClickListener itemClickListener;
    private final View contentView;
    private int selectedIndex;

    public ChapterPopupWindow(Activity context,
                              List<ChapterBean> chapters, AdapterView.OnItemClickListener callback, int selectedIndex) {
        super(context);
        LayoutInflater inflater =
                (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.ai_dialog_chapter_name, null);
        // These assignments must stay ahead of initListView, which hands activity, chapters,
        // selectedIndex and itemClickListener to the adapter and list. If they ran after it, the
        // adapter would receive null and 0 instead.
        this.itemClickListener = callback;
        activity = context;
        this.chapters = chapters;
        this.selectedIndex = selectedIndex;
        initListView(contentView);
        initWindow();
    }

    private void initListView(View contentView2) {
        listView = contentView2.findViewById(R.id.rcl_chapter_list);
        adapter = new ChapterAdapter(activity, chapters, selectedIndex);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
    }

    private void initWindow() {
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.mypopwindow_anim_style);
        // The color has alpha 0, so it is fully transparent. Setting a background lets outside
        // touches close the focusable window.
        ColorDrawable dw = new ColorDrawable(0x00ffffff);
        setBackgroundDrawable(dw);
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public void selectChapter(int chapterIndex) {
        if (adapter != null && listView != null) {
            // The adapter redraws with the new highlighted row, and setSelection brings that
            // chapter into view in the list.
            adapter.setSelectedPosition(chapterIndex);
            listView.setSelection(chapterIndex);
        }
    }
}
