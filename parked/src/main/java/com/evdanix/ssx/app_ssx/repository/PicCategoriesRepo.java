/*
 * Fetches picture-guide category data from the API held by the PictureApiClient singleton, with
 * one method per endpoint. Every method follows the same chain. Numeric arguments become strings
 * by concatenation, so sku 12 is sent as "12". The response then goes through ResultUnwrapFunction
 * with flatMap, and the shared RxSchedulerTransformer is applied before the Observable is
 * returned. No state is kept between calls, so the methods can be called in any order.
 */
package com.evdanix.ssx.app_ssx.repository;

import com.evdanix.ssx.app_ssx.api.PictureApiClient;
import com.evdanix.ssx.lib_common.http.ResultUnwrapFunction;
import com.evdanix.ssx.lib_common.rx.RxSchedulerTransformer;
import com.evdanix.ssx.lib_common.ssx.bean.PicCategories;
import com.evdanix.ssx.lib_common.ssx.bean.PicCategoriesList;

import io.reactivex.Observable;

import java.util.List;

/**
 * 类的用途：图解仓库
 */

public class PicCategoriesRepo {

    /**
     * 获取图解的分类
     */
    public Observable<List<PicCategories>> getPicCategories(int sku) {

        // sku is sent as its decimal string with no range check, so a negative sku such as -1 goes
        // out as "-1".
        return PictureApiClient.getInstance()
                .getApi()
                .getPicCategories(sku+"")
                .flatMap(new ResultUnwrapFunction())
                .compose(new RxSchedulerTransformer<>());
    }

    /**
     * 获取图解分类列表
     */
    public Observable<List<PicCategoriesList>> getPicCategoryList(String firstCateId,
                                                                  String secondCateId,
                                                                  int type,
                                                                  int sku) {

        // The four arguments reach the endpoint in this order. type and sku are stringified, while
        // both category ids are passed exactly as given.
        return PictureApiClient.getInstance()
                .getApi()
                .getPicCategoryList(firstCateId, secondCateId, type + "", sku + "")
                .flatMap(new ResultUnwrapFunction())
                .compose(new RxSchedulerTransformer<>());
    }

    /**
     * Takes only the second-level id; unlike getPicCategoryList there is no first-level id to
     * send.
     */
    public Observable<List<PicCategoriesList>> getPicCategoryPage(String secondCateId,
                                                                  int type,
                                                                  int sku) {

        return PictureApiClient.getInstance()
                .getApi()
                .getPicCategoryPage(secondCateId, type + "", sku + "")
                .flatMap(new ResultUnwrapFunction())
                .compose(new RxSchedulerTransformer<>());
    }

    /**
     * Returns a raw Observable, so subscribers get untyped items and must cast them themselves.
     * Here sku is already a String and only questionsId is converted.
     */
    public Observable getPicCategoryDetail(String sku, int questionsId){
        return PictureApiClient.getInstance().getApi()
                .getPicCategoryDetail(sku,questionsId+"")
                .flatMap(new ResultUnwrapFunction())
                .compose(new RxSchedulerTransformer<>());
    }

    public Observable getPicCategoryItems(String thirdCateId,
                                          int skuID,
                                          int classType){
        // classType is handed to the endpoint as an int, unlike skuID beside it, which is
        // converted to a string.
        return PictureApiClient.getInstance().getApi()
                .getPicCategoryItems(thirdCateId,skuID+"",classType)
                .flatMap(new ResultUnwrapFunction())
                .compose(new RxSchedulerTransformer<>());
    }

    /**
     * Raw Observable like getPicCategoryDetail; categoryId is passed as given and sku is
     * stringified.
     */
    public Observable getPicCategoryInfo(String categoryId, int sku){
        return PictureApiClient.getInstance().getApi()
                .getPicCategoryInfo(categoryId,sku+"")
                .flatMap(new ResultUnwrapFunction())
                .compose(new RxSchedulerTransformer<>());

    }

    /**
     * Takes the same two arguments as getPicCategoryInfo but calls the tags endpoint, again
     * returning a raw Observable.
     */
    public Observable getPicCategoryTags(String categoryId, int sku){
        return PictureApiClient.getInstance().getApi()
                .getPicCategoryTags(categoryId,sku+"")
                .flatMap(new ResultUnwrapFunction())
                .compose(new RxSchedulerTransformer<>());
    }
}
