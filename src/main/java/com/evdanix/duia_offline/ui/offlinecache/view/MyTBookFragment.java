/*
 * Shows one class's downloaded textbooks as a grid and lets the user open, select and delete them.
 * DownloadingPresenter loads the list by class id or by class type, depending on the isExchangePdf
 * argument. The result comes back through onListChanged into the shared textBooks list, which the
 * inner adapter reads directly. Edit-mode commands arrive as MyClassRecordEventBean events. Each
 * book's onCheck flag (1 checked, 0 not) holds the selection, and selectedBooks is rebuilt from
 * those flags when needed. DownloadEvent completions mark the matching database row as downloaded
 * and add it to the grid or replace the entry already there.
 */
package com.evdanix.duia_offline.ui.offlinecache.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evdanix.duia_offline.R;
import com.evdanix.duia_offline.ui.cet4.offlinecache.other.MyClassRecordEventBean;
import com.evdanix.duia_offline.ui.offlinecache.presenter.DownloadingPresenter;
import com.evdanix.textdown.TextDownBean;
import com.evdanix.textdown.utils.DatabaseManager;
import com.evdanix.textdown.dao.TextDownBeanDao;
import com.evdanix.textdown.download.courseware.DownloadEvent;
import com.evdanix.tool_core.base.DFragment;
import com.evdanix.tool_core.helper.EventBusHelper;
import com.evdanix.tool_core.helper.ImageLoader;
import com.evdanix.tool_core.helper.SchemeHelper;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.utils.CommonUtils2;
import com.evdanix.tool_core.utils.FileUtils;
import com.evdanix.tool_core.utils.FileXorUtils;
import com.evdanix.tool_core.view.ProgressFrameLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.greendao.query.QueryBuilder;

public class MyTBookFragment extends DFragment implements CacheListListener {
    /**
     * Filled from the fragment arguments; stays 0 when no arguments are set.
     */
    private int classId = 0;
    private int classType = 0;
    private String classImage;
    private GridView gridView;
    private TextBookAdapter adapter;
    private DownloadingPresenter presenter;
    /**
     * The list the grid renders. It is only ever mutated in place (clear, addAll, set, add,
     * removeAll), so the adapter always sees the current contents.
     */
    private List<TextDownBean> textBooks = new ArrayList<>();
    /**
     * Rebuilt from the onCheck flags only when a book is checked and at the start of
     * deleteSelected; unchecking a book does not update it.
     */
    List<TextDownBean> selectedBooks = new ArrayList<>();
    private ProgressFrameLayout stateLayout;
    //页面是否是从paused回来
    boolean paused = false;
    /**
     * Fetched lazily from DatabaseManager by the first delete or download-complete event that
     * needs it.
     */
    TextDownBeanDao dao = null;
    /**
     * Chooses whether the presenter loads by class id or by class type, both here and in onResume.
     */
    private boolean isExchangePdf = false;
    @Override
    public int getCreateViewLayoutId() {
        return R.layout.offline_fragment_downed_textbook;
    }

    @Override
    public void initDataBeforeView() {
        // Keys missing from the bundle fall back to Bundle defaults: 0 for the ints, null for the
        // image and false for the flag.
        if(getArguments() != null){
            Bundle data = getArguments();
            classId = data.getInt("classId");
            classType = data.getInt("classType");
            classImage = data.getString("classImg");
            isExchangePdf = data.getBoolean("isExchangePdf");
        }
    }

    @Override
    public void findView(View view, Bundle savedInstanceState) {
        gridView = (GridView) FBIF(R.id.gv_textbooks_content);
        stateLayout = (ProgressFrameLayout) FBIF(R.id.state_layout);
    }

    @Override
    public void initDataAfterView() {
        // The presenter reports results back through this fragment's CacheListListener callbacks,
        // of which only onListChanged acts.
        presenter = new DownloadingPresenter(this);
        if(isExchangePdf){
            // The class id is passed to the presenter as a string.
            presenter.loadByClassId(""+classId);
        }else{
            presenter.loadByClassType(classType);
        }
        // Replaces any adapter already set on the grid; every instance reads the same textBooks
        // list, so the content is unchanged.
        adapter = new TextBookAdapter(getActivity(), textBooks);
        gridView.setAdapter(adapter);
        // Shows the empty state until the presenter fills the list.
        adapter.updateState(stateLayout,true);
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        adapter = new TextBookAdapter(getActivity(), textBooks);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In edit mode a tap toggles the book's check; otherwise the tap opens the book.
                if (adapter.editMode) {
                    int onCheck = textBooks.get(position).getOnCheck();
                    // Example: with 3 books, 2 already checked, checking the third gives 3
                    // selected out of 3, so state 7 is posted to report that all are selected.
                    if (onCheck == 0) {
                        textBooks.get(position).setOnCheck(1);
                        selectedBooks.clear();
                        for (int i = 0; i < textBooks.size(); i++) {
                            if (textBooks.get(i).getOnCheck() == 1) {
                                selectedBooks.add(textBooks.get(i));
                            }
                        }
                        if (selectedBooks.size() == textBooks.size()) {
                            EventBusHelper.postStickyEvent(new MyClassRecordEventBean(7));
                        }

                    } else {
                        textBooks.get(position).setOnCheck(0);
                        // Any uncheck posts state 6, even if other books are still checked.
                        EventBusHelper.postStickyEvent(new MyClassRecordEventBean(6));
                    }
                    adapter.updateState(stateLayout,true);
                } else {
                    // Opens the book through a scheme intent, passing the title, class id, file
                    // path and pack id as extras.
                    Intent intent = SchemeHelper.buildSchemeIntent(61569, null);
                    intent.putExtra("fileName",textBooks.get(position).getTitle());
                    intent.putExtra("classId",classId);
                    intent.putExtra("filePath",textBooks.get(position).getFilePath());
                    intent.putExtra("packId",textBooks.get(position).getPackId());
                    getActivity().startActivity(intent);
                }
            }
        });
    }

    @Override
    public void initListener() {

    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {

        }
    }


    /**
     * Left empty; the grid is filled only through onListChanged.
     */
    @Override
    public void onListLoaded(List<TextDownBean> books) {

    }

    @Override
    public void onListChanged(List<TextDownBean> books) {
        // Clears first, so a null or empty result leaves an empty grid and shows the empty state.
        textBooks.clear();
        if(CommonUtils2.isListNotEmpty(books)){
            textBooks.addAll(books);
        }
        adapter.setBooks(textBooks);
        adapter.updateState(stateLayout, true);
    }
    /**
     * Runs on the main thread with priority 100. States 6 and 7, which this fragment posts itself,
     * fall into the default branch and are ignored here.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void receiveEvent(MyClassRecordEventBean myClassRecordEventBean) {
        Log.e("MyTBookFragment", "MyClassRecordEventBean" + myClassRecordEventBean.getState());
        switch (myClassRecordEventBean.getState()) {
            case 1:
                exitEditMode();
                break;
            case 2:
                enterEditMode();
                break;
            case 3:
                selectAll();
                break;
            case 5:
                deselectAll();
                break;
            case 10:
                deleteSelected();
                break;
            default:
                break;
        }
    }
    /**
     * Rebuilds the selection from the onCheck flags. For each selected book, it deletes the
     * database row, the file, and the backup file whose name FileXorUtils derives from the file
     * path. It then drops those books from the grid.
     */
    public void deleteSelected() {
        selectedBooks.clear();
        if (textBooks != null) {
            for (int i = 0; i < textBooks.size(); i++) {
                if (textBooks.get(i).getOnCheck() == 1) {
                    selectedBooks.add(textBooks.get(i));
                }
            }
            for (int i = 0; i < selectedBooks.size(); i++) {
                if(dao == null){
                    dao = DatabaseManager.getInstance().getDaoSession().getTextDownBeanDao();
                }
                dao.delete(selectedBooks.get(i));
                FileUtils.deleteFile(selectedBooks.get(i).getFilePath());
                FileUtils.deleteFile(FileXorUtils.getBackupFileName(selectedBooks.get(i).getFilePath()));

            }
            // The toast appears only when nothing was checked; the list is still refreshed
            // afterwards.
            if (selectedBooks.size() == 0) {
                ToastUtils.showShort((CharSequence) "请选择需要删除的内容！");
            }
            // removeAll matches entries through TextDownBean.equals.
            textBooks.removeAll(selectedBooks);
            adapter.updateState(stateLayout,true);
        }
    }

    /**
     * Marks every book as checked without posting the all-selected state 7.
     */
    public void selectAll() {
        if (textBooks != null) {
            for (int i = 0; i < textBooks.size(); i++) {
                textBooks.get(i).setOnCheck(1);

            }
        }
        adapter.updateState(stateLayout,true);
    }

    public void deselectAll() {
        if (textBooks != null) {
            for (int i = 0; i < textBooks.size(); i++) {
                textBooks.get(i).setOnCheck(0);
            }
        }
        adapter.updateState(stateLayout,true);
    }

    /**
     * Clears every check on entry, so a new edit session starts with nothing selected.
     */
    public void enterEditMode() {
        adapter.editMode = true;
        if (textBooks != null) {
            for (int i = 0; i < textBooks.size(); i++) {
                textBooks.get(i).setOnCheck(0);
            }
        }
        adapter.updateState(stateLayout,true);
    }

    /**
     * Also clears every check, so check icons hidden outside edit mode leave no selection behind.
     */
    public void exitEditMode() {
        adapter.editMode = false;
        if (textBooks != null) {
            for (int i = 0; i < textBooks.size(); i++) {
                textBooks.get(i).setOnCheck(0);
            }
        }
        adapter.updateState(stateLayout,true);
    }




    /**
     * The list passed to the constructor is not stored; getCount, getItem and getView read the
     * fragment's textBooks. The fragment writes editMode directly.
     */
    class TextBookAdapter extends BaseAdapter{
        private Context context;
        private boolean editMode;

        /**
         * Chooses between the grid and the empty state by list size, then notifies the grid so
         * rows rebind.
         */
        public void updateState(ProgressFrameLayout stateLayout,boolean showContent){
            if (textBooks != null && textBooks.size() > 0) {
                stateLayout.showContent();
            } else {
                stateLayout.showEmpty(R.drawable.offline_cache_empty_download, "暂无缓存", "", null);
            }
            notifyDataSetChanged();
        }
        public TextBookAdapter(Context context,List<TextDownBean> books){
            this.context = context;
        }
        @Override
        public int getCount() {
            return textBooks == null ? 0 : textBooks.size();
        }

        @Override
        public Object getItem(int position) {
            return textBooks.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the row position as the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Inflates a cell only when no recycled view is given, and caches its child views in a
            // ViewHolder stored as the view's tag.
            if(convertView == null){
                convertView = LayoutInflater.from(context).inflate(R.layout.offline_classdown_view_textbook_gridview_item,null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder)convertView.getTag();
            }
            final TextDownBean book = textBooks.get(position);
            if(book != null){
                // The check icon shows only in edit mode, and its image follows the onCheck flag.
                if(editMode){
                    holder.checkIcon.setVisibility(View.VISIBLE);
                    if(book.getOnCheck() == 1){
                        holder.checkIcon.setImageResource(R.drawable.offline_cache_check);
                    }else{
                        holder.checkIcon.setImageResource(R.drawable.offline_cache_uncheck);
                    }
                }else{
                    holder.checkIcon.setVisibility(View.GONE);
                }
                holder.nameView.setText(book.getTitle());
                // The cover URL is encoded before loading, with a default textbook image as the
                // placeholder.
                String url = CommonUtils2.encodeUrl(book.getCoverUrl());

                ImageLoader.setImageSourceWithPlaceholder(holder.cover,url,R.drawable.offline_tbook_def);
                if(book != null) {
                    // lastReadPageNum is shown plus one: a stored 4 displays as page 5.
                    if (book.getMaxReadPageNum() > -1) {// 显示已读多少页
                        String page = "已读到第"+(book.getLastReadPageNum()+1)+"页";
                        holder.pageView.setTextColor(ContextCompat.getColor(getContext(), R.color.offline_topic_cl));
                        holder.pageView.setText(page);
                    } else {
                        // A downState other than 1 shows the downloading label; 1 with
                        // maxReadPageNum of -1 shows the cached label.
                        if (book.getDownState() != 1) {
                            holder.pageView.setText("下载中");
                            holder.pageView.setTextColor(ContextCompat.getColor(getContext(), R.color.cl_999999));
                        } else if (book.getDownState() == 1 && book.getMaxReadPageNum() == -1) {
                            holder.pageView.setText("已缓存");
                            holder.pageView.setTextColor(ContextCompat.getColor(getContext(), R.color.cl_999999));
                        }
                    }
                }else {
                    holder.pageView.setTextColor(ContextCompat.getColor(getContext(), R.color.cl_999999));
                    holder.pageView.setText("未读");
                }
            }
            return convertView;
        }
        public void setBooks(List<TextDownBean> books){

        }
        class ViewHolder{
            SimpleDraweeView cover;
            ImageView checkIcon;
            TextView nameView;
            TextView pageView;
            public ViewHolder(View view) {
                cover = (SimpleDraweeView)view.findViewById(R.id.sdv_textbook_img);
                checkIcon = (ImageView)view.findViewById(R.id.iv_check);
                nameView = (TextView)view.findViewById(R.id.tv_textbook_name);
                pageView = (TextView)view.findViewById(R.id.tv_textbook_page);
            }
        }
    }

    /**
     * Has no thread mode set, so EventBus delivers it on the posting thread.
     */
    @Subscribe
    public void onEvent(DownloadEvent event){
        if(event == null){
            return;
        }
        // Acts only on type 0 events whose task state is 1.
        if(event.getType() == 0){
            if(event.getTask().getStateInte()==1){
                if(dao == null){
                    dao = DatabaseManager.getInstance().getDaoSession().getTextDownBeanDao();
                }
                QueryBuilder<TextDownBean> query = dao.queryBuilder();
                // Finds rows by the task's file path and updates only the first match.
                query.where(TextDownBeanDao.Properties.Filepath.eq(event.getTask().getFilepath()));
                List<TextDownBean> records = query.list();
                if(records != null && records.size() > 0){
                    records.get(0).setDownState(1);
                    dao.update(records.get(0));
                    // It is shown in the grid only if its class type matches this fragment's; an
                    // existing entry with the same file path is replaced instead of added again.
                    if(records.get(0).getClassType() == classType)
                     {
                        int index = -1;
                        for (int i = 0; i < textBooks.size(); i++) {
                            // A record with a null file path never matches, so it is appended.
                            if (records.get(0).getFilePath() != null && records.get(0).getFilePath().equals(textBooks.get(i).getFilePath())) {
                                index = i;
                                break;
                            }
                        }
                        if (index >= 0) {
                            // The replacement keeps the checked state of the entry it replaces.
                            records.get(0).setOnCheck(textBooks.get(index).getOnCheck());
                            textBooks.set(index, records.get(0));
                        } else {
                            textBooks.add(records.get(0));
                        }
                         adapter.updateState(stateLayout,true);

                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first load runs in initDataAfterView, so only a resume that follows a pause reloads,
        // using the same class-id or class-type choice.
        if(presenter != null && paused){
            if (isExchangePdf){
                presenter.loadByClassId(""+classId);
            }else{
                presenter.loadByClassType(classType);
            }
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }
}
