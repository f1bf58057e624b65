/*
 * Shows a ListView row for each unfinished TextDownTaskInfo with its course name, state colour and
 * icon, size text and progress bar. A tap either toggles that task's download or, in edit mode,
 * ticks it for a batch action. The check flags live on the task objects themselves, so
 * getCheckedTasks, checkAll and uncheckAll read and write the same state the rows draw. Every
 * getView attaches a fresh progress listener to the task and tags the progress bar with the row
 * position, and the listener only touches the row while that tag still matches. Taps report
 * through EventBusHelper events with numeric codes.
 */
package com.evdanix.duia_offline.ui.offlinecache.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evdanix.downtool.duia.DownloadUtils;
import com.evdanix.duia_offline.R;
import com.evdanix.duia_offline.ui.cet4.offlinecache.other.DownloadingEventBean;
import com.evdanix.library.util.NetworkUtils2;
import com.evdanix.textdown.download.courseware.TextDownTaskInfo;
import com.evdanix.textdown.listener.DownloadListener2;
import com.evdanix.textdown.utils.TextDownManager;
import com.evdanix.tool_core.base.ActivityCallbacks;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.EventBusHelper;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.view.ProgressFrameLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 下载任务数据绘制
 */
public class DownloadingAdapter extends BaseAdapter {

    private Context context;
    private List<TextDownTaskInfo> tasks;
    /**
     * Decides whether rows show a check mark and whether a tap ticks the task or toggles its
     * download; change it through setEditMode so the rows are redrawn.
     */
    private boolean editMode = false;
    /**
     * Scratch list rebuilt on each tick from every task's check flag, used only to compare its
     * size with the task count.
     */
    List<TextDownTaskInfo> selectedTasks=new ArrayList<>();

    /**
     * The task list is kept by reference, so changes the caller makes to it appear once the
     * adapter is notified.
     */
    public DownloadingAdapter(Context context, TextDownManager offlineManager, List<TextDownTaskInfo> tasks) {
        this.context = context;
        this.tasks = tasks;
    }

    @Override
    public int getCount() {
        // A null task list counts as empty, so no rows are drawn.
        return tasks == null ? 0 : tasks.size();
    }

    @Override
    public Object getItem(int position) {

        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        DownloadingViewHolder holder;
        if (convertView == null) {
            // Inflated against the parent without attaching; the holder is stored in the view tag
            // so a recycled row skips the findViewById lookups.
            convertView = LayoutInflater.from(context).inflate(R.layout.offline_item_offline_downloading, parent, false);
            holder = new DownloadingViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (DownloadingViewHolder) convertView.getTag();
        }
        final TextDownTaskInfo info = tasks.get(position);
        final DownloadingViewHolder finalHolder = holder;
        if (editMode) {
            holder.checkView.setVisibility(View.VISIBLE);
            // The mark follows the task's own flag, so it survives scrolling and view recycling.
            holder.checkView.setImageResource(info.isOnCheck() ? R.drawable.offline_cache_check : R.drawable.offline_cache_uncheck);
        } else {
            holder.checkView.setVisibility(View.GONE);
        }
        // Replaces whatever listener the task had before; because views are recycled, the holder
        // captured here may later show another row, which the tag checks below guard against.
        info.setListener(new DownloadListener2() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(long curLen, long totalLen) {
                //check for tag..
                if (((Integer) finalHolder.progressBar.getTag()) == position) {
                    int percent = 0;
                    if (totalLen > 0) {
                        // Example: curLen 5242880 and totalLen 20971520 give 25 percent and the
                        // text 5.0M/20.0M; a total of zero or less leaves the bar at 0.
                        percent = (int) ((double) curLen / totalLen * 100);
                    }
                    DecimalFormat df = new DecimalFormat("#0.0");
                    double downloadM = (double) curLen / 1024 / 1024;
                    double countM = (double) totalLen / 1024 / 1024;
                    String str = df.format(downloadM) + "M/" + df.format(countM) + "M";
                    finalHolder.sizeView.setText(str);
                    finalHolder.progressBar.setProgress(percent);
                    finalHolder.stateIcon.setImageResource(R.drawable.offline_cache_download);
                }
            }

            @Override
            public void onPause() {
                super.onPause();
                // Same tag guard; a pause only recolours the state text and swaps the icon,
                // leaving the state text itself as it was.
                if (((Integer) finalHolder.progressBar.getTag()) == position) {
                    finalHolder.stateView.setTextColor(ContextCompat.getColor(context, R.color.cl_ff8b1a));
                    finalHolder.stateIcon.setImageResource(R.drawable.offline_cache_pause);
                }
            }

            @Override
            public void onNext(Object result) {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
            }
        });
        BindingClickHelper.bindClickDefault(holder.itemView, new ActivityCallbacks.ClickListener() {
            @Override
            public void onClick(View v) {
                // In edit mode a tap only flips the task's check flag: unticking posts event code
                // 6, while ticking posts code 7 only once every task in the list is ticked.
                if (editMode) {
                    if (info.isOnCheck()) {
                        info.setOnCheck(false);
                        EventBusHelper.post(new DownloadingEventBean(6));
                    } else {
                        info.setOnCheck(true);
                        // Rebuilt from all tasks rather than appended to, so it holds no
                        // duplicates and no task that has been unticked.
                        selectedTasks.clear();
                        for(int i=0;i<tasks.size();i++){
                            if(tasks.get(i).isOnCheck()){
                                selectedTasks.add(tasks.get(i));
                            }
                        }
                        if (selectedTasks.size()==tasks.size()){
                            EventBusHelper.post(new DownloadingEventBean(7));
                        }
                    }
                    // Updates just this row's mark without redrawing the whole list.
                    finalHolder.checkView.setImageResource(info.isOnCheck() ? R.drawable.offline_cache_check : R.drawable.offline_cache_uncheck);
                } else {
                    // Outside edit mode a tap toggles the download through the manager singleton,
                    // but only with a network connection; without one a toast is shown and no
                    // event is posted.
                    if (TextDownManager.getInstance() != null) {
                        if (!NetworkUtils2.isNetworkAvailable(context)) {
                            ToastUtils.showToast("当前网络不可用");
                            return;
                        }
                        TextDownManager.getInstance().toggleDownload(info);
                        EventBusHelper.post(new DownloadingEventBean(10));
                    }
                }
            }
        });
        finalHolder.nameView.setText(info.getCourseName());
        // State values 0, 1, 2 and 4 each set a text colour and icon; for 3 or any other value the
        // colour and icon stay as the recycled view last had them, while the text always comes
        // from DownloadUtils.
        if (info.getStateInte() == 0) {
            finalHolder.stateView.setTextColor(ContextCompat.getColor(context, R.color.cl_666666));
            finalHolder.stateIcon.setImageResource(R.drawable.offline_cache_time);
        }
        if (1 == info.getStateInte()) {
            finalHolder.stateView.setTextColor(ContextCompat.getColor(context, R.color.offline_topic_cl));
            finalHolder.stateIcon.setImageResource(R.drawable.offline_cache_download);
        }
        if (2 == info.getStateInte()) {
            finalHolder.stateView.setTextColor(ContextCompat.getColor(context,R.color.offline_pause_cl));
            finalHolder.stateIcon.setImageResource(R.drawable.offline_cache_pause);
        }
        if (3 == info.getStateInte()) {
        }
        if (4 == info.getStateInte()) {
            finalHolder.stateView.setTextColor(ContextCompat.getColor(context,R.color.offline_pause_cl));
            finalHolder.stateIcon.setImageResource(R.drawable.offline_cache_pause);

        }
        String stateStr = DownloadUtils.getDownloadStatusText(info.getStateInte());
        finalHolder.stateView.setText(stateStr);
        int percent = 0;
        if (info.getCountLength() > 0) {
            // Same percent and megabyte formula as onProgress, here from the task's stored
            // lengths, so the row is right before the next progress callback arrives.
            percent = (int) ((double) info.getReadLength() / info.getCountLength() * 100);
        }
        DecimalFormat df = new DecimalFormat("#0.0");
        double downloadM = (double) info.getReadLength() / 1024 / 1024;
        double countM = (double) info.getCountLength() / 1024 / 1024;
        String str = df.format(downloadM) + "M/" + df.format(countM) + "M";
        finalHolder.sizeView.setText(str);
        finalHolder.progressBar.setProgress(percent);
        // Must run on every bind, because the listener callbacks compare against this tag to know
        // the view still belongs to this position.
        finalHolder.progressBar.setTag(position);
        return convertView;
    }

    public void setEditMode(boolean editMode) {
        // Redraws all rows so check marks appear or disappear at once.
        this.editMode = editMode;
        this.notifyDataSetChanged();
    }

    public boolean isEditMode() {
        return this.editMode;
    }

    public List<TextDownTaskInfo> getCheckedTasks() {
        // Collects ticked tasks in list order into a new list; a null or empty task list gives an
        // empty result.
        List<TextDownTaskInfo> taskInfos = new ArrayList<>();
        if (tasks != null) {
            for (TextDownTaskInfo task : tasks) {
                if (task.isOnCheck()) {
                    taskInfos.add(task);
                }
            }
        }
        return taskInfos;
    }

    /**
     * Only sets the flags; rows keep their old marks until the caller redraws the list, for
     * example with notifyDataSetChanged.
     */
    public void checkAll() {
        if (tasks != null) {
            for (TextDownTaskInfo task : tasks) {
                task.setOnCheck(true);
            }
        }
    }

    /**
     * Like checkAll, clears flags without redrawing.
     */
    public void uncheckAll() {
        if (tasks != null) {
            for (TextDownTaskInfo task : tasks) {
                task.setOnCheck(false);
            }
        }
    }

    public void updateEmptyView(ProgressFrameLayout loadingLayout, boolean showLoading) {
        // With no tasks it shows the empty state with the 暂无缓存 text, otherwise the content; the
        // rows are redrawn either way.
        if (tasks == null || tasks.size() <= 0) {
            loadingLayout.showEmpty(R.drawable.offline_cache_empty_download, "暂无缓存", "", null);
        } else {
            loadingLayout.showContent();
        }
        notifyDataSetChanged();
    }

    /**
     * Holds the row's child views, looked up once when the row is inflated.
     */
    class DownloadingViewHolder {
        public View itemView;
        public ImageView checkView;
        public ImageView stateIcon;
        public TextView sizeView;
        public TextView stateView;
        public TextView nameView;
        public ProgressBar progressBar;

        public DownloadingViewHolder(View itemView) {
            checkView = (ImageView) itemView.findViewById(R.id.iv_check);
            stateIcon = (ImageView) itemView.findViewById(R.id.iv_download_state);
            sizeView = (TextView) itemView.findViewById(R.id.tv_download_size);
            stateView = (TextView) itemView.findViewById(R.id.tv_download_state);
            nameView = (TextView) itemView.findViewById(R.id.tv_course_name);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pb_downloading_progress);
            this.itemView = itemView;

        }
    }
}
