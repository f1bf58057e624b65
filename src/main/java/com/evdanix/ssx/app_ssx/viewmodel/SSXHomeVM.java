package com.evdanix.ssx.app_ssx.viewmodel;

import androidx.lifecycle.ViewModel;

import android.content.Context;

import com.android.duia.courses.model.PublicClassBean;
import com.evdanix.ssx.app_ssx.repository.HomeRepo;
import com.evdanix.ssx.lib_common.ssx.bean.AdvertisingVo;
import com.evdanix.ssx.lib_common.ssx.bean.MockConfig;
import com.evdanix.ssx.lib_common.ssx.bean.MockTipBean;
import com.evdanix.ssx.lib_common.ssx.bean.SignReturns;
import com.evdanix.ssx.lib_common.ssx.bean.UserSpecialArea;
import com.evdanix.ssx.lib_common.ssx.bean.VideoCourses;
import com.evdanix.user.UserSession;
import com.evdanix.tool_core.entity.TimeMangerEntity;
import com.evdanix.tool_core.helper.ServerTimeHelper;
import com.evdanix.tool_core.helper.TimerManagerHelper;
import com.evdanix.tool_core.utils.DateUtils2;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

/**
 * View model of the home screen, over HomeRepo; the requests it starts are cleared with the screen.
 */
public class SSXHomeVM extends ViewModel {
    private final HomeRepo homeRepo = new HomeRepo();
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Today's public classes of the SKU; each reserved class that has not started yet gets a class
     * reminder (tool_core's timer) at its start time.
     */
    public Observable<List<PublicClassBean>> scheduleReminders(int sku) {
        return homeRepo.getPublicClasses(sku)
                .doOnSubscribe(disposables::add)
                .doOnNext(classes -> {
                    List<TimeMangerEntity> entities = new ArrayList<>();
                    long now = ServerTimeHelper.getServerTime();
                    for (PublicClassBean bean : classes) {
                        long start = DateUtils2.parseTimeOnDate(bean.getStartDate(), bean.getStartTime());
                        if (!bean.isAppointment() || start < now) {
                            continue;
                        }
                        TimeMangerEntity entity = new TimeMangerEntity();
                        entity.setId(String.valueOf(bean.getId()));
                        entity.setRealTime(start);
                        entity.setTitle("上课提醒");
                        entity.setContent(bean.getTitle());
                        entity.setShowTime(bean.getStartTime() + "-" + bean.getEndTime());
                        entity.setAction("进入教室");
                        entities.add(entity);
                    }
                    if (!entities.isEmpty()) {
                        TimerManagerHelper.getInstance().addEntities(entities);
                    }
                });
    }

    /** Ads of one slot (/appBanner/findBannerList); the home float icon asks for slot 20. */
    public Observable<List<AdvertisingVo>> getAdvertisements(int appType, int sku, int position) {
        return homeRepo.getAdvertisings(appType, sku, position).doOnSubscribe(disposables::add);
    }

    /** Ads of one slot (/appBanner/findBannerList); the home banner row asks for slot 1. */
    public Observable<List<AdvertisingVo>> getAdvertising(int appType, int sku, int position) {
        return getAdvertisements(appType, sku, position);
    }

    /** Today's public classes of the SKU (/live/findToday). */
    public Observable<List<PublicClassBean>> getPublicClasses(int sku) {
        return homeRepo.getPublicClasses(sku).doOnSubscribe(disposables::add);
    }

    /** Free video courses (/appVideo/findCourseList). */
    public Observable<List<VideoCourses>> getVideoCourses(int appType, int sku) {
        return homeRepo.getVideoCourses(appType, sku).doOnSubscribe(disposables::add);
    }

    /** Whether mock exam and score estimate are open for the SKU (/openMock/getState). */
    public Observable<MockConfig> getMockConfig(int sku) {
        return homeRepo.getMockConfig(sku).doOnSubscribe(disposables::add);
    }

    /** The latest mock exam / estimate pop-up of the SKU (/openMock/getLatestMockExam). */
    public Observable<MockTipBean> getMockTip(int sku) {
        return homeRepo.getMockTip(sku).doOnSubscribe(disposables::add);
    }

    /** The user's sign-in (study days) count (/activity/ssx/signIn). */
    public Observable<SignReturns> getSignCount(int userId) {
        return homeRepo.getSignReturns(userId).doOnSubscribe(disposables::add);
    }

    /** The user's VIP special areas and the SKUs they cover (/area/getUserArea). */
    public Observable<UserSpecialArea> getUserSpecialArea(Context context, long userId, int appType) {
        return homeRepo.getUserSpecialArea(userId, appType).doOnSubscribe(disposables::add);
    }

    /** Whether the logged-in user already joined (bought) the activity (mpBargainTeam/getTeamStatue). */
    public Observable<Boolean> hasPurchased(int activityId) {
        return homeRepo.getOrderResult(UserSession.getUserId(), activityId).doOnSubscribe(disposables::add);
    }

    public void clearDisposables() {
        disposables.clear();
    }
}
