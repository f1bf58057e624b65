package com.evdanix.video.videoplay;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.video.FunctionNavigationAdapter;
import com.evdanix.video.VideoPlayActivity;
import com.evdanix.video.base.BaseRecyclerAdapter;
import com.evdanix.video.bean.NavigatEntity;
import com.evdanix.video.utils.ActionDispatcher;

import java.util.ArrayList;
import java.util.List;

/**
 * The function area under the lecture list: the course's bottom entries and the consult counter.
 * Tapping an entry does what the play screen (its host) has for it, as its ad entry does: of the
 * screen's own entries (type 2) 吐槽 (105) opens the complaint popup on the playing lecture and
 * 下载 (106) the download popup; type 3 goes to the app as action 7 with its content, type 4 as
 * action 8 with classify and content.
 */
public class FunctionFragment extends Fragment {
    private final List<NavigatEntity> bottomEntities = new ArrayList<>();
    private FunctionNavigationAdapter adapter;
    private TextView consultText;
    private int consultCount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        consultText = new TextView(getContext());
        consultText.setTextColor(0xFF5C6270);
        consultText.setPadding(24, 8, 24, 8);
        root.addView(consultText);
        RecyclerView recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        adapter = new FunctionNavigationAdapter(getContext());
        adapter.setItems(bottomEntities);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener2() {
            @Override
            public void onItemClick(View v, int position) {
                onEntityClick(bottomEntities.get(position));
            }
        });
        recyclerView.setAdapter(adapter);
        root.addView(recyclerView);
        showConsultCount();
        return root;
    }

    private void onEntityClick(NavigatEntity entity) {
        switch (entity.getType()) {
            case 2:
                if ("105".equals(entity.getContent())) {
                    ((VideoPlayActivity) getActivity()).showErrorDialog();
                } else if ("106".equals(entity.getContent())) {
                    ((VideoPlayActivity) getActivity()).showDownloadPopup2();
                }
                break;
            case 3:
                ActionDispatcher.getInstance().dispatch(7, entity.getContent());
                break;
            case 4:
                ActionDispatcher.getInstance().dispatch(8, entity.getClassify(), entity.getContent());
                break;
            default:
                break;
        }
    }

    public void setBottomEntities(List<NavigatEntity> entities) {
        bottomEntities.clear();
        if (entities != null) {
            bottomEntities.addAll(entities);
        }
        refreshQuestion();
    }

    public void setConsultCount(int count) {
        consultCount = count;
        showConsultCount();
    }

    private void showConsultCount() {
        if (consultText != null) {
            consultText.setText(consultCount > 0 ? consultCount + "人已咨询" : "");
        }
    }

    /**
     * Shows the entries again (after the question data changed).
     */
    public void refreshQuestion() {
        if (adapter != null) {
            adapter.setItems(bottomEntities);
            adapter.notifyDataSetChanged();
        }
    }
}
