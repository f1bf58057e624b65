/*
 * Maps DownTaskEntity records onto the video transfer helper's download queue. Entities are
 * matched to the helper's DownloadInfoBean list by video id, or to its DownLoadCourse list by
 * course id, so most operations act only on items the helper already holds. Pausing and resuming
 * may rewrite the bean's state integer, then both hand the bean to
 * VideoDownTransferHelper.startDownload, and callers learn of completion only through the optional
 * StatusCallback. Failed additions are recorded in DownloadCache.
 */
package com.evdanix.videodown;

import android.content.Context;
import android.text.TextUtils;

import com.evdanix.download.DownloadCache;
import com.evdanix.downtool.duia.DownloadConfig;
import com.evdanix.downtool.duia.DownloadUtils;
import com.evdanix.textdown.DownTaskEntity;
import com.evdanix.tool_core.net.NetworkWatcher;
import com.evdanix.videotransfer.VideoDownTransferHelper;
import com.evdanix.videotransfer.callback.ErrorListener;
import com.evdanix.videotransfer.callback.ResultListener;
import com.evdanix.videotransfer.entity.DownLoadCourse;
import com.evdanix.videotransfer.entity.DownloadInfoBean;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.List;

public class VideoDownWrapper {

    /**
     * Returns false only for a null entity or an empty video id. True means the request was handed
     * to the helper, not that the download started, since failures come back later through the
     * ErrorListener.
     */
    public static boolean addTask(final DownTaskEntity entity) {
        if (entity == null || TextUtils.isEmpty(entity.getVideoId())) {
            Log.e("VideoDownWrapper", "添加下载失败，下载内容为空");
            return false;
        }
        // Throws NumberFormatException if the course id is not a plain decimal int.
        int courseId = Integer.parseInt(entity.getCourseId());
        // The same parse rule applies to the video id, so a value like "12a" throws instead of
        // returning false.
        int videoId = Integer.parseInt(entity.getVideoId());
        String workGuId = entity.getWorkGuId();
        boolean savaSD = DownloadConfig.storageType == 3;
        VideoDownTransferHelper.getInstance().addVideoDownload(savaSD, courseId, videoId, 1, workGuId,
                entity.getExtraData(), new ErrorListener() {
                    @Override
                    public void onFailed(int code, String errString) {
                        //下载信息保存
                        entity.setErrorInfo(errString);
                        // The error text is stored on the entity and the entity is written to
                        // DownloadCache before any retry, so a record exists even when no retry
                        // follows.
                        DownloadCache.addTask(entity);
                        // A retry is attempted only on a mobile connection with sessionIdNone not
                        // equal to 1. findBean may return null here, in which case resumeBean does
                        // nothing.
                        if (NetworkWatcher.getInstance().netType ==
                                NetworkWatcher.NetType.MOBILE &&
                                DownloadConfig.sessionIdNone != 1) {
                            //开启下载
                            resumeBean(findBean(entity), null);
                        }
                    }
                });
        return true;
    }

    /**
     * Sets and persists the status in one step; a null entity throws NullPointerException.
     */
    public static void changeStatus(DownTaskEntity entity, int status) {
        Log.e("VideoDownWrapper", "--------changeStatus()");
        entity.setStatus(status);
        DownloadCache.updateTask(entity);
    }

    /**
     * Toggles the bean behind an entity: cache codes 100 and 200 resume it and, on completion, set
     * the entity status to 300, while codes 300 and 500 pause it and set 100. For example, a bean
     * whose state maps to 300 gets state 2 if it was 0 or 1, and the entity becomes 100 once
     * onCancel fires. The new status is not written to DownloadCache, and other codes or an
     * unknown bean are ignored.
     */
    public static void dispatchState(final Context context,
                                     final DownTaskEntity entity) {
        DownloadInfoBean bean = findBean(entity);
        if (bean == null) {
            return;
        }
        switch (DownloadUtils.toCacheStatusCode(bean.getStateInte())) {
            case 100:
                // The status change runs only when the helper calls onCancel; onFail leaves the
                // entity status unchanged.
                resumeBean(bean, new StatusCallback() {
                    @Override
                    public void onComplete() {
                        entity.setStatus(300);
                    }
                });
                break;
            case 200:
                resumeBean(bean, new StatusCallback() {
                    @Override
                    public void onComplete() {
                        entity.setStatus(300);
                    }
                });
                break;
            case 300:
                pauseBean(bean, new StatusCallback() {
                    @Override
                    public void onComplete() {
                        entity.setStatus(100);
                    }
                });
                break;
            case 500:
                pauseBean(bean, new StatusCallback() {
                    @Override
                    public void onComplete() {
                        entity.setStatus(100);
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Type 400 queues the matching course; any other type queues the single matching video bean.
     * Nothing happens when no match is found.
     */
    public static void startDownload(DownTaskEntity entity) {
        if (entity == null) {
            return;
        }
        // 400: course task
        if (400 == entity.getType()) {
            DownLoadCourse course = findCourse(entity);
            if (course != null) {
                List<DownLoadCourse> courses = new ArrayList<>();
                courses.add(course);
                VideoDownTransferHelper.getInstance().startCourseDownload(courses);
            }
        } else {
            DownloadInfoBean bean = findBean(entity);
            if (bean != null) {
                bean.setSelected(1);
                List<DownloadInfoBean> beanList = new ArrayList<>();
                beanList.add(bean);
                VideoDownTransferHelper.getInstance().addDownloadTasks(beanList);
            }
        }
    }

    public static void registerListener() {
        VideoDownTransferHelper.getInstance().setResultListener(new ResultListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onFail(String errMsg) {
            }
        }, 1);
    }

    public static void startAll() {
        VideoDownTransferHelper.getInstance().startAllDownloads(null, 1);
    }

    public static void pauseAll() {
        VideoDownTransferHelper.getInstance().pauseAllDownloads();
    }

    public static void cancelAll() {
        VideoDownTransferHelper.getInstance().cancelAllDownloads(1);
    }

    public static void pauseTask(DownTaskEntity entity) {
        DownloadInfoBean bean = findBean(entity);
        pauseBean(bean, null);
    }

    /**
     * Only states 0 and 1 are rewritten to 2; a bean in any other state is passed to startDownload
     * unchanged. A null bean skips the call, so the callback never runs.
     */
    public static void pauseBean(DownloadInfoBean bean, final StatusCallback callback) {
        if (bean != null) {
            if (bean.getStateInte() == 0 || bean.getStateInte() == 1) {
                bean.setStateInte(2);
            }
            VideoDownTransferHelper.getInstance().startDownload(bean, new ResultListener() {
                @Override
                public void onCancel() {
                    if (callback != null) {
                        callback.onComplete();
                    }
                }

                @Override
                public void onFail(String s) {
                }
            }, 1);
        }
    }

    /**
     * Mirror of pauseBean: states 2 and 3 become 0, so a bean at 2 is sent with 0, and other
     * states pass through unchanged.
     */
    public static void resumeBean(DownloadInfoBean bean, final StatusCallback callback) {
        if (bean != null) {
            if (bean.getStateInte() == 3 || bean.getStateInte() == 2) {
                bean.setStateInte(0);
            }
            VideoDownTransferHelper.getInstance().startDownload(bean, new ResultListener() {
                @Override
                public void onCancel() {
                    if (callback != null) {
                        callback.onComplete();
                    }
                }

                @Override
                public void onFail(String s) {
                }
            }, 1);
        }
    }

    /**
     * Linear scan of the helper's current list that returns the first bean whose non-empty video
     * id equals the entity's. A null entity, a null list or no match yields null, and an entity
     * with a null video id never matches.
     */
    public static DownloadInfoBean findBean(DownTaskEntity entity) {
        List<DownloadInfoBean> downloading =
                VideoDownTransferHelper.getInstance().getDownloadInfos(1);
        if (entity != null && downloading != null) {
            for (DownloadInfoBean downloadInfoBean : downloading) {
                if (downloadInfoBean != null && !TextUtils.isEmpty(
                        downloadInfoBean.getVideoId()) &&
                        downloadInfoBean.getVideoId().equals(entity.getVideoId())) {
                    return downloadInfoBean;
                }
            }
        }
        return null;
    }

    /**
     * Compares the course id as decimal text, so course 42 matches an entity course id of "42" but
     * not "042"; courses with id 0 are skipped.
     */
    private static DownLoadCourse findCourse(DownTaskEntity entity) {
        List<DownLoadCourse> courses =
                VideoDownTransferHelper.getInstance().getDownloadCourses(1);
        if (entity != null && courses != null) {
            for (DownLoadCourse downLoadCourse : courses) {
                if (downLoadCourse != null && downLoadCourse.getCourseId() != 0 &&
                        String.valueOf(downLoadCourse.getCourseId()).equals(entity.getCourseId())) {
                    return downLoadCourse;
                }
            }
        }
        return null;
    }

    /**
     * Invoked from the helper's ResultListener.onCancel after a pause or resume request.
     */
    public interface StatusCallback {
        void onComplete();
    }
}
