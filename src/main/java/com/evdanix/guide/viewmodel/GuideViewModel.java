/*
 * Supplies guide data: the constructor parses the chatconfig.json asset once with Gson into a list
 * of chat entries, and the other methods return that list or pass GuideRepository requests through
 * as Observables for guide info and districts.
 */
package com.evdanix.guide.viewmodel;

import com.evdanix.guide.GuideManager;
import com.evdanix.guide.base.BaseViewModel;
import com.evdanix.guide.bean.ChatLeftAndRight;
import com.evdanix.ssx.lib_common.ssx.bean.DistrictBean;
import com.evdanix.guide.bean.GuideInfoBean;
import com.evdanix.guide.network.GuideRepository;
import com.evdanix.guide.utils.AssetUtils;
import com.evdanix.guide.utils.GuideConfig;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.List;

public class GuideViewModel extends BaseViewModel {
    GuideRepository repository = new GuideRepository();
    private List<ChatLeftAndRight> chatConfig;

    /**
     * GuideManager must already hold a context when this runs, and the asset must contain a JSON
     * array of ChatLeftAndRight objects.
     */
    public GuideViewModel() {
        Gson gson = new Gson();
        String chatConfigString = AssetUtils.readAsset(GuideManager.getInstance().getContext(), "chatconfig.json");
        chatConfig = gson.fromJson(chatConfigString, new TypeToken<List<ChatLeftAndRight>>() {
        }.getType());
    }

    /**
     * The SKU id is read from GuideConfig on each call.
     */
    public Observable<GuideInfoBean> getGuideInfo() {
        return repository.getGuideInfo(GuideConfig.getSkuId()).map(new Function<GuideInfoBean, GuideInfoBean>() {
            @Override
            public GuideInfoBean apply(GuideInfoBean guideInfoBean) throws Exception {
                return guideInfoBean;
            }
        });


    }

    /**
     * Every caller gets the same list instance.
     */
    public List<ChatLeftAndRight> getChatConfig() {
        return chatConfig;
    }

    public Observable<DistrictBean> getDistricts(String provinceCode, String cityCode) {
        return repository.getDistrict(provinceCode, cityCode);
    }


}
