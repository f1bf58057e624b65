/*
 * Lists the stored push notices, newest first, and lets the user clear them all or open one. On
 * activity creation, loadMessages reads every entity from the NoticeManager DAO into the shared
 * messages field, then requestSelectedIds sends their ids to NoticeManager.queryCounts, whose
 * callback fills selectedIds. The adapter reads messages directly. A row tap checks selectedIds,
 * or the message's end time against server time when selectedIds is empty, before broadcasting the
 * notice id locally. showClearDialog deletes every row and posts to handler, which reloads from
 * the DAO and switches between the empty view and the list.
 */
package com.evdanix.notice.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.evdanix.notice.R;
import com.evdanix.notice.model.JpushMessageEntity;
import com.evdanix.notice.utils.NoticeManager;
import com.evdanix.tool_core.base.ActivityCallbacks;
import com.evdanix.tool_core.callback.ItemCallback;
import com.evdanix.tool_core.helper.ImageLoader;
import com.evdanix.tool_core.helper.ServerTimeHelper;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.utils.CommonUtils2;
import com.evdanix.tool_core.utils.UrlUtils;
import com.evdanix.tool_core.view.ProgressFrameLayout;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ImportanceNoticeFragment extends Fragment {
    private ListView listView;
    private ProgressFrameLayout progressLayout;
    private List<JpushMessageEntity> messages;
    /**
     * Stays null until the queryCounts callback delivers ids; while it is null or empty, row
     * clicks fall back to the end-time check.
     */
    private java.util.List<Integer> selectedIds;
    /**
     * handleMessage never inspects the what code, so any message posted to handler triggers a
     * reload.
     */
    private int clearMessageWhat = 218406;
    private NoticeAdapter adapter;
    private ItemCallback loadCallback;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // This reloads from the DAO rather than reusing the cleared list, and it does not
            // sort. After deleteAll, the result is empty and the empty view is shown.
            messages = NoticeManager.getInstance().getDao(getContext()).loadAll();
            if (null == messages || messages.isEmpty()) {
                progressLayout.showEmpty(getString(R.string.notice_empty_tip));
                if (progressLayout != null) {
                    TextView textView = (TextView) progressLayout.findViewById(R.id.text_title);
                    // The text size comes from a string resource parsed with Integer.valueOf, so
                    // that resource must hold a plain whole number or a NumberFormatException is
                    // thrown.
                    textView.setTextSize(Integer.valueOf(getString(R.string.notice_empty_tip_size)));
                }
                listView.setVisibility(View.GONE);
            } else {
                listView.setVisibility(View.VISIBLE);
                // This works because getCount and getView read the messages field, which was just
                // reassigned.
                adapter.notifyDataSetChanged();
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.notice_fragment_importance, container, false);
        listView = (ListView) view.findViewById(R.id.lv_tab);
        progressLayout = (ProgressFrameLayout) view.findViewById(R.id.ProgressframeLayout);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The order matters: requestSelectedIds builds its id string from the messages list that
        // loadMessages has just filled.
        loadMessages();
        requestSelectedIds();
    }

    @Override
    public void onDestroyView() {
        if(null != loadCallback){
            loadCallback = null;
        }
        super.onDestroyView();
    }

    /**
     * Creates a new adapter on each call, but attaches it to the list only when there are
     * messages. The code assumes the DAO returns a list rather than null.
     */
    public void loadMessages() {
        messages = NoticeManager.getInstance().getDao(getContext()).loadAll();
        adapter = new NoticeAdapter(getContext());
        if (messages.size() == 0) {
            progressLayout.showEmpty(getString(R.string.notice_empty_tip));
            if (progressLayout != null) {
                TextView textView = (TextView) progressLayout.findViewById(R.id.text_title);
                textView.setTextSize(Integer.valueOf(getString(R.string.notice_empty_tip_size)));
            }
        } else {
            Collections.sort(messages, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    JpushMessageEntity m1 = (JpushMessageEntity) o1;
                    JpushMessageEntity m2 = (JpushMessageEntity) o2;
                    return compareByCreateTime(m1, m2);
                }

                public int compareByCreateTime(JpushMessageEntity m1, JpushMessageEntity m2) {
                    long t1 = m1.getCreateTime();
                    long t2 = m2.getCreateTime();
                    // Sorts in descending order: with createTime 100 and 200, compare returns 1,
                    // so 200 comes before 100 and the newest notice is at the top.
                    return t2 < t1 ? -1 : (t1 == t2 ? 0 : 1);
                }
            });
            listView.setAdapter(adapter);
        }
    }

    /**
     * A null list (not loaded yet) and an empty list both show the same tip. Otherwise a confirm
     * dialog opens: the left action cancels and the right action clears.
     */
    public void showClearDialog() {
        if (null == messages) {
            ToastUtils.showToast(getString(R.string.notice_clear_tip));
            return;
        } else if (messages.size() == 0) {
            ToastUtils.showToast(getString(R.string.notice_clear_tip));
        } else {
            // The back key and an outside tap both cancel the dialog, and the body text is
            // centered.
            LoginOutDialog dialog = LoginOutDialog.newInstance(true, true, Gravity.CENTER);
            dialog.setTitle("提示").setContent("是否清空所有通知").setLeftAction(new ActivityCallbacks.ClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            }).setRightAction(new ActivityCallbacks.ClickListener() {
                @Override
                public void onClick(View view) {
                    // The stored rows are deleted first, then the in-memory list is emptied so the
                    // adapter count drops to zero, and then the handler reloads and shows the
                    // empty view. The dialog dismisses itself after this callback returns.
                    NoticeManager.getInstance().getDao(getContext()).deleteAll();
                    messages.clear();
                    handler.sendEmptyMessage(clearMessageWhat);
                }
            }).show(getActivity().getSupportFragmentManager(), null);
        }
    }

    /***
     *  以全部通知 id 查询，回调返回的 id 存入 selectedIds
     */
    private void requestSelectedIds() {
        // Only onItemChanged does any work. obj must be an Integer[], and its ids are appended to
        // selectedIds, not replacing it, so each callback adds to the ids already held.
        loadCallback = new ItemCallback() {
            @Override
            public void onItemSelected(int groupPosition, boolean isExpand) {

            }

            @Override
            public void onItemChanged(Object obj, int groupPosition, boolean isExpand) {
                if (selectedIds == null) {
                    selectedIds = new ArrayList<Integer>();
                }

                Integer[] ids = (Integer[]) obj;
                for (final int id : ids) {
                    selectedIds.add(Integer.valueOf(id));
                }
            }

            @Override
            public void onItemChecked(int groupPosition, boolean isExpand) {
            }
        };
        if (null != messages && messages.size() > 0) {
            // Joins the ids with commas and trims the trailing comma: for ids 3, 7 and 9, "3,7,9,"
            // becomes "3,7,9".
            StringBuffer stringBuffer = new StringBuffer();
            for (final JpushMessageEntity entity : messages) {
                stringBuffer.append(entity.getId() + ",");
            }
            String subStr = stringBuffer.toString();
            if (!TextUtils.isEmpty(subStr)) {
                subStr = subStr.substring(0, subStr.length() - 1);
            }
            if (!TextUtils.isEmpty(subStr)) {
                NoticeManager.queryCounts(subStr, loadCallback);
            }
        }
    }

    /**
     * getItem and getItemId return null and 0; getView looks rows up in messages by position
     * instead.
     */
    private class NoticeAdapter extends BaseAdapter {

        Context context;

        public NoticeAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each call inflates a new row, so the ViewCache lookups below always start with an
            // empty tag on that view.
            convertView = LayoutInflater.from(context).inflate(R.layout.notice_ad_item_msglist, parent, false);
            TextView msgTitle = ViewCache.findViewCached(convertView, R.id.tv_msgtitle);
            TextView tvtime = ViewCache.findViewCached(convertView, R.id.tv_time);
            SimpleDraweeView msgImageView = ViewCache.findViewCached(convertView, R.id.iv_msgitem);
            final JpushMessageEntity message = messages.get(position);
            // A GIF gets a Fresco controller with autoplay off, so it appears as a still frame.
            // Any other image goes through ImageLoader. Both resolve the stored path with
            // UrlUtils.buildUrl.
            if (CommonUtils2.isGifUrl(message.getImage())) {
                msgImageView.setController(Fresco.newDraweeControllerBuilder().setUri(UrlUtils.buildUrl(message.getImage()))
                        .setAutoPlayAnimations(false)
                        .build());
            } else {
                ImageLoader.setImageSource(msgImageView, UrlUtils.buildUrl(message.getImage()));
            }
            msgTitle.setText(message.getTitle());
            SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日", Locale.getDefault());
            // Date reads createTime as epoch milliseconds, and the label shows month and day in
            // the default time zone.
            tvtime.setText(sdf.format(new Date(message.getCreateTime())));
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The entity is re-read by id at click time so that the read flag is set on
                    // the stored copy.
                    JpushMessageEntity messageEntity = NoticeManager.getInstance().loadEntity(getContext(), message.getId());
                    // The action is NoticeManager's module name, the intent is limited to this
                    // app's package, and the id travels as a string under "notice_id".
                    // LocalBroadcastManager delivers it only to receivers registered in this
                    // process.
                    Intent intent = new Intent(NoticeManager.getInstance().getModuleName())
                            .setPackage(getContext().getPackageName())
                            .putExtra("notice_id", message.getId() + "");
                    // When the server has returned ids, only notices in that set are broadcast and
                    // none are marked read. Otherwise the notice is marked read, then server time
                    // is compared with end time: a server time of 5000 against an end time of 4000
                    // gives the expired toast, while equal times still broadcast.
                    if (selectedIds != null && selectedIds.size() > 0) {
                        if (null != messageEntity) {
                            // getId returns a Long, and intValue turns it into an int that boxes
                            // to Integer, so it can match the Integer entries; a Long would never
                            // equal them.
                            if (selectedIds.contains(messageEntity.getId().intValue())) {
                                androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                            } else {
                                ToastUtils.showToast("消息已过期");
                            }
                        }
                    } else {
                        if (null != messageEntity) {
                            messageEntity.setIsShow(true);//读取了通知
                            NoticeManager.getInstance().updateEntity(getContext(), messageEntity);
                        }
                        if ((ServerTimeHelper.getServerTime()) > message.getEndTime()) {
                            ToastUtils.showToast("消息已过期");
                        } else {
                            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                        }
                    }
                }
            });
            return convertView;
        }
    }

    /**
     * Keeps an id-to-view SparseArray in the parent's tag, so repeated lookups on the same view
     * skip findViewById. The parent's tag must not hold anything else, or the cast fails.
     */
    static class ViewCache {
        @SuppressWarnings("unchecked")
        public static <T extends View> T findViewCached(View parentView, int viewId) {
            SparseArray<View> cache = (SparseArray<View>) parentView.getTag();
            if (cache == null) {
                cache = new SparseArray();
                parentView.setTag(cache);
            }

            View view = cache.get(viewId);
            if (view == null) {
                view = parentView.findViewById(viewId);
                cache.put(viewId, view);
            }
            return (T) view;
        }
    }
}
