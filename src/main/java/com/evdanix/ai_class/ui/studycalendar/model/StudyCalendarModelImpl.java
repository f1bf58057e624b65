/*
 * Issues the study calendar's network requests through the ClassApi service from ServiceGenerator
 * and returns each result through an MVPModelCallbacks. Every request follows the same path: the
 * call is composed with RxSchedulers.compose() and subscribed with a BaseObserver. Each observer
 * callback first runs BaseObserver's own handling through super, then forwards success,
 * onException or onError to the caller. The five requests share one CompositeDisposable holding
 * all their subscriptions.
 */
package com.evdanix.ai_class.ui.studycalendar.model;

import com.evdanix.ai_class.api.ClassApi;
import com.evdanix.ai_class.entity.CalendarDayDataBean;
import com.evdanix.ai_class.entity.CalendarMonthDataBean;
import com.evdanix.ai_class.entity.DakaInfoEntity;
import com.evdanix.ai_class.entity.DakaShareMsgEntity;
import com.evdanix.ai_class.ui.studycalendar.contract.StudyCalendarContract;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class StudyCalendarModelImpl implements StudyCalendarContract.StudyCalendarModel {

  /**
   * Holds the Disposable of every request started here, so all of them can be cancelled together
   * with one dispose or clear call.
   */
  private final CompositeDisposable disposables = new CompositeDisposable();

  /**
   * Fetches course data for the user over the span from startTime to endTime; both bounds go to
   * getMonthCourse unchanged.
   */
  @Override
  public void requestMonthData(int userId, long startTime,long endTime,
      final MVPModelCallbacks<CalendarMonthDataBean> modelCallbacks) {
    ServiceGenerator.getService(ClassApi.class).getMonthCourse(userId, startTime, endTime)
        .compose(RxSchedulers.compose())
        .subscribe(new BaseObserver<CalendarMonthDataBean>() {
          @Override
          protected void onSuccess(CalendarMonthDataBean calendarMonthDataBean) {
            modelCallbacks.onSuccess(calendarMonthDataBean);
          }

          @Override
          public void onSubscribe(Disposable disposable) {
            // super runs first so BaseObserver sees the subscription before it is added to the
            // shared composite.
            super.onSubscribe(disposable);
            disposables.add(disposable);
          }

          @Override
          protected void onException(BaseModel baseModel) {
            // onException carries a BaseModel and onError a Throwable; each is passed to the
            // matching callback once the base handling has run.
            super.onException(baseModel);
            modelCallbacks.onException(baseModel);
          }

          @Override
          public void onError(Throwable e) {
            super.onError(e);
            modelCallbacks.onError(e);
          }
        });
  }

  /**
   * Same flow as requestMonthData, but it sends a single startTime to getDayCourse.
   */
  @Override
  public void requestDayData(int userId, long startTime,
      final MVPModelCallbacks<CalendarDayDataBean> modelCallbacks) {
    ServiceGenerator.getService(ClassApi.class).getDayCourse(userId, startTime)
        .compose(RxSchedulers.compose())
        .subscribe(new BaseObserver<CalendarDayDataBean>() {
          @Override
          protected void onSuccess(CalendarDayDataBean calendarDayDataBean) {
            modelCallbacks.onSuccess(calendarDayDataBean);
          }

          @Override
          public void onSubscribe(Disposable disposable) {
            super.onSubscribe(disposable);
            disposables.add(disposable);
          }

          @Override
          protected void onException(BaseModel baseModel) {
            super.onException(baseModel);
            modelCallbacks.onException(baseModel);
          }

          @Override
          public void onError(Throwable e) {
            super.onError(e);
            modelCallbacks.onError(e);
          }
        });
  }

  /**
   * Reads the user's sign-in state; the returned DakaInfoEntity is the type
   * StudyCalendarAdapter.markTodaySigned takes, where a state of 2 counts as signed.
   */
  @Override
  public void requestDakaInfo(int userId, final MVPModelCallbacks<DakaInfoEntity> modelCallbacks) {
    ServiceGenerator.getService(ClassApi.class).getSignInState(userId)
        .compose(RxSchedulers.compose())
        .subscribe(new BaseObserver<DakaInfoEntity>() {
          @Override
          protected void onSuccess(DakaInfoEntity entity) {
            modelCallbacks.onSuccess(entity);
          }

          @Override
          public void onSubscribe(Disposable disposable) {
            super.onSubscribe(disposable);
            disposables.add(disposable);
          }

          @Override
          protected void onException(BaseModel baseModel) {
            super.onException(baseModel);
            modelCallbacks.onException(baseModel);
          }

          @Override
          public void onError(Throwable e) {
            super.onError(e);
            modelCallbacks.onError(e);
          }
        });
  }

  /**
   * Sends the user's sign-in; the response body is handed on as a plain String.
   */
  @Override
  public void requestDaka(int userId, final MVPModelCallbacks<String> modelCallbacks) {
    ServiceGenerator.getService(ClassApi.class).signIn(userId)
        .compose(RxSchedulers.compose())
        .subscribe(new BaseObserver<String>() {
          @Override
          protected void onSuccess(String entity) {
            modelCallbacks.onSuccess(entity);
          }

          @Override
          public void onSubscribe(Disposable disposable) {
            super.onSubscribe(disposable);
            disposables.add(disposable);
          }

          @Override
          protected void onException(BaseModel baseModel) {
            super.onException(baseModel);
            modelCallbacks.onException(baseModel);
          }

          @Override
          public void onError(Throwable e) {
            super.onError(e);
            modelCallbacks.onError(e);
          }
        });
  }

    /**
     * Needs no user id: it fetches the share text through getShareTitle and returns it as a
     * DakaShareMsgEntity.
     */
    @Override
    public void requestDakaShareMsg(final MVPModelCallbacks<DakaShareMsgEntity> modelCallbacks) {
        ServiceGenerator.getService(ClassApi.class).getShareTitle()
            .compose(RxSchedulers.compose())
            .subscribe(new BaseObserver<DakaShareMsgEntity>() {
                @Override
                protected void onSuccess(DakaShareMsgEntity entity) {
                    modelCallbacks.onSuccess(entity);
                }

                @Override
                public void onSubscribe(Disposable disposable) {
                    super.onSubscribe(disposable);
                    // Registered like the other requests, so cancelling the composite cancels this
                    // one as well.
                    disposables.add(disposable);
                }

                @Override
                protected void onException(BaseModel baseModel) {
                    super.onException(baseModel);
                    modelCallbacks.onException(baseModel);
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    modelCallbacks.onError(e);
                }
            });
    }

}
