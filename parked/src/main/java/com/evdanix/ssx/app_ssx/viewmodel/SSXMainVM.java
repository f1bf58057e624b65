package com.evdanix.ssx.app_ssx.viewmodel;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import com.evdanix.ssx.app_ssx.repository.HomeRepo;
import com.evdanix.ssx.lib_common.AppConfig;
import com.evdanix.ssx.lib_common.ssx.SsxLoginHelper;
import com.evdanix.ssx.lib_common.ssx.bean.BigMainBean;

import java.util.List;

import io.reactivex.Observable;

/**
 * View model of the exam choice and the main screen: the exam (SKU) list of the app type.
 */
public class SSXMainVM extends ViewModel {

    private final HomeRepo homeRepo = new HomeRepo();

    public Observable<List<BigMainBean>> loadBigMain(Context context) {
        return homeRepo.getBigMainList(AppConfig.getInstance().getAppType());
    }
}
