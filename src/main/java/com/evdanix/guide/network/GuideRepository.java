package com.evdanix.guide.network;

import com.evdanix.guide.GuideManager;
import com.evdanix.guide.bean.GuideInfoBean;
import com.evdanix.guide.utils.AssetUtils;
import com.evdanix.ssx.app_ssx.api.AmapApiClient;
import com.evdanix.ssx.lib_common.rx.RxSchedulerTransformer;
import com.evdanix.ssx.lib_common.ssx.bean.DistrictBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The guide's data: the guide content per SKU (assets/guideinfo.json, a list of GuideInfoBean)
 * and districts from the AMap district service the welcome screens use.
 */
public class GuideRepository {

    public Observable<GuideInfoBean> getGuideInfo(final int skuId) {
        return Observable.fromCallable(new Callable<GuideInfoBean>() {
            @Override
            public GuideInfoBean call() throws Exception {
                String json = AssetUtils.readAsset(GuideManager.getInstance().getContext(), "guideinfo.json");
                List<GuideInfoBean> infos = new Gson().fromJson(json, new TypeToken<List<GuideInfoBean>>() {
                }.getType());
                // The entry of the SKU; the first entry is the guide of an app without a SKU yet.
                for (GuideInfoBean info : infos) {
                    if (info.getSkuId() == skuId) {
                        return info;
                    }
                }
                return infos.get(0);
            }
        }).compose(new RxSchedulerTransformer<GuideInfoBean>());
    }

    /**
     * The city with its districts; with no city code, the province with its cities.
     */
    public Observable<DistrictBean> getDistrict(String provinceCode, String cityCode) {
        String keywords = cityCode == null || cityCode.isEmpty() ? provinceCode : cityCode;
        return AmapApiClient.getInstance().getApi()
                .searchDistrict("AMAP_API_KEY_PLACEHOLDER", keywords, "1", "base", "json")
                .map(new Function<ResponseBody, DistrictBean>() {
                    @Override
                    public DistrictBean apply(ResponseBody responseBody) throws Exception {
                        JSONObject json = new JSONObject(responseBody.string());
                        JSONArray districts = json.optJSONArray("districts");
                        if (json.optInt("status") == 1 && districts != null && districts.length() > 0) {
                            return new Gson().fromJson(districts.optJSONObject(0).toString(), DistrictBean.class);
                        }
                        return new DistrictBean();
                    }
                })
                .compose(new RxSchedulerTransformer<DistrictBean>());
    }
}
