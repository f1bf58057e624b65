/*
 * Presenter for the class home screen: it starts loads through a HomeContract.Model,
 * AiClassRemoteRepository, ReuseCoreApi, AiClassModel and a ClassApi service, and passes each
 * result or failure on to a HomeContract.View2. Several model calls receive the presenter itself,
 * so their results come back through onItemChanged, onItemSelected or onItemChecked and are told
 * apart by item id, while banner results arrive through the BannerCallback methods. The view field
 * is the shared state that most callbacks check before updating the screen, and detachView clears
 * it so late responses are dropped. The refreshing flag, set by startRefresh and cleared by
 * cancelRefresh, decides whether a finished or failed class-list load ends the refresh or shows an
 * empty or error state.
 */
package com.evdanix.ai_class.ui.home.presenter;

import com.evdanix.ai_class.api.AiClassRemoteRepository;
import com.evdanix.ai_class.api.ClassApi;
import com.evdanix.ai_class.entity.CourseExtraInfoBean;
import com.evdanix.ai_class.entity.DakaInfoEntity;
import com.evdanix.ai_class.entity.DakaShareMsgEntity;
import com.evdanix.ai_class.entity.MockExamBean;
import com.evdanix.ai_class.entity.RollIsFillBean;
import com.evdanix.ai_class.frame.AiClassFrameHelper;
import com.evdanix.ai_class.frame.ClassListBean;
import com.evdanix.ai_class.hepler.AiClassFillStore;
import com.evdanix.ai_class.ui.aiclass.model.AiClassModel;
import com.evdanix.ai_class.ui.home.contract.HomeContract;
import com.evdanix.ai_class.ui.home.net.HomeModelImpl;
import com.evdanix.config.AppConfig;
import com.evdanix.user.UserSession;
import com.evdanix.tool_core.api.ReuseCoreApi;
import com.evdanix.tool_core.callback.BannerCallback;
import com.evdanix.tool_core.callback.ItemCallback;
import com.evdanix.tool_core.entity.BannerEntity;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;

import java.util.List;

public class AiClassHomePresenter implements BannerCallback, ItemCallback {

    /**
     * Set to null by detachView; callbacks check it so that responses arriving after that skip
     * their view updates.
     */
    private HomeContract.View2 view;
    private HomeContract.Model model;
    /**
     * The class passed to the last selectClass call, returned by getClassListBean.
     */
    private ClassListBean classListBean;
    /**
     * Holds the value loadCachedClassList returned in startRefresh and is cleared by
     * cancelRefresh; class-list callbacks branch on it.
     */
    private boolean refreshing;
    /**
     * Holds the boolean returned by loadAdBanner's request; onBannerDeleted resets it and
     * onBannerClicked clears the banners while it is false.
     */
    private boolean bannerLoaded;
    /**
     * -1 means nothing is cached, so getPosition goes back to AiClassFillStore.
     */
    private int cachedPosition = -1;

    public AiClassHomePresenter(HomeContract.View2 view) {
        this.view = view;
        // Each presenter builds its own HomeModelImpl; the view is kept until detachView.
        this.model = new HomeModelImpl();
    }

    /**
     * 加载微信提醒状态
     */
    public void loadWechatRemindStatus() {
        // Any failed response shows the reminder as off (false), so the view never receives an
        // error state from this call.
        AiClassRemoteRepository.checkYesNoStatus(UserSession.getUserId(), new MVPModelCallbacks() {
            @Override
            public void onSuccess(Object o) {
                // The result is cast straight to Boolean, so the repository must deliver a Boolean
                // here.
                handleStatus((Boolean) o);
            }

            public void handleStatus(Boolean remindOn){
                if (view != null) {
                    view.showWechatRemindStatus(remindOn);
                }
            }

            @Override
            public void onException(BaseModel baseModel) {
                if (view != null) {
                    view.showWechatRemindStatus(false);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                if (view != null) {
                    view.showWechatRemindStatus(false);
                }
            }
        }, null);
    }

    /**
     * 开始刷新
     */
    public void startRefresh() {
        if (view != null) {
            view.showLoading();
            // If the model returns false, later class-list callbacks take the no-class or
            // load-error branch instead of calling finishRefresh.
            refreshing = model.loadCachedClassList(this);
        }
    }

    public void cancelRefresh() {
        // Example: after startRefresh sets refreshing to true, calling this makes a later
        // onItemChecked call showNoClass rather than finishRefresh.
        this.refreshing = false;
    }

    /**
     * 加载Banner
     */
    public void loadBanner() {
        // VIP users request banners with role 2 and all other users with role 1; the presenter
        // itself is passed as the callback.
        int roleId = UserSession.isVip() ? 2 : 1;
        ReuseCoreApi.getBanner(com.evdanix.ssx.lib_common.AppConfig.getInstance().getSkuId(), 0, AiClassFrameHelper.getInstance().getClassListAdPosition(),
                roleId, this);
    }

    /**
     * 选中班级
     */
    public void selectClass(ClassListBean classBean) {
        if (view != null) {
            view.showProgressDialog();
        }
        // The request is keyed by the class-student id, and its result comes back to this
        // presenter; the bean is kept for getClassListBean.
        model.loadSignStatus(classBean.getClassStudentId(), this);
        this.classListBean = classBean;
    }

    public ClassListBean getClassListBean() {
        return classListBean;
    }

    /**
     * 加载今日打卡状态
     */
    public void loadDakaStatus() {
        model.checkDakaToday(this);
    }

    /**
     * 加载课程简介
     */
    public void loadCourseExtraInfo(final ClassListBean classBean) {
        if (view != null) {
            view.showProgressDialog();
        }
        // A new AiClassModel is created on each call, and the request is keyed by today's course
        // id, the class-student id and the class type id.
        new AiClassModel().loadClassShortInfo(classBean.getTodayCourseId(), classBean.getClassStudentId(), classBean.getClassTypeId(), new MVPModelCallbacks() {
            @Override
            public void onSuccess(Object o) {
                // classBean is captured as final, so the view receives the same class the request
                // was made for.
                if (view != null) {
                    view.hideProgressDialog();
                    view.showCourseExtra(classBean, (CourseExtraInfoBean) o);
                }
            }

            @Override
            public void onException(BaseModel baseModel) {
                if (view != null) {
                    view.hideProgressDialog();
                }
                // The toast is shown even after detachView, because it sits outside the view
                // check.
                ToastUtils.showToast("\u6570\u636e\u83b7\u53d6\u5931\u8d25\uff0c\u8bf7\u70b9\u51fb\u91cd\u8bd5");
            }

            @Override
            public void onError(Throwable throwable) {
                if (view != null) {
                    view.hideProgressDialog();
                }
                ToastUtils.showToast("\u6570\u636e\u83b7\u53d6\u5931\u8d25\uff0c\u8bf7\u70b9\u51fb\u91cd\u8bd5");
            }
        });
    }

    /**
     * 加载模拟考试
     */
    public void loadMockExam(final ClassListBean classBean) {
        if (view != null) {
            view.showProgressDialog();
        }
        // Calls ClassApi directly rather than going through the model, widening today's course id
        // to long for getMockPlay.
        ServiceGenerator.getService(ClassApi.class)
                .getMockPlay((long) classBean.getTodayCourseId())
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver() {
                    @Override
                    protected void onSuccess(Object o) {
                        handleMockExam((MockExamBean) o);
                    }

                    protected void handleMockExam(MockExamBean mockExamBean) {
                        if (view != null) {
                            view.hideProgressDialog();
                            view.showMockExam(classBean, mockExamBean);
                        }
                    }

                    @Override
                    protected void onException(BaseModel baseModel) {
                        // Unlike the MVPModelCallbacks paths, these failure overrides run the
                        // BaseObserver default first, then close the dialog and show the toast.
                        super.onException(baseModel);
                        if (view != null) {
                            view.hideProgressDialog();
                        }
                        ToastUtils.showToast("\u6570\u636e\u83b7\u53d6\u5931\u8d25\uff0c\u8bf7\u70b9\u51fb\u91cd\u8bd5");
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        if (view != null) {
                            view.hideProgressDialog();
                        }
                        ToastUtils.showToast("\u6570\u636e\u83b7\u53d6\u5931\u8d25\uff0c\u8bf7\u70b9\u51fb\u91cd\u8bd5");
                    }
                });
    }

    public void loadAdBanner() {
        // Asks for class id 0 at the class-list ad position; the presenter receives the banners
        // through its BannerCallback methods.
        bannerLoaded = AiClassRemoteRepository.loadBanners(0L, AiClassFrameHelper.getInstance().getClassListAdPosition(), this);
    }

    public void loadClassList() {
        model.loadClassList(this);
    }

    public void loadDakaInfo() {
        // The (int) cast keeps only the low 32 bits of the long user id.
        model.loadDakaInfo((int) UserSession.getUserId(), new MVPModelCallbacks() {
            @Override
            public void onSuccess(Object o) {
                handleDakaInfo((DakaInfoEntity) o);
            }

            public void handleDakaInfo(DakaInfoEntity dakaInfoEntity) {
                if (view != null) {
                    view.showDakaInfo(dakaInfoEntity);
                }
            }

            @Override
            public void onException(BaseModel baseModel) {
                if (view != null) {
                    // On failure the view shows the not-checked-in state (no info) rather than an
                    // error.
                    view.showDakaInfo(null);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                if (view != null) {
                    view.showDakaInfo(null);
                }
            }
        });
    }

    public void loadDakaShareMsg() {
        // Only success reaches the view; both failure overrides are empty, so a failed load leaves
        // the view untouched.
        model.loadShareMsg(new MVPModelCallbacks() {
            @Override
            public void onSuccess(Object o) {
                handleShareMsg((DakaShareMsgEntity) o);
            }

            public void handleShareMsg(DakaShareMsgEntity dakaShareMsgEntity) {
                if (view != null) {
                    view.showShareMsg(dakaShareMsgEntity);
                }
            }

            @Override
            public void onException(BaseModel baseModel) {

            }

            @Override
            public void onError(Throwable throwable) {

            }
        });
    }

    public void doDaka() {
        if (view != null) {
            // The mock-exam entry is hidden before the request is sent, whatever the request's
            // outcome.
            view.hideMockExamEntry();
        }
        model.loadCourseNotice((int) UserSession.getUserId(), new MVPModelCallbacks() {
            @Override
            public void onSuccess(Object o) {
                // The returned string is cast but never read; success only triggers showDakaDone.
                handleDakaResult((String) o);
            }

            public void handleDakaResult(String result) {
                if (view != null) {
                    view.showDakaDone();
                }
            }

            @Override
            public void onException(BaseModel baseModel) {
                // onException passes null to showError, while onError passes the Throwable it
                // received.
                if (view != null) {
                    view.showError(null);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                if (view != null) {
                    view.showError(throwable);
                }
            }
        });
    }

    @Override
    public void onItemChecked(int itemId, boolean success) {
        // itemId and success are ignored: content is always shown, then the refresh is finished,
        // or showNoClass is called when no refresh is running.
        if (view != null) {
            view.showContent();
            if (!refreshing) {
                view.showNoClass();
            } else {
                view.finishRefresh();
            }
        }
    }

    @Override
    public void onItemSelected(int itemId, boolean success) {
        if (view != null) {
            // 16715793: class list, 16715796: fill entry
            if (itemId == 16715793) {
                view.showContent();
                // Example: a class-list failure while refreshing is false calls showLoadError;
                // while refreshing is true it only finishes the refresh.
                if (!refreshing) {
                    view.showLoadError();
                } else {
                    view.finishRefresh();
                }
            } else if (itemId == 16715796) {
                view.hideProgressDialog();
                // A failed fill-entry check closes the progress dialog and hides the entry.
                view.showFillEntry(false);
            }
        }
    }

    @Override
    public void onItemChanged(Object o, int itemId, boolean success) {
        // 16715793: class list, 16715796: fill entry, 16715794: daka enabled, 16715795: roll fill
        if (itemId == 16715793) {
            if (view != null) {
                view.showContent();
                // Unchecked cast, so the model must deliver a List<ClassListBean> for this id.
                List<ClassListBean> classList = (List<ClassListBean>) o;
                view.showClassList(classList);
                view.finishRefresh();
            }
        } else if (itemId == 16715796) {
            // The value arrives as a String; Boolean.valueOf yields true only for "true" in any
            // letter case, so null or any other text hides the entry.
            boolean open = Boolean.valueOf((String) o);
            if (view != null) {
                view.hideProgressDialog();
                view.showFillEntry(open);
            }
        } else if (itemId == 16715794) {
            if (view != null) {
                view.showDakaEnabled((Boolean) o);
            }
        } else if (itemId == 16715795) {
            // This branch needs no view: it only saves getFill() through savePosition, so it runs
            // even after detachView.
            RollIsFillBean rollIsFillBean = (RollIsFillBean) o;
            savePosition(UserSession.getUserId(), rollIsFillBean.getFill());
        }
    }

    public void detachView() {
        // Call this when the screen goes away; pending callbacks then skip their view updates,
        // although toasts in some failure paths still show.
        this.view = null;
    }


    /*BannerCallback*/
    @Override
    public void onBannerDeleted(long classId) {
        if (view == null) return;
        // Marks the banners as not loaded and preloads them again for the same class id and ad
        // position, then clears the banners on screen.
        bannerLoaded = false;
        AiClassRemoteRepository.preloadBanners(classId, AiClassFrameHelper.getInstance().getClassListAdPosition());
        view.clearBanners();
    }

    @Override
    public void onBannerClicked(long classId) {
        if (view == null) return;
        // Banners are cleared only while bannerLoaded is false; once loadAdBanner has returned
        // true, a click leaves them in place.
        if (!bannerLoaded) {
            view.clearBanners();
        }
    }

    @Override
    public void onBannersLoaded(long classId, List<BannerEntity> banners) {
        if (view == null) return;
        // A null or empty list clears the banner area instead of calling showBanners.
        if (banners == null || banners.size() == 0) {
            view.clearBanners();
        } else {
            view.showBanners(banners);
        }
    }

    public int getPosition(long userId) {
        // The cache is not keyed by user, so once it is filled the same value is returned whatever
        // userId is passed. The store is read only while the cache is -1, with -1 as the default,
        // so a user with nothing stored causes a store read on every call.
        if (cachedPosition == -1) {
            cachedPosition = AiClassFillStore.getAiClassFill(userId, -1);
        }
        return cachedPosition;
    }

    public void savePosition(long userId, int position) {
        // -1 is cached but never written. Example: savePosition(u, 3) stores and caches 3; a later
        // savePosition(u, -1) resets only the cache, so getPosition(u) reads the store again and
        // gets 3.
        if (position != -1) {
            AiClassFillStore.saveAiClassFill(userId, position);
        }
        this.cachedPosition = position;
    }

    public void checkRollFill() {
        // Asks the model for the roll fill check. The result arrives as item 16715795.
        model.checkRollFill(this);
    }

    public void deletePastClass(final long classId) {
        // Unlike the other loaders, this call has no null check before using the view.
        view.showProgressDialog();
        // On success showDeleteResult receives a null message; both failure paths pass the same
        // fixed message, with the progress dialog closed first.
        model.loadCourseText(classId, new MVPModelCallbacks() {
            @Override
            public void onSuccess(Object o) {
                handleDeleteResult((String) o);
            }

            public void handleDeleteResult(String msg) {
                if (view != null) {
                    view.hideProgressDialog();
                    view.showDeleteResult(classId, null);
                }
            }

            @Override
            public void onException(BaseModel baseModel) {
                if (view != null) {
                    view.hideProgressDialog();
                    view.showDeleteResult(classId, "\u7f51\u7edc\u4e0d\u7ed9\u529b\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u8bbe\u7f6e");
                }
            }

            @Override
            public void onError(Throwable throwable) {
                if (view != null) {
                    view.hideProgressDialog();
                    view.showDeleteResult(classId, "\u7f51\u7edc\u4e0d\u7ed9\u529b\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u8bbe\u7f6e");
                }
            }
        });
    }
}
