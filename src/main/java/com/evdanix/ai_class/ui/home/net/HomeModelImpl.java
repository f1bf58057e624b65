/*
 * Implements the home Model by sending ClassApi requests and turning each response, server
 * exception or transport error into a callback. Methods that take an ItemCallback tag every report
 * with one fixed integer per method and signal the outcome by which callback method they call.
 * Methods that take MVPModelCallbacks forward success, exception and error unchanged. Each
 * observer override runs the superclass handler before touching the callback. Besides the
 * callbacks, the only shared pieces are the Gson instance used to serialise the class list and the
 * class list stored through DesCipher.
 */
package com.evdanix.ai_class.ui.home.net;

import com.evdanix.ai_class.api.ClassApi;
import com.evdanix.ai_class.entity.ClassListTmpBean;
import com.evdanix.ai_class.entity.DakaInfoEntity;
import com.evdanix.ai_class.entity.DakaShareMsgEntity;
import com.evdanix.ai_class.entity.RollIsFillBean;
import com.evdanix.ai_class.frame.AiClassFrameHelper;
import com.evdanix.ai_class.frame.ClassListBean;
import com.evdanix.ai_class.hepler.AiClassListHelper;
import com.evdanix.ai_class.hepler.DesCipher;
import com.evdanix.ai_class.ui.home.contract.HomeContract;
import com.evdanix.user.UserSession;
import com.evdanix.tool_core.callback.ItemCallback;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;
import com.evdanix.tool_core.utils.CommonUtils2;
import com.google.gson.Gson;

import java.util.List;

public class HomeModelImpl implements HomeContract.Model {

    /**
     * This Gson instance is used only when a non-empty processed class list is saved.
     */
    private Gson gson = new Gson();

    @Override
    public void checkRollFill(final ItemCallback itemCallback) {
        // Every outcome of this request is reported under tag 16715795.
        ServiceGenerator.getService(ClassApi.class)
                .getFill((int) UserSession.getStudentId())
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<RollIsFillBean>() {
                    @Override
                    protected void onSuccess(RollIsFillBean data) {
                        handleRollFill(data);
                    }

                    // A null body produces no callback at all, so the caller hears nothing in that
                    // case.
                    protected void handleRollFill(RollIsFillBean data) {
                        if (data != null) {
                            itemCallback.onItemChanged(data, 16715795, false);
                        }
                    }

                    @Override
                    protected void onException(BaseModel baseModel) {
                        super.onException(baseModel);

                        // A server exception with state 1 is treated as an answer rather than a
                        // failure: it becomes a bean with fill set to 0 and is delivered like a
                        // success. Any other state goes to onItemSelected, the same as a transport
                        // error.
                        if (baseModel.getState() == 1) {
                            RollIsFillBean bean = new RollIsFillBean();
                            bean.setFill(0);
                            itemCallback.onItemChanged(bean, 16715795, false);
                        } else {
                            itemCallback.onItemSelected(16715795, false);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        itemCallback.onItemSelected(16715795, false);
                    }
                });
    }

    @Override
    public boolean loadCachedClassList(ItemCallback itemCallback) {
        List<ClassListBean> classList = AiClassListHelper.getCachedClassList();
        if (CommonUtils2.isListNotEmpty(classList)){
            // The third argument true marks this delivery as coming from the cache; loadClassList
            // passes false for the same tag 16715793.
            itemCallback.onItemChanged(classList, 16715793, true);
            return true;
        } else {
            // No callback is made on this path, so the caller must act on the false return.
            return false;
        }
    }

    @Override
    public void loadSignStatus(long classStudentId, final ItemCallback iCallback) {
        // Every outcome of this request is reported under tag 16715796.
        ServiceGenerator.getService(ClassApi.class)
                .getSignMsg(classStudentId)
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    protected void onSuccess(String signMsg) {
                        handleSignStatus(signMsg);
                    }

                    protected void handleSignStatus(String signMsg) {
                        // A valid sign message goes to onItemChanged. An invalid one reports
                        // through onItemSelected exactly as a failed request does, so the callback
                        // alone cannot tell the two apart.
                        if (CommonUtils2.isValidString(signMsg)){
                            iCallback.onItemChanged(signMsg, 16715796, false);
                        } else {
                            iCallback.onItemSelected(16715796, false);
                        }
                    }

                    @Override
                    protected void onException(BaseModel baseModel) {
                        super.onException(baseModel);
                        iCallback.onItemSelected(16715796, false);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        iCallback.onItemSelected(16715796, false);
                    }
                });
    }

    @Override
    public void loadClassList(final ItemCallback itemCallback) {
        ServiceGenerator.getService(ClassApi.class)
                .getClassList((int) UserSession.getUserId())
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<ClassListTmpBean>() {
                    @Override
                    protected void onSuccess(ClassListTmpBean data) {
                        handleClassList(data);
                    }

                    protected void handleClassList(ClassListTmpBean data) {
                        // Three outcomes reach the caller under tag 16715793: onItemChanged with
                        // the processed list, onItemChecked when there is nothing to show, and
                        // onItemSelected when the request fails. Every nothing-to-show branch also
                        // clears the stored list, while failures leave it untouched.
                        if (data != null){
                            if (CommonUtils2.isListNotEmpty(data.getClassList())){//classList不为空
                                // The raw list goes through AiClassFrameHelper, and that result,
                                // not the raw list, is what gets stored and delivered; if
                                // processing leaves nothing, the outcome counts as no classes.
                                List<ClassListBean> addList=AiClassFrameHelper.getInstance().handleCustomClassList(data.getClassList());
                                if (CommonUtils2.isListNotEmpty(addList)){
                                    // The stored copy is this same list, serialised to JSON with
                                    // the shared Gson and saved before the callback runs.
                                    DesCipher.saveEncryptedClassList(AppContext.getApplication(), gson.toJson(addList));
                                    itemCallback.onItemChanged(addList, 16715793, false);
                                }else {
                                    DesCipher.clearClassList(AppContext.getApplication());
                                    itemCallback.onItemChecked(16715793, false);
                                }
                            }else {//classList为空
                                DesCipher.clearClassList(AppContext.getApplication());
                                itemCallback.onItemChecked(16715793, false);
                            }
                        }else {//data为空
                            DesCipher.clearClassList(AppContext.getApplication());
                            itemCallback.onItemChecked(16715793, false);
                        }
                    }

                    @Override
                    protected void onException(BaseModel baseModel) {
                        super.onException(baseModel);
                        // The stored list is not cleared on failure, so a previously saved list
                        // stays in place.
                        itemCallback.onItemSelected(16715793, false);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        itemCallback.onItemSelected(16715793, false);
                    }
                });
    }

    @Override
    public void loadDakaInfo(int userId,final MVPModelCallbacks<DakaInfoEntity> iCallback) {
        // This is a plain pass-through: the entity, server exception or error reaches the typed
        // callback with no checks here, so a null entity is passed to onSuccess as it is.
        ServiceGenerator.getService(ClassApi.class)
                .getSignInState(userId)
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<DakaInfoEntity>() {
                    @Override
                    protected void onSuccess(DakaInfoEntity entity) {
                        handleDakaInfo(entity);
                    }

                    protected void handleDakaInfo(DakaInfoEntity entity) {
                        iCallback.onSuccess(entity);
                    }

                    @Override
                    protected void onException(BaseModel baseModel) {
                        super.onException(baseModel);
                        iCallback.onException(baseModel);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        iCallback.onError(throwable);
                    }
                });
    }

    @Override
    public void checkDakaToday(final ItemCallback itemCallback) {
        // Passes the user id and a fixed 1 to getDakaState; every outcome is reported under tag
        // 16715794.
        ServiceGenerator.getService(ClassApi.class)
                .getDakaState(UserSession.getUserId(), 1)
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<Integer>() {
                    @Override
                    protected void onSuccess(Integer type) {
                        handleDakaToday(type);
                    }

                    protected void handleDakaToday(Integer type) {
                        // Any non-zero type reports true, and zero reports false.
                        if (type != 0){
                            itemCallback.onItemChanged(true, 16715794, false);
                        } else {
                            itemCallback.onItemChanged(false, 16715794, false);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        // Failures are folded into false instead of being reported separately.
                        // Every path here calls onItemChanged, so the caller cannot tell a false
                        // answer from a failed request.
                        itemCallback.onItemChanged(false, 16715794, false);
                    }

                    @Override
                    protected void onException(BaseModel baseModel) {
                        super.onException(baseModel);
                        itemCallback.onItemChanged(false, 16715794, false);
                    }
                });
    }

    @Override
    public void loadCourseText(long classId, final MVPModelCallbacks<String> iCallback) {
        // Same forwarding pattern as loadDakaInfo, keyed by the class id; the text is not checked
        // before onSuccess.
        ServiceGenerator.getService(ClassApi.class)
                .getCourseText(classId)
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    protected void onSuccess(String data) {
                        handleCourseText(data);
                    }

                    protected void handleCourseText(String data) {
                        iCallback.onSuccess(data);
                    }

                    @Override
                    protected void onException(BaseModel baseModel) {
                        super.onException(baseModel);
                        iCallback.onException(baseModel);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        iCallback.onError(throwable);
                    }
                });
    }

    @Override
    public void loadShareMsg(final MVPModelCallbacks<DakaShareMsgEntity> iCallback) {
        // getShareTitle takes no arguments, and its result is forwarded to the typed callback
        // unchanged.
        ServiceGenerator.getService(ClassApi.class)
                .getShareTitle()
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<DakaShareMsgEntity>() {
                    @Override
                    protected void onSuccess(DakaShareMsgEntity data) {
                        handleShareMsg(data);
                    }

                    protected void handleShareMsg(DakaShareMsgEntity msgEntity) {
                        iCallback.onSuccess(msgEntity);
                    }

                    @Override
                    protected void onException(BaseModel baseModel) {
                        super.onException(baseModel);
                        iCallback.onException(baseModel);
                    }


                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        iCallback.onError(throwable);
                    }
                });
    }

    @Override
    public void loadCourseNotice(int userId,final MVPModelCallbacks<String> iCallback) {
        // Forwards the notice text for the given user id unchanged, including an empty or null
        // string.
        ServiceGenerator.getService(ClassApi.class)
                .getCourseNotice(userId)
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    protected void onSuccess(String data) {
                        handleCourseNotice(data);
                    }

                    protected void handleCourseNotice(String data) {
                        iCallback.onSuccess(data);
                    }

                    @Override
                    protected void onException(BaseModel baseModel) {
                        super.onException(baseModel);
                        iCallback.onException(baseModel);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        iCallback.onError(throwable);
                    }
                });
    }
}
