/*
 * Shows the textbooks of one class type in a filterable list, lets the user open a downloaded book
 * or queue a download, and keeps two local stores in step: cached textbook rows and download
 * records. The list comes from TextbookService when the class is known; on success it replaces the
 * cached rows for the class type, and on failure the cached rows are shown instead. Download
 * records are joined to textbooks through downloadBeans, keyed by textbook id. refreshReadStatus
 * rebuilds that map off the main thread, and a second thread waits on loadLatch before marking
 * each book read or unread. EventBus delivers the read-status filter and download-finished events,
 * so the fragment registers in initDataAfterView and unregisters in onDestroy.
 */
package com.evdanix.ai_class.ui.textdown.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.evdanix.ai_class.AiClassR;
import com.evdanix.ai_class.dao.TextBookEntityDao;
import com.evdanix.ai_class.dialog.ShareLockDialog;
import com.evdanix.ai_class.entity.ShareLockEntity;
import com.evdanix.ai_class.entity.TextBookEntity;
import com.evdanix.ai_class.frame.ClassListBean;
import com.evdanix.ai_class.hepler.AiClassListHelper;
import com.evdanix.ai_class.hepler.DatabaseHolder;
import com.evdanix.ai_class.ui.textdown.a.TextbookService;
import com.evdanix.ai_class.ui.textdown.event.ReadStatusEvent;
import com.evdanix.ai_class.ui.opentext.util.PrefsStore;
import com.evdanix.ai_class.ui.opentext.util.XorFileCipher;
import com.evdanix.tool_core.utils.NetworkUtils2;
import com.evdanix.ai_class.ui.textdown.c.TextbookCacheWriter;
import com.evdanix.ai_class.ui.textdown.c.TextbookDecoder;
import com.evdanix.download.DownloadSettings;
import com.evdanix.downtool.duia.DownloadConfig;
import com.evdanix.textdown.TextDownBean;
import com.evdanix.textdown.utils.DatabaseManager;
import com.evdanix.textdown.utils.TextDownManager;
import com.evdanix.textdown.dao.TextDownBeanDao;
import com.evdanix.textdown.download.courseware.DownloadEvent;
import com.evdanix.textdown.download.courseware.TextDownTaskInfo;
import com.evdanix.tool_core.base.DFragment;
import com.evdanix.tool_core.helper.ImageLoader;
import com.evdanix.tool_core.helper.PrefsHelper;
import com.evdanix.tool_core.helper.SchemeHelper;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.NetworkWatcher;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;
import com.evdanix.tool_core.utils.CommonUtils2;
import com.evdanix.tool_core.utils.FileUtils;
import com.evdanix.tool_core.view.ProgressFrameLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.mars.xlog.Log;

import io.reactivex.functions.Action;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Its view hooks must bind views in findView before initDataAfterView and initListener run,
 * because both use the bound views directly.
 */
public class TextbookDownFragment extends DFragment {

    /**
     * Set from getActivity() in initDataBeforeView and handed to the adapter for inflating rows
     * and resolving colours.
     */
    private Context context;

    private ListView listView;
    private TextbookAdapter adapter;
    private ProgressBar progressBar;

    private ProgressFrameLayout stateLayout;

    private TextView cacheSizeText;
    private TextView positiveButton;
    private TextView negativeButton;
    private RelativeLayout notifyLayout;
    private RelativeLayout cacheSizeLayout;

    /**
     * Kept as a string but passed to Integer.parseInt in several places, so a non-numeric argument
     * makes those calls throw NumberFormatException.
     */
    private String classTypeId;
    private int classId;
    private String title;
    private String classNo;
    private String coverUrl;
    private int vipStatus;
    /**
     * Parsed with Long.parseLong for the share dialog and Integer.parseInt when stamping
     * textbooks, so it must fit in an int.
     */
    private String skuId;
    /**
     * Null when the arguments carry none; a click on a book whose courseUnlock is "1" then does
     * nothing.
     */
    private ShareLockEntity shareLock;

    /**
     * Last read status received from ReadStatusEvent; 0 shows every book, while 1 or 2 keeps only
     * books whose readStatus matches.
     */
    private int filterStatus = 0;
    private List<TextBookEntity> textbooks;
    /**
     * Download record per textbook, keyed by String.valueOf(textbook id). refreshReadStatus fills
     * it on a background thread, startDownload adds to it, and the adapter and the read-status
     * thread read it.
     */
    private Map<String, TextDownBean> downloadBeans = new HashMap<>();
    private TextDownManager textDownManager;
    private TextDownBeanDao textDownBeanDao;
    /**
     * Counts two events: termination of the network request and onPostExecute of the read-status
     * task; the read-status thread waits for both.
     */
    private CountDownLatch loadLatch;
    /**
     * Book whose download was held back because the download banner was shown; the banner's
     * positive button starts it.
     */
    private TextBookEntity pendingEntity;

    private AdapterView.OnItemClickListener itemClickListener;

    {
        itemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Any exception in this handler, such as a bad number format, is printed and the
                // click is dropped.
                try {
                    // Indexes displayList, not the source list, because the list view shows the
                    // filtered rows.
                    TextBookEntity entity = adapter.displayList.get(position);
                    // A courseUnlock of "1" sends the user to the share dialog built from
                    // shareLock; every other book goes through the download-record check.
                    if (entity != null && entity.getCourseUnlock().equals("1")) {
                        if (shareLock == null) {
                            return;
                        }
                        ShareLockDialog.newInstance().setShareInfo(activity, Long.parseLong(skuId), coverUrl, shareLock.getPrice(), shareLock.getShareToken(), "" + shareLock.getComId()).show(getFragmentManager(), "");
                    } else {
                        // Looks up a record with the same class type, course id and download type
                        // 1; only the first match is used.
                        List<TextDownBean> queryResults = textDownBeanDao.queryBuilder().where(TextDownBeanDao.Properties.Classtype.eq(classTypeId), TextDownBeanDao.Properties.CourseId.eq(entity.getId()), TextDownBeanDao.Properties.DownType.eq(1)).build().list();
                        TextDownBean localBean = queryResults == null || queryResults.isEmpty() ? null : queryResults.get(0);
                        if (localBean != null) {
                            // A downState of 1 means finished, so the stored file path is handed
                            // to the scheme target together with the title, class id and pack id.
                            if (localBean.getDownState() == 1) {
                                Intent intent = SchemeHelper.buildSchemeIntent(61569, null);
                                intent.putExtra("fileName", entity.getTitle());
                                intent.putExtra("classId", classId);
                                intent.putExtra("filePath", localBean.getFilePath());
                                intent.putExtra("packId", entity.getPackId());
                                startActivity(intent);
                            } else if (!NetworkUtils2.isNetworkConnected()) {
                                ToastUtils.showShort("网络睡着了(ㄒoㄒ)");
                            } else {
                                // 下载中不要操作
                                if (vipStatus == 3) {
                                    ToastUtils.showShort("");
                                } else {
                                    ToastUtils.showShort("");
                                }
                            }
                        } else {
                            // No record yet: a vipStatus of 3 shows a toast and stops here; any
                            // other value goes to startDownload.
                            if (vipStatus == 3) {
                                ToastUtils.showShort("");
                            } else {
                                startDownload(entity);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    @Override
    public int getCreateViewLayoutId() {
        return AiClassR.LayoutRes.ai_classdown_fragment_textbook;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {

    }

    /**
     * Copies the fragment arguments into fields. Without a bundle the strings stay null and the
     * ints stay 0, so later parsing of classTypeId and skuId would fail.
     */
    @Override
    public void initDataBeforeView() {
        context = getActivity();
        Bundle bundle = getArguments();
        if (bundle != null) {
            skuId = bundle.getString("skuId");
            classTypeId = bundle.getString("classTypeId");
            title = bundle.getString("title");
            classNo = bundle.getString("classNo");
            coverUrl = bundle.getString("coverUrl");
            classId = bundle.getInt("classId");
            vipStatus = bundle.getInt("vipStatus");
            shareLock = (ShareLockEntity) bundle.getSerializable("shareLock");
        }
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void findView(View view, Bundle savedInstanceState) {
        listView = (ListView) view.findViewById(AiClassR.IdRes2.lv_textbooks_content);
        cacheSizeText = (TextView) view.findViewById(AiClassR.IdRes2.textdownCachesize);
        positiveButton = (TextView) view.findViewById(AiClassR.IdRes2.view_posivite);
        negativeButton = (TextView) view.findViewById(AiClassR.IdRes2.view_nagetive);
        notifyLayout = (RelativeLayout) view.findViewById(AiClassR.IdRes2.addDownNotify);
        cacheSizeLayout = (RelativeLayout) view.findViewById(AiClassR.IdRes2.showChacheSize);
        stateLayout = (ProgressFrameLayout) view.findViewById(AiClassR.IdRes2.state_layout);
        progressBar = (ProgressBar) view.findViewById(AiClassR.IdRes2.textdownpro);
    }

    /**
     * Wires the adapter to the same textbooks list that loadTextbooks fills, so refilling that
     * list and notifying the adapter is enough to redraw.
     */
    @Override
    public void initDataAfterView() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        textDownBeanDao = DatabaseManager.getInstance().getDaoSession().getTextDownBeanDao();
        textDownManager = TextDownManager.getInstance();
        textbooks = new ArrayList<>();
        adapter = new TextbookAdapter(context, textbooks);
        listView.setAdapter(adapter);
        // Starts the request asynchronously; its doOnTerminate callback counts down loadLatch,
        // which is assigned on the next line.
        loadTextbooks();
        loadLatch = new CountDownLatch(2); // 控制UI刷新与数据加载同步
        String sizeVal;
        String sizeUnit;
        // Picks phone or SD-card storage from the login setting. The bar shows free space as 100
        // minus usage, so 30% used gives 70.
        if (PrefsHelper.getLoginStorageLocation().equals("PHONE_STORAGE")) {
            sizeVal = FileUtils.getSizeValue(FileUtils.phonePath);
            sizeUnit = FileUtils.getSizeUnit(FileUtils.phonePath);
            progressBar.setProgress(100 - FileUtils.getUsagePercent(FileUtils.phonePath));
        } else {
            sizeVal = FileUtils.getSizeValue(FileUtils.sdCardPath);
            sizeUnit = FileUtils.getSizeUnit(FileUtils.sdCardPath);
            progressBar.setProgress(100 - FileUtils.getUsagePercent(FileUtils.sdCardPath));
        }
        cacheSizeText.setText(sizeVal + sizeUnit + "");
    }

    /**
     * Both banner buttons hide the banner and call PrefsHelper.setBanjiDownBook; startDownload
     * shows the banner only while PrefsHelper.isBanjiDownBook() returns false.
     */
    @Override
    public void initListener() {
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                notifyLayout.setVisibility(View.GONE);
                PrefsHelper.setBanjiDownBook();
            }
        });
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                notifyLayout.setVisibility(View.GONE);
                PrefsHelper.setBanjiDownBook();
                // startDownload checks the preference again, so the pending book starts only if
                // that flag now passes.
                if (pendingEntity != null) {
                    startDownload(pendingEntity);
                }
            }
        });
        listView.setOnItemClickListener(itemClickListener);
        cacheSizeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cache-size row opens scheme 61556 with no extras.
                SchemeHelper.startScheme(61556, null);
            }
        });
    }

    /**
     * Fetches the book list for the class found by classId; if no class matches, no request is
     * made.
     */
    private void loadTextbooks() {
        ClassListBean classListBean = AiClassListHelper.findClassById(classId);
        // 访问网络获取书籍列表
        if (classListBean != null) {
            // Sends the class-student id, the class type as an int and the value 1; doOnTerminate
            // runs after both success and error, so the latch is counted down once either way.
            ServiceGenerator.getService(TextbookService.class).getTextbooks(classListBean.getClassStudentId(), Integer.parseInt(classTypeId), 1).compose(RxSchedulers.compose()).doOnTerminate(new Action() {
                @Override
                public void run() throws Exception {
                    loadLatch.countDown();
                }
            }).subscribe(new BaseObserver() {

                @Override
                protected void onSuccess(Object o) {
                    // 缓存数据库
                    onTextbooksLoaded((List<TextBookEntity>) o);
                }

                // Replaces the in-memory list and stamps each book with the class type and sku id,
                // so cached rows can later be queried by ClassesTypeId.
                protected void onTextbooksLoaded(List<TextBookEntity> textBooks) {
                    textbooks.clear();
                    if (textBooks != null) {
                        textbooks.addAll(textBooks);
                        for (TextBookEntity textBook : textbooks) {
                            textBook.setClassesTypeId(Integer.parseInt(classTypeId));
                            textBook.setSkuId(Integer.parseInt(skuId));
                        }
                    }
                    // A null or empty response shows the empty state; the cached rows for this
                    // class type are still wiped below.
                    if (!CommonUtils2.isListNotEmpty(textbooks)) {
                        stateLayout.showEmpty(AiClassR.DrawableRes2.ai_v510_ic_def_empty, "", "", null);
                    } else {
                        stateLayout.showContent();
                        adapter.notifyDataSetChanged();
                    }
                    TextBookEntityDao textBookEntityDao = DatabaseHolder.getInstance().getSession().getTextBookEntityDao();
                    List<TextBookEntity> currentEntities = textBookEntityDao.queryBuilder().where(TextBookEntityDao.Properties.ClassesTypeId.eq(classTypeId)).build().list();
                    // Deleting the class type's rows before inserting means books the server no
                    // longer returns do not stay in the cache.
                    textBookEntityDao.deleteInTx(currentEntities);
                    textBookEntityDao.insertOrReplaceInTx(textbooks);
                    // After the database, the list is also written through TextbookCacheWriter
                    // with the class and cover details, and read states are then recomputed
                    // against the new list.
                    TextbookCacheWriter.saveToCache(textbooks, Integer.parseInt(classTypeId), classId, title, coverUrl);
                    refreshReadStatus();
                }

                @Override
                protected void onException(BaseModel model) {
                    // On a server-reported failure the cached rows for this class type are shown,
                    // or the empty state if there are none.
                    super.onException(model);
                    // 显示无网络时加载缓存内容
                    textbooks.clear();
                    TextBookEntityDao textBookEntityDao = DatabaseHolder.getInstance().getSession().getTextBookEntityDao();
                    List<TextBookEntity> currentEntities = textBookEntityDao.queryBuilder().where(TextBookEntityDao.Properties.ClassesTypeId.eq(classTypeId)).build().list();
                    if (!CommonUtils2.isListNotEmpty(currentEntities)) {
                        stateLayout.showEmpty(AiClassR.DrawableRes2.ai_v510_ic_def_empty, "", "", null);
                    } else {
                        stateLayout.showContent();
                        textbooks.addAll(currentEntities);
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // 显示无网络时加载缓存内容
                    textbooks.clear();
                    TextBookEntityDao textBookEntityDao = DatabaseHolder.getInstance().getSession().getTextBookEntityDao();
                    List<TextBookEntity> currentEntities = textBookEntityDao.queryBuilder().where(TextBookEntityDao.Properties.ClassesTypeId.eq(classTypeId)).build().list();
                    if (!CommonUtils2.isListNotEmpty(currentEntities)) {
                        stateLayout.showEmpty(AiClassR.DrawableRes2.ai_v510_ic_def_empty, "", "", null);
                    } else {
                        stateLayout.showContent();
                        textbooks.addAll(currentEntities);
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshReadStatus();
    }

    /**
     * Two parts run in parallel: an AsyncTask that syncs downloadBeans with the database and the
     * disk, and a thread that blocks on loadLatch and then sets each book's readStatus.
     */
    private void refreshReadStatus() {
        new AsyncTask() {
            // For every cached book of the class type, finds a download record with the same
            // course id by a linear scan over the records of download type 1.
            protected Integer queryReadStatus(Void... params) {
                List<TextBookEntity> entities = DatabaseHolder.getInstance().getSession().getTextBookEntityDao().queryBuilder().where(TextBookEntityDao.Properties.ClassesTypeId.eq(classTypeId)).build().list();
                List<TextDownBean> textDownBeans = DatabaseManager.getInstance().getDaoSession().getTextDownBeanDao().queryBuilder().where(TextDownBeanDao.Properties.Classtype.eq(classTypeId), TextDownBeanDao.Properties.DownType.eq(1)).build().list();
                if (entities != null) {
                    TextDownBean textDowlnBean;
                    for (TextBookEntity entity : entities) {
                        textDowlnBean = null;
                        for (TextDownBean tdb : textDownBeans) {
                            if (entity.getId() == tdb.getCourseId()) {
                                textDowlnBean = tdb;
                                break;
                            }
                        }
                        if (textDowlnBean != null) {
                            String url = textDowlnBean.getFilePath();
                            // A download can exist as the plain file or as its XorFileCipher
                            // encrypted path, so both are checked before the record is treated as
                            // lost.
                            String cacheUrl = XorFileCipher.toEncryptedPath(url);
                            File localFile = new File(url);
                            File cacheFile = new File(cacheUrl);
                            // Only finished records with neither file are deleted; an unfinished
                            // record may not have a file yet and is kept.
                            if (!localFile.exists() && !cacheFile.exists() && textDowlnBean.getDownState() == 1) {
                                // 本地文件与缓存文件都不存在时删除记录
                                textDownBeanDao.delete(textDowlnBean);
                                downloadBeans.remove(String.valueOf(entity.getId()));
                            } else {
                                downloadBeans.put(String.valueOf(entity.getId()), textDowlnBean);
                            }
                        } else if (downloadBeans.get(String.valueOf(entity.getId())) != null) {
                            downloadBeans.remove(String.valueOf(entity.getId()));
                        }
                    }
                }
                // Runs on the background thread, so records whose task has vanished are marked
                // finished before the list is redrawn.
                refreshDownloadState();
                return 1;
            }

            // Counts down the second latch slot and redraws; the adapter override re-applies the
            // read filter.
            protected void finishLoad(Integer rst) {
                super.onPostExecute(rst);
                loadLatch.countDown();
                adapter.notifyDataSetChanged();
            }

            @Override
            protected Object doInBackground(Object[] objects) {
                return queryReadStatus((Void[]) objects);
            }

            @Override
            protected void onPostExecute(Object rst) {
                finishLoad((Integer) rst);
            }
        }.execute(new Void[0]);
        // 刷新阅读状态
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    // CountDownLatch cannot be reset, so after both counts have happened once,
                    // later calls pass through await at once.
                    loadLatch.await();
                    if (textbooks != null && !textbooks.isEmpty()) {
                        for (TextBookEntity textBook : textbooks) {
                            TextDownBean downBean = downloadBeans.get(String.valueOf(textBook.getId()));
                            // startDownload stores maxReadPageNum as -1, so any value from 0 up
                            // marks the book as read (2); for example 0 gives 2 and -1 gives 1.
                            // The adapter is not notified here, so the filter sees new statuses at
                            // its next refresh.
                            if (downBean != null && downBean.getMaxReadPageNum() > -1) {
                                textBook.setReadStatus(2);
                            } else {
                                textBook.setReadStatus(1);
                            }
                        }
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Marks as finished (downState 1) and saves every mapped record whose file path has no task in
     * TextDownManager, including records already finished.
     */
    public void refreshDownloadState() {
        for (TextDownBean localBean : downloadBeans.values()) {
            if (textDownManager.findTask(localBean.getFilePath()) == null) {
                localBean.setDownState(1);
                textDownBeanDao.update(localBean);
            }
        }
    }

    /**
     * Shows the download banner and remembers the book the first time, while the preference check
     * fails. Otherwise it decodes the URL, builds the task and record, checks the network, then
     * saves the record and queues the task.
     */
    private void startDownload(TextBookEntity entity) {
        if (!PrefsHelper.isBanjiDownBook()) {
            notifyLayout.setVisibility(View.VISIBLE);
            pendingEntity = entity;
            return;
        }
        String fileUrl = entity.getFileUrl();
        String downloadUrl;
        if (TextUtils.isEmpty(fileUrl)) {
            downloadUrl = "";
        } else {
            byte[] decodeArr = null;
            try {
                // The stored fileUrl is UTF-8 bytes, then Base64, then TextbookDecoder.decrypt;
                // the result becomes a string in the platform charset. Only
                // UnsupportedEncodingException is caught here.
                decodeArr = Base64.decode(fileUrl.getBytes("UTF-8"), Base64.DEFAULT);
                byte[] decArr = TextbookDecoder.decrypt(decodeArr, "");
                downloadUrl = new String(decArr);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                downloadUrl = "";
            }
        }
        // An empty source or an empty decoded URL stops with a toast before any record or task is
        // created.
        if (TextUtils.isEmpty(downloadUrl)) {
            ToastUtils.showShort("文件下载地址错误！");
            return;
        }
        // 构建本地缓存实体
        TextDownTaskInfo taskInfo = new TextDownTaskInfo();
        TextDownBean localBean = new TextDownBean();
        taskInfo.setDownType(1);
        taskInfo.setStateInte(0);
        taskInfo.setTitle(entity.getTitle());
        // The same encodeUrl result goes into both the task and the saved record.
        taskInfo.setDownUrl(CommonUtils2.encodeUrl(downloadUrl));
        // 计算完整路径
        String filePath = buildFilePath(String.valueOf(entity.getClassesTypeId()), 1, entity.getId());
        taskInfo.setFilepath(filePath);
        // 任务初始化时需要检查网络
        if (NetworkWatcher.getInstance().netType == NetworkWatcher.NetType.NONE) {
            ToastUtils.showShort("暂无网络连接！");
            return;
        }
        // On mobile data without the NET_ALLOW setting, the first attempt shows a dialog and later
        // attempts only toast; both set task state 2. With the setting on, state stays 0.
        if (NetworkWatcher.getInstance().netType == NetworkWatcher.NetType.MOBILE) {
            if (!DownloadSettings.getInstance().getSetting(getActivity(), "NET_ALLOW", false)) {
                PrefsStore downPrefs = new PrefsStore(getActivity(), "TEXT_DOWN");
                boolean warn = downPrefs.getInt("DOWN_WARN_J", 0) == 0;
                if (warn) {
                    taskInfo.setStateInte(2);
                    // The dialog does not block, so addTask below runs first, and the buttons then
                    // pause or resume the queued task.
                    AlertDialog annoDialog = new AlertDialog.Builder(activity).setMessage("").setNegativeButton("", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            TextDownManager.getInstance().pauseTask(taskInfo);
                        }
                    }).setPositiveButton("", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // 以后都允许2G,3G网络
                            DownloadSettings.getInstance().setSetting(activity, "NET_ALLOW", true);
                            TextDownManager.getInstance().resumeTask(taskInfo);
                        }
                    }).create();
                    annoDialog.show();
                    // Saved right after the dialog is shown, so the dialog appears once however it
                    // is closed.
                    downPrefs.saveInt("DOWN_WARN_J", 1);
                } else {
                    ToastUtils.showShort("");
                    taskInfo.setStateInte(2);
                }
            } else {
                ToastUtils.showShort("");
                taskInfo.setStateInte(0);
            }
        } else if (NetworkWatcher.getInstance().netType == NetworkWatcher.NetType.WIFI) {// wifi环境
            // 开始下载
            taskInfo.setStateInte(0);
        } else {
            // Network types other than none, mobile and Wi-Fi only get a toast; the task keeps
            // state 0.
            ToastUtils.showShort("");
        }
        // The record starts unfinished (downState 0) and unread (maxReadPageNum -1);
        // refreshDownloadState and onEvent later set it to 1 when the task is gone.
        localBean.setDownState(0);
        localBean.setCourseId(entity.getId());
        localBean.setCoverUrl(entity.getCoverUrl());
        localBean.setChiefEditor(entity.getChiefEditor());
        localBean.setTitle(entity.getTitle());
        localBean.setFilePath(filePath);
        localBean.setClassName(title + classNo);
        localBean.setCourseName(entity.getTitle());
        localBean.setDownType(1);
        localBean.setDownUrl(CommonUtils2.encodeUrl(downloadUrl));
        localBean.setClassImage(coverUrl);
        localBean.setMaxReadPageNum(-1);
        localBean.setClassId(classId);
        localBean.setPackId(entity.getPackId());
        localBean.setClassType(Integer.parseInt(classTypeId));
        TextDownBeanDao ccDao = DatabaseManager.getInstance().getDaoSession().getTextDownBeanDao();
        // The map entry is added before the adapter is notified so the row shows the downloading
        // icon at once.
        downloadBeans.put(String.valueOf(entity.getId()), localBean);
        ccDao.insert(localBean);
        textDownManager.addTask(taskInfo);
        adapter.notifyDataSetChanged();
        // Only Wi-Fi gets the added-to-list toast, because the mobile and other branches already
        // showed their own message or dialog.
        if (NetworkWatcher.getInstance().netType == NetworkWatcher.NetType.WIFI) {
            ToastUtils.showShort("已加入缓存列表！");
        }
    }

    /**
     * Runs on the main thread with priority 100; setReadFilter alone does not rebuild the rows, so
     * notifyDataSetChanged follows.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void receiveEvent(ReadStatusEvent event) {
        filterStatus = event.getReadStatus();
        adapter.setReadFilter(filterStatus);
        adapter.notifyDataSetChanged();
    }

    /**
     * Holds the fragment's textbooks list by reference as sourceList and shows a filtered copy in
     * displayList. It also switches stateLayout between empty and content each time the filter
     * runs.
     */
    class TextbookAdapter extends BaseAdapter {

        private Context context;
        private List<TextBookEntity> sourceList;
        private List<TextBookEntity> displayList;
        private int readFilter;

        public TextbookAdapter(Context context, List<TextBookEntity> sourceList) {
            this.context = context;
            this.sourceList = sourceList;
            this.displayList = new ArrayList<>();
            // applyFilter uses stateLayout, so the adapter can only be built after findView has
            // bound it.
            applyFilter();
        }

        public void setReadFilter(int readFilter) {
            this.readFilter = readFilter;
        }

        @Override
        public int getCount() {
            return displayList == null ? 0 : displayList.size();
        }

        @Override
        public Object getItem(int position) {
            return displayList.get(position);
        }

        /**
         * Row ids are positions, so they change when the filter changes.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemViewHolder holder;
            // Reuses the row's holder from the view tag; a new row is inflated and tagged only
            // when no view is recycled.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(AiClassR.LayoutRes.ai_classdown_view_textbook_listview_item, null);
                holder = new ItemViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ItemViewHolder) convertView.getTag();
            }
            TextBookEntity entity = displayList.get(position);
            if (entity != null) {
                holder.titleText.setText(entity.getTitle());
                String coverUrl = CommonUtils2.encodeUrl(entity.getCoverUrl());
                String imgUrl = (String) holder.coverImage.getTag();
                // The cover URL is kept in the image view's tag, so a recycled row reloads the
                // image only when the URL differs.
                if (TextUtils.isEmpty(imgUrl) || !imgUrl.equals(coverUrl)) {
                    ImageLoader.setImageSourceWithPlaceholder(holder.coverImage, coverUrl, AiClassR.DrawableRes2.ai_classdown_text_empty);
                    holder.coverImage.setTag(coverUrl);
                }
                TextDownBean textDownBean = downloadBeans.get(String.valueOf(entity.getId()));
                // Recycled rows keep their old visibility, so the progress bar and state icon are
                // hidden first and shown again only where they apply.
                holder.progressBar.setVisibility(View.GONE);
                holder.stateIcon.setVisibility(View.GONE);
                if (textDownBean != null) {
                    holder.stateText.setTextColor(ContextCompat.getColor(context, AiClassR.ColorRes2.cl_999999));
                    if (textDownBean.getDownState() == 1) {
                        if (textDownBean.getMaxReadPageNum() > -1) {
                            holder.progressBar.setVisibility(View.VISIBLE);
                            int maxReadPageNum = textDownBean.getMaxReadPageNum();
                            int totalPageNum = textDownBean.getTotalPageNum();
                            int lastReadPageNum = textDownBean.getLastReadPageNum();
                            int progress = 0;
                            // Progress uses the highest page read, counted from zero. For example,
                            // maxReadPageNum 9 of 40 pages gives (10/40)*100 = 25%. A total of 0
                            // or a max above the total gives 0.
                            if (totalPageNum > 0 && maxReadPageNum <= totalPageNum) {
                                progress = (int) ((maxReadPageNum + 1.f) / totalPageNum * 100);
                            }
                            holder.progressBar.setProgress(progress);
                            holder.stateText.setText(progress + "%");
                            // Shows lastReadPageNum plus one, turning the zero-based page into a
                            // one-based number.
                            holder.pageText.setText("" + (lastReadPageNum + 1) + "");
                        } else {
                            holder.stateText.setText("");
                            holder.pageText.setText(null);
                        }
                    } else {
                        // 下载过程中展示
                        holder.stateIcon.setVisibility(View.VISIBLE);
                        ImageLoader.setResourceImage(holder.stateIcon, AiClassR.DrawableRes2.ai_v4_10_textdown_downloading);
                        holder.stateText.setText("");
                        holder.pageText.setText(null);
                    }
                } else {
                    // Books with no download record get a different text colour from books that
                    // have one.
                    holder.stateText.setTextColor(ContextCompat.getColor(context, AiClassR.ColorRes2.cl_d3a651));
                    holder.stateText.setText("");
                    holder.pageText.setText(null);
                }
                // The view_image child is visible only when courseUnlock is "1", the same
                // condition under which a click opens the share dialog.
                if ("1".equals(entity.getCourseUnlock())) {
                    holder.itemView.setVisibility(View.VISIBLE);
                } else {
                    holder.itemView.setVisibility(View.GONE);
                }
            }
            return convertView;
        }

        @Override
        public void notifyDataSetChanged() {
            applyFilter();
            super.notifyDataSetChanged();
        }

        class ItemViewHolder {

            SimpleDraweeView coverImage;
            TextView titleText;
            ProgressBar progressBar;
            TextView stateText;
            SimpleDraweeView stateIcon;
            TextView pageText;
            View itemView;

            public ItemViewHolder(View view) {
                itemView = view.findViewById(AiClassR.IdRes2.view_image);
                coverImage = (SimpleDraweeView) view.findViewById(AiClassR.IdRes2.sdv_textbook_img);
                titleText = (TextView) view.findViewById(AiClassR.IdRes2.tv_textbook_name);
                progressBar = (ProgressBar) view.findViewById(AiClassR.IdRes2.pb_text_readprogress);
                stateText = (TextView) view.findViewById(AiClassR.IdRes2.tv_textbook_readstate);
                stateIcon = (SimpleDraweeView) view.findViewById(AiClassR.IdRes2.iv_textbook_readstate);
                pageText = (TextView) view.findViewById(AiClassR.IdRes2.tv_textbook_readpage);
            }
        }

        /**
         * A filter above 0 keeps books whose readStatus equals it; for example 2 keeps only books
         * marked 2. Otherwise every book is copied. A null source leaves displayList as it was.
         */
        private void applyFilter() {
            if (sourceList != null) {
                displayList.clear();
                if (readFilter > 0) {
                    for (TextBookEntity entity : sourceList) {
                        if (readFilter == entity.getReadStatus()) {
                            displayList.add(entity);
                        }
                    }
                } else {
                    displayList.addAll(sourceList);
                }
            }
            if (displayList.size() == 0) {
                stateLayout.showEmpty(AiClassR.DrawableRes2.ai_v510_ic_def_empty, "", "", null);
            } else {
                stateLayout.showContent();
            }
        }
    }

    /**
     * Builds rootDir + classType + separator + classId + separator and returns that path plus
     * pdfId + ".pdf". The directories are created on a separate thread, so they may not exist yet
     * when the path is returned.
     */
    public String buildFilePath(String classType, int classId, long pdfId) {
        String rootPath = DownloadConfig.rootDir + classType + File.separator + classId + File.separator;
        final File parent = new File(rootPath);
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!parent.exists()) {
                    boolean flag = parent.mkdirs();
                    Log.e("DUIA_", flag + "");
                }
            }
        }).start();
        return rootPath + pdfId + ".pdf";
    }

    /**
     * No thread mode is given, so this runs on the thread that posts the event. Only type 0 is
     * handled: every mapped record whose task is gone is marked finished and saved.
     */
    @Subscribe
    public void onEvent(DownloadEvent downloadEvent) {
        int type = downloadEvent.getType();
        boolean needRefresh = false;
        if (type == 0) {
            for (TextDownBean localBean : downloadBeans.values()) {
                if (textDownManager.findTask(localBean.getFilePath()) == null) {
                    localBean.setDownState(1);
                    textDownBeanDao.update(localBean);
                    // The fresh download stays plain until it is first opened; an encrypted copy of an
                    // older download of the same book is dropped, so the reader encrypts this one.
                    if (localBean.getFilePath().equals(downloadEvent.getTask().getFilepath())) {
                        FileUtils.deleteFile(XorFileCipher.toEncryptedPath(localBean.getFilePath()));
                    }
                    needRefresh = true;
                }
            }
        }
        // Redraws only when at least one record changed.
        if (needRefresh) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Unregisters from EventBus so filter and download events stop reaching the destroyed
     * fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
