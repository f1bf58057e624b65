/*
 * Shows the handout PDF of the selected lecture inside a video page, opening a local file recorded
 * in the lecture-notes table or else downloading it. createView builds or reuses the root view and
 * calls initData, which loads the user and chapters that loadLectures needs. loadLectures flattens
 * the lectures, picks the index matching the activity's video id, and either posts a stored path
 * to the handler or starts a download. The download writes the file and its notes row on an io
 * thread, then posts to the handler, which opens the file and downloads again if it is missing.
 */
package com.evdanix.video.lecture;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evdanix.video.ResIds;
import com.evdanix.video.VideoPlayActivity;
import com.evdanix.video.config.VideoConfig;
import com.evdanix.video.api.ApiClient;
import com.evdanix.video.base.VideoPage;
import com.evdanix.videotransfer.entity.Lecture;
import com.evdanix.video.bean.LectureNotes;
import com.evdanix.video.bean.UserVideoInfo;
import com.evdanix.video.db.ChapterLectureDao;
import com.evdanix.video.db.UserVideoInfoDao;
import com.evdanix.video.db.VideoListDao;
import com.evdanix.video.download.callback.DownloadCallback;
import com.evdanix.video.download.callback.DownloadSubscriber;
import com.evdanix.video.utils.NetworkUtils2;
import com.evdanix.video.utils.ToastUtils;
import com.evdanix.video.utils.UrlUtils;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.listener.OnRenderListener;
import com.github.barteksc.pdfviewer.util.FitPolicy;
import com.tencent.mars.xlog.Log;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

public class LecturePager extends VideoPage implements OnLoadCompleteListener, OnPageChangeListener, OnPageErrorListener{

    private PDFView pdfView;
    /**
     * Flattened lecture list, rebuilt on every loadLectures call; lectureIndex points into it.
     */
    public List<Lecture> lectures;
    public int lectureIndex = 0;
    private View rootView;
    /**
     * Holds the inflated view weakly, so a later createView can reuse it while it is still alive.
     */
    private WeakReference<View> rootViewRef = null;
    private TextView failText;
    /**
     * Video id string from the activity, compared as text with each lecture id to find the index.
     */
    public String currentLectureId;
    private LinearLayout loadingLayout;
    private LinearLayout errorLayout;
    private ImageView connErrorImage;
    /**
     * Page last reported by the PDF view; reset to 0 whenever a file is opened.
     */
    private int currentPage = 0;
    private long videoId;
    private UserVideoInfo userVideoInfo;

    public LecturePager(Context context) {
        super(context);
    }

    /**
     * The given position holds only when no lecture matches the activity's video id, because
     * loadLectures overwrites lectureIndex on a match. Example: position 3 with a match at index 1
     * opens index 1.
     */
    public void selectLecture(int position){
        this.lectureIndex = position;
        if(pdfView != null){
            pdfView.recycle();
        }
        loadLectures();

    }

    @Override
    public View createView() {
        rootView = rootViewRef == null ? null : rootViewRef.get();
        if (rootView == null) {
            rootView = View.inflate(context, ResIds.LayoutRes.video_viewpager_lecture, null);
            rootViewRef = new WeakReference<View>(rootView);
        } else {
            // A reused view may still be attached to its old parent; it is detached because a view
            // that has a parent can't be added to another.
            ViewParent parent = rootView.getParent();

            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(rootView);
            }
        }
        pdfView = (PDFView) rootView.findViewById(ResIds.IdRes2.pdfView);
        connErrorImage = (ImageView) rootView.findViewById(ResIds.IdRes2.conn_error_img);
        loadingLayout = (LinearLayout) rootView.findViewById(ResIds.IdRes2.loading);
        errorLayout = (LinearLayout) rootView.findViewById(ResIds.IdRes2.error);
        failText = (TextView) rootView.findViewById(ResIds.IdRes2.tv_fail);
        // initData runs on every createView, so the user and chapters are reloaded each time the
        // view is built.
        initData();
        return rootView;
    }

    public void loadLectures(){
        lectures = new ArrayList<Lecture>();
        loadingLayout.setVisibility(View.VISIBLE);
        // With chapter names shown, each chapter's first lecture is added and then all of its
        // lectures, so it appears twice. Example: chapters [a1,a2] and [b1] give [a1,a1,a2,b1,b1].
        if(userVideoInfo.isShowChapterName()){
            for (int i = 0 ;i < chapters.size();i++) {
                // A chapter whose lectures list is null or empty adds nothing.
                if(chapters.get(i).lectures!=null&&chapters.get(i).lectures.size()>0){
                    lectures.add(chapters.get(i).lectures.get(0));
                    lectures.addAll(chapters.get(i).lectures);
                }
            }
        }else {
            // Otherwise lectures come from the stored video list; a null list leaves lectures
            // empty, which leads to the error layout below.
            List<Lecture> storedLectures = VideoListDao.getInstence(context).getData(context,userVideoInfo).getLectures();
            if(storedLectures != null){
                lectures.addAll(storedLectures);
            }
        }
        currentLectureId = ((VideoPlayActivity)context).getVideoIdStr();
        // The loop doesn't stop at a match, so the last matching index wins; in the example above,
        // an id equal to a1 gives index 1.
        for (int i = 0; i < lectures.size(); i++) {
            if(currentLectureId.equals(String.valueOf(lectures.get(i).id))){
                lectureIndex = i;
            }
        }
        if (lectures.size() > 0) {
            // An index at or past the end of the list stops here before the lookup below.
            if(lectureIndex >= lectures.size()){
                return;
            }
            LectureNotes lectureNotes = ChapterLectureDao.getInstence().getLectureNotesById(context, lectures.get(lectureIndex).getId());
            if(lectureNotes != null){
                Message message = new Message();
                Bundle bundle = new Bundle();
                // A cached copy takes precedence over a saved one; either path goes to the handler
                // as a what-1 message.
                if(lectureNotes.getIsCache()){
                    Log.e("NewLecturePager","cache lecturepath:"+lectureNotes.getCachPath());
                    bundle.putString("path",lectureNotes.getCachPath());
                    message.what = 1;
                    message.setData(bundle);
                    handler.sendMessage(message);
                }else if(lectureNotes.getIsSave()){
                    Log.e("NewLecturePager","save lecturepath:"+lectureNotes.getSavePath());
                    bundle.putString("path",lectureNotes.getSavePath());
                    message.what = 1;
                    message.setData(bundle);
                    handler.sendMessage(message);
                }
            }else {
                // With no notes row for this lecture no local copy is known, so a download is
                // tried.
                checkNetworkAndLoad();
            }
        } else {
            loadingLayout.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
            if(pdfView != null){
                pdfView.setVisibility(View.GONE);
            }
        }
    }

    private void checkNetworkAndLoad() {
        // Without a network, the connection-error image replaces the loading layout, the error
        // layout and the PDF view.
        if(NetworkUtils2.isNetworkAvailable(context)){
            loadingLayout.setVisibility(View.VISIBLE);
            downloadLecturePdf();
        }else {
            loadingLayout.setVisibility(View.GONE);
            connErrorImage.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
            pdfView.setVisibility(View.GONE);
        }
    }

    DownloadCallback<ResponseBody> downloadCallback;
    /**
     * Computed when the pager is constructed and recomputed before each download, so the saved
     * file and the handler's what-0 path use the same directory.
     */
    String cacheDir = Environment.getExternalStorageDirectory()+"/Android/data/"+context.getPackageName()+"/cache/lecture/";
    private void downloadLecturePdf() {
        if (!TextUtils.isEmpty(lectures.get(lectureIndex).getLectureHandoutsUrl())){
            String url;
            // urlMode 2 builds the handout URL through UrlUtils; otherwise environment 3 selects
            // the test host and any other value selects the production host, with the handout path
            // appended.
            if (VideoConfig.urlMode == 2){
                url = UrlUtils.buildUrl(lectures.get(lectureIndex).getLectureHandoutsUrl());
            }else {
                if (VideoConfig.environment == 3){
                    url = "http://tu.test.video-host.example/" + lectures.get(lectureIndex).getLectureHandoutsUrl();
                }else {
                    url = "http://tu.video-host.example/" + lectures.get(lectureIndex).getLectureHandoutsUrl() ;
                }
            }
            Log.e("NewLecturePager","getLecturePdf lectureUrl:"+url+" LectureHandoutsUrl:"+lectures.get(lectureIndex).getLectureHandoutsUrl());
            cacheDir = Environment.getExternalStorageDirectory()+"/Android/data/"+context.getPackageName()+"/cache/lecture/";
            // The lecture is captured here, so the notes row written after the download describes
            // the lecture that was requested even if lectureIndex changes meanwhile.
            final Lecture lecture = lectures.get(lectureIndex);
            Flowable<ResponseBody> responseBodyObservable = ApiClient.getTuService(context).downloadFile(url);
            //订阅
            downloadCallback = new DownloadCallback<ResponseBody>(cacheDir, String.valueOf(lectures.get(lectureIndex).id) + ".pdf") {

                @Override
                public void onStart() {
                }

                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    Log.e("NewLecturePager","getLecturePdf onError:"+e.toString());
                    // On failure the error layout replaces the loading view, and both the PDF and
                    // the connection-error image are hidden.
                    loadingLayout.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.VISIBLE);
                    connErrorImage.setVisibility(View.GONE);
                    pdfView.setVisibility(View.GONE);
                    e.printStackTrace();
                }

                @Override
                public void onProgress(long currentLength, long totalLength) {
                }

                @Override
                public void onSuccess(ResponseBody responseBody) {
                }
            };
            // Both the request and the doOnNext file write run on io threads; only the
            // subscriber's callbacks move to the main thread.
            responseBodyObservable.subscribeOn(Schedulers.io())  //请求网络 在调度者的io线程
                    .observeOn(Schedulers.io()) //将结果写入到本地 在io线程执行
                    .doOnNext(new Consumer<ResponseBody>() {
                        @Override
                        public void accept(@NonNull ResponseBody responseBody) throws Exception {
                            if (responseBody != null) {
                                // The notes row is written only after saveFile returns, marked
                                // cached and not saved, so a later loadLectures opens the local
                                // copy instead of downloading.
                                downloadCallback.saveFile(responseBody);
                                LectureNotes lectureNotes = new LectureNotes();
                                lectureNotes.setIsCache(true);
                                lectureNotes.setIsSave(false);
                                lectureNotes.setId(lecture.getId());
                                lectureNotes.setCachPath(cacheDir + String.valueOf(lecture.id) + ".pdf");
                                lectureNotes.setChapterid(lecture.getChapterId());
                                lectureNotes.setCourseId(lecture.getCourseId());
                                lectureNotes.setLectureName(lecture.getLectureName());
                                lectureNotes.setUrl(lecture.getLectureHandoutsUrl());
                                ChapterLectureDao.getInstence().saveLectureNotes(context, lectureNotes);
                                Log.e("NewLecturePager","saveLecturePdf: name:"+lectureNotes.getLectureName()+" filePath:"+lectureNotes.getCachPath()+" courseId:"+lectureNotes.getCourseId());
                                // The PDF is opened through the handler rather than here, because
                                // this runs on an io thread and the views are touched on the
                                // handler's thread.
                                handler.sendEmptyMessage(0);
                            }
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())//在main线程处理现实结果
                    .subscribe(new DownloadSubscriber<ResponseBody>(downloadCallback)); // 加入到rx订阅者中
        }else {
            // A lecture with no handout URL goes straight to the error layout without sending a
            // request.
            showErrorState();
        }

    }

    private void showErrorState() {
        loadingLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        connErrorImage.setVisibility(View.GONE);
        pdfView.setVisibility(View.GONE);
    }


    /**
     * Handler() binds to the Looper of the thread that constructs the pager; what 0 follows a
     * finished download, and what 1 carries a stored path under the key "path".
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 0){
                // The file name is rebuilt from lectureIndex when the message is handled, not
                // when it was sent. If the selection changes in between, the file of the new
                // lecture is opened instead.
                openPdf(cacheDir + String.valueOf(lectures.get(lectureIndex).id) + ".pdf");
            }
            if(msg.what == 1){
                Bundle bundle = msg.getData();
                openPdf(bundle.getString("path"));
            }
        }
    };

    private void openPdf(String path) {
        // A null or empty path from a notes row shows the error layout.
        if(TextUtils.isEmpty(path)){
            showErrorState();
        }else {
            File file = new File(path);
            Log.e("NewLecturePager","open LecturePdf:file exists:"+file.exists());
            if(file.exists()){
                errorLayout.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.GONE);
                connErrorImage.setVisibility(View.GONE);
                pdfView.setVisibility(View.VISIBLE);
                try {
                    // Every open starts at the first page, fits pages to the view width and
                    // reports page changes back to onPageChanged.
                    currentPage = 0;
                    pdfView.fromFile(file)
                            .defaultPage(currentPage)
                            .onPageChange(this)
                            .enableAnnotationRendering(true)
                            .onLoad(this)
                            .onPageError(this)
                            .pageFitPolicy(FitPolicy.WIDTH)
                            .load();
                } catch (Exception e){
                    // A failure while setting up the load only shows a toast; the PDF view stays
                    // visible.
                    ToastUtils.showToast(context,"pdf加载失败",Toast.LENGTH_SHORT);
                    Log.e("NewLecturePager","open LecturePdf:file load:"+e.toString());
                }
            }else {
                // A recorded path whose file no longer exists triggers a fresh download, or the
                // connection-error image when offline.
                checkNetworkAndLoad();
            }
        }
    }

    @Override
    public void onPageChanged(int page, int pageCount) {
        currentPage = page;
    }

    private OnRenderListener renderListener = new OnRenderListener() {
        @Override
        public void onInitiallyRendered(int nbPages) {
            pdfView.fitToWidth(nbPages);
        }

    };

    @Override
    public void loadComplete(int nbPages) {

    }

    @Override
    public void onPageError(int page, Throwable t) {

    }

    public void initData() {
        // videoId is read from the activity's chapterId field.
        videoId = ((VideoPlayActivity)context).chapterId;
        userVideoInfo = UserVideoInfoDao.getInstence().getUser(context);
        // Chapters are cleared first, so when chapter names are hidden the list stays empty and
        // loadLectures reads the stored lectures instead.
        chapters.clear();
        if(userVideoInfo.isShowChapterName()){
            chapters = VideoListDao.getInstence(context).getData(context,userVideoInfo).getChapters();
        }
    }

    public void releasePdfView(){
        // Skips recycling when createView has not yet bound pdfView.
        if(pdfView != null){
            pdfView.recycle();
        }
    }

}
