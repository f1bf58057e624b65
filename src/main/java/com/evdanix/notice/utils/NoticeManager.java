/*
 * Loads and stores pushed and polled notice messages through one process-wide instance.
 * fetchNotice asks the notice service for a message and saves it through JpushMessageEntityDao,
 * unless a stored copy with the same id is marked shown. It then starts loadImage, which downloads
 * the message image and reports it to a NoticeCallback on the main thread. The callback lives in
 * one shared field, so each loadImage call replaces the previous one, and clearListener stops any
 * result still in flight from being delivered. buildTags names push tags for the current API
 * environment, queryCounts asks the older service for counts, and scaleBitmap resizes a bitmap for
 * the dialogs.
 */
package com.evdanix.notice.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;

import androidx.annotation.Nullable;

import com.evdanix.config.AppConfig;
import com.evdanix.notice.api.NoticeCallback;
import com.evdanix.notice.api.NoticeService;
import com.evdanix.notice.dao.JpushMessageEntityDao;
import com.evdanix.notice.model.JpushMessageEntity;
import com.evdanix.tool_core.callback.ItemCallback;
import com.evdanix.tool_core.helper.BitmapStreamSubscriber;
import com.evdanix.tool_core.helper.ImageLoader;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;
import com.evdanix.tool_core.utils.CommonUtils2;
import com.evdanix.tool_core.utils.FileUtils;
import com.evdanix.tool_core.utils.IoUtils;
import com.evdanix.tool_core.utils.UrlUtils;
import com.facebook.common.memory.PooledByteBuffer;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class NoticeManager {
    /**
     * Being volatile, together with the double check in getInstance, lets threads see a fully
     * built instance without taking the lock once it exists.
     */
    private volatile static NoticeManager instance;
    private String moduleName = "com.evdanix.notice";
    /**
     * Image results read this field when they arrive, not the callback passed to loadImage, so
     * only the most recently registered callback is notified.
     */
    private NoticeCallback listener;

    public String getModuleName() {
        return moduleName;
    }

    private NoticeManager() {
    }

    public static NoticeManager getInstance() {
        if (instance == null) {
            synchronized (NoticeManager.class) {
                if (instance == null) {
                    instance = new NoticeManager();
                }
            }
        }
        return instance;
    }

    public void loadImage(Context context, JpushMessageEntity entity, NoticeCallback callback) {
        if (callback == null) {
            return;
        }
        this.listener = callback;
        // The entity must be non-null, since its image URL picks the path: GIF data is saved to a
        // file, and other images arrive as a decoded bitmap.
        if (CommonUtils2.isGifUrl(entity.getImage())) {
            ImageLoader.prefetchImage(Uri.parse(UrlUtils.buildUrl(entity.getImage())), new BitmapStreamSubscriber() {
                @SuppressLint("CheckResult")
                @Override
                protected void onStreamReady(@Nullable BufferedInputStream in) {
                    // Every GIF is written to this same path, so a newer download overwrites the
                    // file an earlier message pointed at.
                    final String filePath = FileUtils.getRootPath()
                            + "notice"
                            + File.separator + "notice.gif";
                    //存储本地
                    Observable.create(new ObservableOnSubscribe<Boolean>() {
                        @Override
                        public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                            // This runs on the io scheduler and its result is observed on the main
                            // thread, so onGifLoaded is called on the UI thread.
                            FileUtils.prepareFile(filePath);
                            boolean flag = IoUtils.copyStreamToPath(filePath, in);
                            if (flag) {
                                emitter.onNext(true);
                            } else {
                                emitter.onNext(false);
                            }
                            // The stream is closed after the copy; if prepareFile or the copy
                            // throws, the empty error consumer receives it and no callback fires.
                            in.close();
                        }
                    }).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<Boolean>() {
                                @Override
                                public void accept(Boolean flag) throws Exception {
                                    // A failed copy emits false, which produces no callback.
                                    if (flag && listener != null) {
                                        listener.onGifLoaded(entity, filePath);
                                    }
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                }
                            });
                }

                @Override
                protected void onFailureImpl(DataSource<CloseableReference<PooledByteBuffer>> dataSource) {

                }
            });
        } else {
            //加载图片
            ImageLoader.fetchImage(Uri.parse(UrlUtils.buildUrl(entity.getImage())), new BaseBitmapDataSubscriber() {
                @Override
                protected void onNewResultImpl(Bitmap bitmap) {
                    if (listener != null) {
                        // The callback gets a bitmap made with Bitmap.createBitmap from the
                        // pipeline result, not the result object itself.
                        listener.onBitmapLoaded(entity, Bitmap.createBitmap(bitmap));
                    }
                }

                @Override
                protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                }
            });
        }
    }

    /**
     * Once cleared, pending GIF and bitmap results find a null listener and are dropped.
     */
    public void clearListener() {
        if (listener != null) {
            listener = null;
        }
    }

    /**
     * 消息库
     **/
    public JpushMessageEntityDao getDao(Context context) {
        // Every DAO call goes through the QbankSession instance for the given context.
        return QbankSession.getInstance(context).getDaoSession().getJpushMessageEntityDao();
    }

    /**
     * 加载实体
     */
    public JpushMessageEntity loadEntity(Context context, long id) {
        // greenDAO's load returns null when no row has this key.
        return getDao(context).load(id);
    }

    /**
     * 更新实体
     */
    public void updateEntity(Context context, JpushMessageEntity entity) {
        getDao(context).update(entity);
    }

    /**
     * Tags depend on the API environment, the VIP flag and skuId. With skuId 7, release plus VIP
     * gives SYSMSG, SYSMSG_VIP_7 and SYSMSG_VIP. A test environment without VIP gives dev,
     * SYSMSG_dev, SYSMSG_VIP0_7_dev and SYSMSG_VIP0_dev.
     */
    public List<String> buildTags(long skuId, long userId, boolean isVip) {
        List<String> tags = new ArrayList<>();
        int appId = AppConfig.getApiEnv();
        // these environments subscribe to the dev tags
        if (appId == AppConfig.ENV_TEST || appId == AppConfig.ENV_RD || appId == 324082) {
            tags.add("dev");
            tags.add("SYSMSG_dev");
            if (isVip) {
                tags.add("SYSMSG_VIP_" + skuId + "_dev");
                tags.add("SYSMSG_VIP_dev");
            } else {
                tags.add("SYSMSG_VIP0_" + skuId + "_dev");
                tags.add("SYSMSG_VIP0_dev");
            }
        } else if (appId == AppConfig.ENV_RELEASE) {
            tags.add("SYSMSG");
            if (isVip) {
                tags.add("SYSMSG_VIP_" + skuId);
                tags.add("SYSMSG_VIP");
            } else {
                tags.add("SYSMSG_VIP0_" + skuId);
                tags.add("SYSMSG_VIP0");
            }
        }
        // Any other environment gets an empty list.
        return tags;
    }

    public void fetchNotice(Context context,
                            long skuId,
                            boolean isVip,
                            NoticeCallback callback) {
        // The request sends the app type, skuId narrowed to int, and 1 for VIP or 2 otherwise.
        ServiceGenerator.getService(NoticeService.class)
                .getNotice(AppConfig.getAppType()
                        , (int) skuId
                        , isVip ? 1 : 2)
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<JpushMessageEntity>() {

                    @Override
                    protected void onSuccess(JpushMessageEntity entity) {
                        // insertOrReplace replaces a stored row whole with the server entity,
                        // including its isShow value.
                        if (entity != null) {
                            JpushMessageEntity entity1 = getDao(context).load(entity.getId());
                            if (entity1 != null) {
                                if (!entity1.getIsShow()) {//如果已经显示过推送消息那么不再显示轮询消息
                                    // loadImage only starts the download, so the row is saved
                                    // before the image arrives. A null callback skips the
                                    // download, but the row is still saved.
                                    loadImage(context, entity, callback);
                                    getDao(context).insertOrReplace(entity);
                                }
                            } else {
                                loadImage(context, entity, callback);
                                getDao(context).insertOrReplace(entity);
                            }
                        }
                    }

                    @Override
                    protected void onException(BaseModel baseModel) {
                        super.onException(baseModel);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    public static void queryCounts(String tags, ItemCallback callback) {
        ServiceGenerator.getOldService(NoticeService.class)
                .getCounts(tags)
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<Integer[]>() {
                    @Override
                    protected void onSuccess(Integer[] nums) {
                        // A non-null array goes to onItemChanged with 0 and false, and a null body
                        // goes to onItemChecked. A null callback receives neither.
                        if (nums != null) {
                            if (callback != null) {
                                callback.onItemChanged(nums, 0, false);
                            }
                        } else {
                            if (callback != null) {
                                callback.onItemChecked(0, false);
                            }
                        }
                    }

                    @Override
                    protected void onException(BaseModel baseModel) {
                        super.onException(baseModel);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    public static Bitmap scaleBitmap(Bitmap origin, int newWidth, int newHeight) {
        int width = origin.getWidth();
        int height = origin.getHeight();
        // Separate x and y factors do not keep the aspect ratio unless the target does: 600 by 400
        // scaled to 750 by 500 gives 1.25 on both axes.
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);// 使用后乘
        // The filter flag asks for bilinear filtering while scaling; the source bitmap is not
        // recycled here.
        return Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);
    }
}
