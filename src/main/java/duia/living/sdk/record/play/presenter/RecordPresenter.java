/*
 * Presents a recorded-class playback screen by creating the player kit proxy and forwarding each
 * lifecycle call to it, alongside a DuiaRecordPresenter that handles timers and progress
 * bookkeeping. init must run first: it creates, initialises and binds the proxy, then hands it to
 * the helper presenter and starts the helper. If the action config check fails, the proxy exists
 * but is never initialised or bound, and the helper never starts. Every lifecycle and playback
 * method other than init and getProxyKit closes the activity when no proxy exists, rather than
 * calling into it.
 */
package duia.living.sdk.record.play.presenter;

import android.content.Context;

import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.helper.ToastUtils;

import duia.living.sdk.chat.tools.ChatResourceManager;
import duia.living.sdk.core.base.basemvp.LivingSdkBasePresenter;
import duia.living.sdk.core.helper.common.LoggerHelper;
import duia.living.sdk.core.helper.jump.LVDataTransfer;
import duia.living.sdk.core.utils.LivingJumpAppUtils;
import duia.living.sdk.core.utils.tongji.RecordTongjiUtil;
import duia.living.sdk.record.play.playerkit.DuiaRecordKitProxy;
import duia.living.sdk.record.play.playerkit.RecordViewBuilder;
import duia.living.sdk.record.play.view.RecordView;

public class RecordPresenter extends LivingSdkBasePresenter<RecordView> {
    DuiaRecordKitProxy proxy;
    DuiaRecordPresenter recordPresenter;
    /**
     * Created once, only after the proxy is bound, and used to save watch progress on stop.
     */
    RecordTongjiUtil tongjiUtil;
    RecordView view;

    public RecordPresenter(Context context, RecordView view) {
        this.view = view;
        // The helper is built here, so its widget lookups see the view builders as they are at
        // construction.
        recordPresenter = new DuiaRecordPresenter(context, view);
    }

    public void init() {
        try {
            RecordViewBuilder viewBuilder = view.getViewBuilder();
            ChatResourceManager.get().init(AppContext.getApplication());
            proxy = new DuiaRecordKitProxy();
            if (proxy == null) {
                LoggerHelper.e("init>>[]>>", "", false, "回放>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                view.finishActivity();
            } else {
                // An action config below 1 aborts playback. A toast asks the user to re-enter, the
                // activity is closed, and the return skips proxy init, binding and the helper's
                // init, so no polling or timers start.
                if (LVDataTransfer.getInstance().getLvData().actionConfig < 1) {
                    ToastUtils.showToast("播放失败,请重新进入");
                    LoggerHelper.e("accept>>[integer]>>播放失败 code : 41", "", false, "回放>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                    LoggerHelper.e("init>>[]>>", "", false, "回放>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                    view.finishActivity();
                    return;
                }
                // The proxy is initialised before it is bound to the view and data builders.
                proxy.init();
                proxy.bind(viewBuilder, view.getDataBuilder());
                if (tongjiUtil == null) {
                    tongjiUtil = new RecordTongjiUtil(proxy);
                }
            }
            // The proxy is handed over before the helper's init, so its first progress poll can
            // read the player.
            recordPresenter.setProxy(proxy);
            recordPresenter.init();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void process() {
        if (proxy == null) {
            LoggerHelper.e("process>>[]>>", "", false, "回放>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
            view.finishActivity();
        } else {
            try {
                // A failure while processing shows a retry toast and closes the record activity.
                proxy.process();
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.showToast("数据获取失败，请点击重试");
                LivingJumpAppUtils.shutRecordActivity();
            }
        }
    }

    public void start() {
        if (proxy == null) {
            LoggerHelper.e("start>>[]>>", "", false, "回放>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
            view.finishActivity();
        } else {
            proxy.startPlay();
        }
    }

    public DuiaRecordKitProxy getProxyKit() {
        return proxy;
    }

    @Override
    public void onResume() {
        if (proxy == null) {
            view.finishActivity();
        } else {
            proxy.onResume();
        }

    }

    @Override
    public void onPause() {
        // Seek bar progress is saved before the proxy pauses.
        if (recordPresenter != null) {
            recordPresenter.onPause();
        }
        if (proxy == null) {
            LoggerHelper.e("onPause>>[]>>", "", false, "回放>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
            view.finishActivity();
        } else {
            proxy.onPause();
        }
    }

    @Override
    public void onStop() {
        // Watch progress is saved before the proxy stops; tongjiUtil is null if init returned
        // early.
        if (tongjiUtil != null) {
            tongjiUtil.saveWatchProgress();
        }
        if (proxy == null) {
            view.finishActivity();
        } else {
            proxy.onStop();
        }
    }

    @Override
    public void onDestroy() {
        // The helper's reward task, polling and broadcast timer are torn down before the proxy is
        // destroyed.
        if (recordPresenter != null) {
            recordPresenter.onDestroy();
        }
        if (proxy == null) {
            view.finishActivity();
        } else {
            proxy.onDestroy();
        }
    }

    @Override
    public void onConfigurationChanged() {
        if (recordPresenter != null) {
            LoggerHelper.e(">>4444444444", "", false, "回放>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
        }
        if (proxy == null) {
            LoggerHelper.e("onConfigurationChanged>>[newConfig]>>", "", false, "回放>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());

            view.finishActivity();
            LoggerHelper.e(">>555555555", "", false, "回放>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
        } else {
            proxy.onConfigurationChanged();
        }
    }

    public void seekToLastPostion(int lastPosition) {
        if (proxy == null) {
            LoggerHelper.e("seekToLastPostion>>[lastPosition]>>", "", false, "回放>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
            view.finishActivity();
        } else {
            // Forwards lastPosition unchanged to the proxy.
            proxy.seekto(lastPosition);
        }
    }


}
