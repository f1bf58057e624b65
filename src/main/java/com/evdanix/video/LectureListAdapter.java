/*
 * Supplies a pinned-section list with two row kinds, chapter headers and lectures, reading every
 * list from the hosting VideoPlayActivity's playController. Header rows exist only when the stored
 * user info says to show chapter names; then row 0 and each position in chapterPositions become
 * headers, and the count grows by the number of chapter names. Otherwise every row is a lecture
 * row. getView builds or recycles a holder by type, fills titles, highlights the playing index and
 * shows a download icon from downLoadDao. refreshData re-reads the controller's list references.
 */
package com.evdanix.video;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdanix.videotransfer.entity.Lecture;
import com.evdanix.video.bean.UserVideoInfo;
import com.evdanix.video.db.UserVideoInfoDao;
import com.evdanix.video.view.SelectListView.PinnedSectionAdapter;

import java.util.List;

/**
 * isChapterHeader lets the pinned-section list ask which rows are headers, using the same test as
 * getItemViewType.
 */
public class LectureListAdapter extends BaseAdapter implements
        PinnedSectionAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * These public fields hold the same list objects as playController, not copies, so changes
     * made there show up on the next getView.
     */
    public List<Lecture> lectures; // 讲
    public List<String> chapterNames; // 章节名
    public int chapterCount; // 章节数
    public List<Integer> chapterPositions; // 章节position
    public List<String> extraNames;
    /**
     * Loaded once in the constructor and never reloaded, so whether headers appear is fixed for
     * the adapter's life.
     */
    private UserVideoInfo userInfo;

    public LectureListAdapter(Context context) {

        userInfo = UserVideoInfoDao.getInstence().getUser(context);
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        // Context is cast to VideoPlayActivity here and in getView, so any other context throws
        // ClassCastException.
        lectures = ((VideoPlayActivity) context).playController.lectures;
        chapterNames = ((VideoPlayActivity) context).playController.chapterTitles;
        chapterCount = ((VideoPlayActivity) context).playController.lectureCount;
        chapterPositions = ((VideoPlayActivity) context).playController.chapterStartPositions;
        extraNames = ((VideoPlayActivity) context).playController.chapterIds;
    }

    @Override
    public int getItemViewType(int position) {
        // Header mode needs both non-null user info and isShowChapterName; either missing gives a
        // flat lecture list.
        if (userInfo != null && userInfo.isShowChapterName()) {
            if (position == 0) {// 最开始是第一章
                return 0;
            } else {
                // Linear scan of chapter start positions; e.g. chapterPositions [3, 7] makes rows
                // 0, 3 and 7 type 0 and all others type 1.
                for (int i = 0; i < chapterPositions.size(); i++) {
                    if (position == chapterPositions.get(i)) {
                        return 0;
                    }
                }

                return 1;
            }
        } else {
            return 1;

        }

    }

    @Override
    public int getViewTypeCount() {
        // Must match the two values getItemViewType returns, so ListView only hands back a
        // convertView of the same type and the tag casts below hold.
        return 2;// 只有两种显示
    }

    @Override

    public int getCount() {
        // Example: chapterCount 10 and 3 chapter names give 13 rows in header mode, 10 otherwise.
        if (userInfo == null || !userInfo.isShowChapterName()) {
            return this.chapterCount;
        } else {
            return this.chapterCount + this.chapterNames.size();
        }

    }

    @Override
    public Object getItem(int position) {
        // Both item and id are just the position; rows are resolved through the lists in getView.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChapterViewHolder chapterHolder = null;
        LectureViewHolder lectureHolder = null;

        View view = convertView;
        // The type is computed once and drives both switches; only the holder for that type is
        // non-null afterwards.
        int type = getItemViewType(position);
        switch (type) {
            case 0:// 如果是章
                if (convertView == null) {
                    chapterHolder = new ChapterViewHolder();
                    view = inflater.inflate(
                            R.layout.video_pager_title_lv_item_new, parent,
                            false);
                    chapterHolder.titleView = (TextView) view
                            .findViewById(R.id.tv_video_title);
                    chapterHolder.stateView = (ImageView) view
                            .findViewById(R.id.iv_show_chapter);
                    view.setTag(chapterHolder);

                } else {
                    view = convertView;
                    chapterHolder = (ChapterViewHolder) view.getTag();

                }

                break;

            case 1:// 如果是课程

                if (convertView == null) {
                    lectureHolder = new LectureViewHolder();
                    view = inflater.inflate(R.layout.videopager_item_new,
                            parent, false);
                    lectureHolder.titleView = (TextView) view
                            .findViewById(R.id.tv_video_title);

                    lectureHolder.stateView = (ImageView) view
                            .findViewById(R.id.iv_show_videoCacheState);
                    view.setTag(lectureHolder);
                } else {
                    view = convertView;
                    lectureHolder = (LectureViewHolder) view.getTag();
                }

                break;
        }

        switch (type) {
            case 0:
                // chapterNames is offset by one from chapterPositions: row 0 takes name 0 and the
                // row equal to chapterPositions[i] takes name i+1. With positions [3, 7] and names
                // [A, B, C], rows 0, 3, 7 read A, B, C. With no names the title keeps its layout
                // or recycled text.
                if (chapterNames.size() > 0) {
                    if (position == 0) {
                        chapterHolder.titleView.setText(chapterNames.get(0));
                    } else {
                        for (int i = 0; i < chapterPositions.size(); i++) {
                            if (position == chapterPositions.get(i)) {
                                chapterHolder.titleView.setText(chapterNames
                                        .get(i + 1));
                            }
                        }
                    }
                }
                // The header's icon is always hidden, whatever a recycled view showed.
                chapterHolder.stateView.setVisibility(View.GONE);
                break;

            case 1:// 如果是课程
                // The lecture is looked up directly by the list position.
                lectureHolder.titleView.setText(lectures.get(position).lectureName);

                // The row whose position equals the controller's currentIndex is tinted with the
                // selection colour; others reset to white, which matters for recycled views.
                if (position == ((VideoPlayActivity) context).playController.currentIndex) {
                    lectureHolder.titleView.setTextColor(context.getResources().getColor(R.color.navigat_title_sel_tv_color));
                } else {
                    lectureHolder.titleView.setTextColor(context.getResources().getColor(R.color.white));
                }

                // The icon shows only when findBoolean is true for the lecture id and find returns
                // "true"; "false" or a false findBoolean hides it, and any other string leaves the
                // recycled visibility unchanged.
                if (((VideoPlayActivity) context).playController.downLoadDao.findBoolean(Long.valueOf(lectures.get(position).id))) {
                    String downloadState = ((VideoPlayActivity) context).playController.downLoadDao.find(Long.valueOf(lectures.get(position).id));
                    if (downloadState.equals("true")) {
                        lectureHolder.stateView.setVisibility(View.VISIBLE);
                    } else if (downloadState.equals("false")) {
                        lectureHolder.stateView.setVisibility(View.GONE);
                    }
                } else {
                    lectureHolder.stateView.setVisibility(View.GONE);
                }
                break;

        }

        return view;
    }

    /**
     * 刷新适配器中的数据
     */
    public void refreshData() {
        // Only swaps references; the adapter does not notify its list, so callers must trigger a
        // redraw for new counts to appear.
        lectures = ((VideoPlayActivity) context).playController.lectures;
        chapterNames = ((VideoPlayActivity) context).playController.chapterTitles;
        chapterCount = ((VideoPlayActivity) context).playController.lectureCount;
        chapterPositions = ((VideoPlayActivity) context).playController.chapterStartPositions;
        extraNames = ((VideoPlayActivity) context).playController.chapterIds;
    }

    @Override
    public boolean isChapterHeader(int position) {
        // A row is a header exactly when getItemViewType gives 0.
        if (getItemViewType(position) == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Holders cache the looked-up child views in the row's tag so recycled rows skip findViewById.
     */
    private class LectureViewHolder {
        TextView titleView;
        ImageView stateView;
    }

    private class ChapterViewHolder {
        TextView titleView;
        ImageView stateView;
    }
}
