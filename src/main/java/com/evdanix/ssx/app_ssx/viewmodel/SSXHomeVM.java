package com.evdanix.ssx.app_ssx.viewmodel;

import androidx.lifecycle.ViewModel;

import com.android.duia.courses.model.PublicClassBean;
import com.evdanix.ssx.app_ssx.repository.HomeRepo;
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

    public void clearDisposables() {
        disposables.clear();
    }
}
