package com.evdanix.ssx.app_ssx.viewmodel;

import androidx.lifecycle.ViewModel;

import com.evdanix.ssx.app_ssx.api.PictureApiClient;
import com.evdanix.ssx.lib_common.http.ResultUnwrapFunction;
import com.evdanix.ssx.lib_common.rx.RxSchedulerTransformer;
import com.evdanix.ssx.lib_common.ssx.bean.KeTangHttpResult;
import com.evdanix.ssx.lib_common.ssx.bean.PicCategories;
import com.evdanix.ssx.lib_common.ssx.bean.PicCategoriesList;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

/**
 * View model of the inspiration pictures (PictureApi, learnhubApp/*): the categories of a SKU,
 * the pictures of a category, the user's liked pictures, and the view / share / like / save
 * reports of one picture. Everything is delivered on the main thread.
 */
public class SSXInspirationVM extends ViewModel {

    /** The picture categories of the SKU (home feed row and the wall's tabs). */
    public Observable<List<PicCategories>> getPicCategories(int sku) {
        return PictureApiClient.getInstance().getApi().getPictureCategories(String.valueOf(sku))
                .flatMap(new ResultUnwrapFunction<List<PicCategories>>())
                .compose(new RxSchedulerTransformer<>());
    }

    /** Same as getPicCategories, the wall's name for it. */
    public Observable<List<PicCategories>> getCategories(int sku) {
        return getPicCategories(sku);
    }

    /** One page of the pictures of a category. */
    public Observable<List<PicCategoriesList>> getPicList(String userId, String categoryId, int pageSize, int page) {
        return PictureApiClient.getInstance().getApi()
                .getPictures(userId, categoryId, String.valueOf(pageSize), String.valueOf(page))
                .flatMap(new ResultUnwrapFunction<List<PicCategoriesList>>())
                .compose(new RxSchedulerTransformer<>());
    }

    /** One page of the pictures the user liked. */
    public Observable<List<PicCategoriesList>> getPicListByCategory(String userId, int pageSize, int page) {
        return PictureApiClient.getInstance().getApi()
                .getLikePictures(userId, String.valueOf(pageSize), String.valueOf(page))
                .flatMap(new ResultUnwrapFunction<List<PicCategoriesList>>())
                .compose(new RxSchedulerTransformer<>());
    }

    /** Reports that the user viewed the picture. */
    public Observable<Object> getPicExtra(String userId, String pictureId) {
        return data(PictureApiClient.getInstance().getApi().viewPicture(userId, pictureId));
    }

    /** Reports that the user shared the picture. */
    public Observable<Object> getPicCount(String userId, String pictureId) {
        return data(PictureApiClient.getInstance().getApi().sharePicture(userId, pictureId));
    }

    /** Sends the user's like (status 1) or unlike (0) of the picture. */
    public Observable<Object> getPicPage(String userId, String pictureId, int status) {
        return data(PictureApiClient.getInstance().getApi().likePicture(userId, pictureId, status));
    }

    /** Reports that the user saved the picture. */
    public Observable<Object> getPicTotal(String userId, String pictureId) {
        return data(PictureApiClient.getInstance().getApi().downloadPicture(userId, pictureId));
    }

    /**
     * The data of a report answer. These answers carry none, so a success ends in the
     * NullPointerException of a null map result (the detail screen refreshes the like icon on it);
     * a refused answer ends in an error of its message instead.
     */
    private static Observable<Object> data(Observable<KeTangHttpResult> answer) {
        return answer.map(new Function<KeTangHttpResult, Object>() {
            @Override
            public Object apply(KeTangHttpResult result) throws Exception {
                if (!"code_success".equals(result.responseCode())) {
                    throw new Exception(result.getMsg());
                }
                return result.getResInfo();
            }
        }).compose(new RxSchedulerTransformer<>());
    }
}
