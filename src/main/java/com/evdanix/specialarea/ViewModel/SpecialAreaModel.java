/*
 * Turns repository Observables into LiveData for the screens. Each public method starts a fresh
 * request and returns a new LiveData. Every subscription is held in one CompositeDisposable so
 * onCleared can stop them together.
 */
package com.evdanix.specialarea.ViewModel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.evdanix.specialarea.model.bean.ResultBean;
import com.evdanix.specialarea.model.bean.SpecialLearnCalendarBean;
import com.evdanix.specialarea.model.bean.SpecialUserBean;
import com.evdanix.specialarea.model.bean.SpecialVideoAndQuestionBean;
import com.evdanix.specialarea.model.bean.UserLogsticsBean;
import com.evdanix.specialarea.model.service.impl.AreaModel;
import com.evdanix.specialarea.model.service.impl.BookMailModel;
import com.evdanix.specialarea.model.service.impl.DefaultModel;
import com.evdanix.specialarea.model.service.impl.UserModel;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * View model of the special-area screens. The four repositories are filled in by
 * SpecialAreaModule.provideSpecialAreaModel; each call answers through a LiveData, with null when
 * the request failed and nothing was cached.
 */
public class SpecialAreaModel extends ViewModel {
    /**
     * Public, assigned from outside after construction. If any of them is still null when its
     * method is called, that call throws a NullPointerException.
     */
    public UserModel userModel;
    public AreaModel areaModel;
    public DefaultModel defaultModel;
    public BookMailModel bookMailModel;

    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Calling twice issues two requests and yields two separate LiveData objects, so observers
     * should keep the one they subscribed to.
     */
    public LiveData<ResultBean<SpecialVideoAndQuestionBean>> getAreaResource(long userId, long areaId) {
        return toLiveData(areaModel.getAreaResource(userId, areaId));
    }

    public LiveData<ResultBean<UserLogsticsBean>> getUserBookMail(long userId, long areaId) {
        return toLiveData(bookMailModel.getUserBookMail(userId, areaId));
    }

    public LiveData<ResultBean<SpecialUserBean>> getUserDate(long userId, long areaId) {
        return toLiveData(userModel.userDate(userId, areaId));
    }

    public LiveData<ResultBean<List<SpecialLearnCalendarBean>>> getLearnCalendar(long userId, long areaId, long startDate, long endDate) {
        return toLiveData(areaModel.learnCalendar(userId, areaId, startDate, endDate));
    }

    /** Closes the mail (parcel) card on the server; state 0 means it is gone. */
    public LiveData<ResultBean<String>> deleteLogistics(long mailId) {
        // Only this call adds subscribeOn(io). The others run on whatever scheduler their
        // repository Observable already uses.
        return toLiveData(bookMailModel.closeBookMail(mailId).subscribeOn(Schedulers.io()));
    }

    /**
     * Values are delivered on the main thread, because MutableLiveData.setValue must run there. An
     * Observable that emits several items sets each in turn, so observers may see only the latest.
     */
    private <T> LiveData<T> toLiveData(Observable<T> observable) {
        final MutableLiveData<T> data = new MutableLiveData<>();
        disposables.add(observable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<T>() {
                    @Override
                    public void accept(T result) throws Exception {
                        data.setValue(result);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Null marks the failure, so every observer of these LiveData must check
                        // for null before reading the result.
                        data.setValue(null);
                    }
                }));
        return data;
    }

    @Override
    protected void onCleared() {
        // Disposes the pending subscriptions so no result is set after the ViewModel is gone.
        // clear, unlike dispose, leaves the composite reusable.
        disposables.clear();
        super.onCleared();
    }
}
