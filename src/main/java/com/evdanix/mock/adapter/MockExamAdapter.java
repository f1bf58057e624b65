/*
 * Turns a list of mock exam beans into list rows. It inflates one row layout per recycled view and
 * hands all field binding to a MockExamHelper kept in the row's tag. Every helper receives the
 * download-record map and the mode, so each row can show its own exam's local download state.
 */
package com.evdanix.mock.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.fragment.app.FragmentActivity;

import com.evdanix.mock.entity.ClassMockExamsBean;
import com.evdanix.mock.other.MockExamHelper;
import com.evdanix.textdown.TextDownBean;
import com.evdanix.tool_core.helper.AppContext;
import com.mock.R;

import java.util.List;
import java.util.Map;

/**
 * 试卷adapter
 */
public class MockExamAdapter extends BaseAdapter {

    private List<ClassMockExamsBean> exams;
    private LayoutInflater mInflater;
    private int mode = -1;
    private FragmentActivity activity;
    Map<Long, TextDownBean> textDownMap;

    public MockExamAdapter(FragmentActivity activity, List<ClassMockExamsBean> exams, Map<Long, TextDownBean> textMap, int mode) {
        this.exams = exams;
        mInflater = LayoutInflater.from(AppContext.getApplication());
        this.activity = activity;
        textDownMap = textMap;
        this.mode = mode;
    }

    @Override
    public int getCount() {
        return exams.size();
    }

    @Override
    public Object getItem(int pos) {
        return exams.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        MockExamHelper paperItemDataHelper;
        // A new row builds its helper once and stores it as the tag, and a recycled row reuses
        // that helper, so the tag must always hold a MockExamHelper.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.mock_item_mockexam, null);
            paperItemDataHelper = new MockExamHelper(activity, convertView, mode);
            convertView.setTag(paperItemDataHelper);
        } else {
            paperItemDataHelper = (MockExamHelper) convertView.getTag();
        }
        ClassMockExamsBean classMockExamsBean = exams.get(pos);
        // A null entry keeps its position but is hidden instead of removed, so the count and
        // positions stay aligned with the list.
        if (classMockExamsBean == null) {
            convertView.setVisibility(View.GONE);
        } else {
            convertView.setVisibility(View.VISIBLE);
            // Only position 0 passes true as the flag, and the trailing 2 is the same for every
            // row.
            if (pos == 0) {
                paperItemDataHelper.setMockExamData(paperItemDataHelper, classMockExamsBean, true, textDownMap, 2);
            } else {
                paperItemDataHelper.setMockExamData(paperItemDataHelper, classMockExamsBean, false, textDownMap, 2);
            }
        }
        return convertView;
    }
}
