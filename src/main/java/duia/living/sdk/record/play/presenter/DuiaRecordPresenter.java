/*
 * Drives the timers and bookkeeping around a recorded-class playback screen. The constructor
 * caches widgets from the view's builders and may register a watch-time reward task. init then
 * registers the activity, stamps a fresh session id and records the entry time. It also starts two
 * repeating jobs: a 30-second watch-time broadcast, and a progress report that reads position and
 * length from the player kit held by the proxy. onPause saves seek bar progress into shared
 * transfer data, and onDestroy stops the reward task, the polling and the broadcast subscription.
 * setProxy should come before init, or the first report sends -1 for both values.
 */
package duia.living.sdk.record.play.presenter;

import android.content.Context;
import android.util.Base64;

import com.evdanix.integral_export.IntegralAExportHelper;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.utils.CommonUtils2;
import com.evdanix.tool_core.utils.SpHelper;
import com.tencent.mars.xlog.Log;

import duia.living.sdk.core.guide.util.ScreenUtils;
import duia.living.sdk.core.helper.common.LoggerHelper;
import duia.living.sdk.core.helper.jump.LVDataTransfer;
import duia.living.sdk.core.helper.jump.LivingBroadcastElement;
import duia.living.sdk.core.utils.PlayTypeUtils;
import duia.living.sdk.core.utils.ToolUtils;
import duia.living.sdk.core.utils.tongji.LivingTimePollingUtils;
import duia.living.sdk.core.view.control.record.RecordControlView;
import duia.living.sdk.core.widget.LivingSideViewPager;
import duia.living.sdk.core.widget.LivingSubContainerView;
import duia.living.sdk.core.widget.QuestionPostsView;
import duia.living.sdk.living.play.adapter.LivingBottomPageAdapter;
import duia.living.sdk.living.play.chain.interceptor.LivingPollingInterceptor;
import duia.living.sdk.record.play.playerkit.DuiaRecordCCKit;
import duia.living.sdk.record.play.playerkit.DuiaRecordGenseeKit;
import duia.living.sdk.record.play.playerkit.DuiaRecordKitProxy;
import duia.living.sdk.record.play.playerkit.RecordDataBuilder;
import duia.living.sdk.record.play.playerkit.RecordViewBuilder;
import duia.living.sdk.record.play.view.RecordActivity;
import duia.living.sdk.record.play.view.RecordView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class DuiaRecordPresenter {
    Context context;
    RecordView view;
    DuiaRecordKitProxy proxy;
    /**
     * Subscription of the 30-second watch-time timer; it is set in onSubscribe and disposed in
     * onDestroy, and stays null until init runs.
     */
    Disposable disposable;
    //构造器
    RecordViewBuilder viewBuilder;
    RecordDataBuilder dataBuilder;
    //控件
    RecordControlView recordControlView;
    LivingSideViewPager viewPager;
    LivingBottomPageAdapter adapter;
    LivingSubContainerView livingSubContainerView;
    QuestionPostsView postsView;
    /**
     * Sends each progress report built by AIPolling; it is created once in the constructor.
     */
    LivingPollingInterceptor livnigPollingInterceptor;
    //终端行为
    long inTime;//记录进入时间

    public void setProxy(DuiaRecordKitProxy proxy) {
        this.proxy = proxy;
    }

    /**
     * Each widget field is copied from the view builder only when non-null, and is left null
     * otherwise; nothing is read if the view or its view builder is null. The reward timer task is
     * only created for system-class recordings that are neither CC nor Gensee open online records.
     */
    public DuiaRecordPresenter(Context cxt, RecordView recordView) {
        view = recordView;
        context = cxt;
        if (PlayTypeUtils.ClassType() != PlayTypeUtils.playType.CCOpenRecordOnLine && PlayTypeUtils.ClassType() != PlayTypeUtils.playType.GenseeOpenRecordOnLine && PlayTypeUtils.RecordWorkClass() == PlayTypeUtils.playType.SystemClass) {
            //观看时长激励
            IntegralAExportHelper.getInstance().createTimerTask(13);
        }
        if (ToolUtils.NonNull(recordView, view.getViewBuilder())) {
            viewBuilder = recordView.getViewBuilder();
            if (ToolUtils.NonNull(recordView.getDataBuilder())) {
                dataBuilder = recordView.getDataBuilder();
            }
            if (ToolUtils.NonNull(recordView.getViewBuilder().getRecordContainerControl())) {
                recordControlView = recordView.getViewBuilder().getRecordContainerControl();
            }
            if (ToolUtils.NonNull(viewBuilder.getRecordSideViewPager())) {
                viewPager = viewBuilder.getRecordSideViewPager();
            }
            if (ToolUtils.NonNull(viewBuilder.getAdapter())) {
                adapter = viewBuilder.getAdapter();
            }
            if (ToolUtils.NonNull(viewBuilder.getRecord_secondaryContain())) {
                livingSubContainerView = viewBuilder.getRecord_secondaryContain();
            }
            if (ToolUtils.NonNull(viewBuilder.getQuestionPostsView())) {
                postsView = viewBuilder.getQuestionPostsView();
            }
        }
        livnigPollingInterceptor  =new LivingPollingInterceptor();
    }


    public void init() {
        // The cast means this presenter must be built with a RecordActivity as its context; that
        // activity is pushed onto the shared record stack.
        LVDataTransfer.getInstance().getForeverData().stackRecordList.add((RecordActivity) context);
        String uuid = UUID.randomUUID().toString();
        // A random UUID is Base64 encoded with the DEFAULT flag, which appends a line break, and
        // becomes this session's id.
        LVDataTransfer.getInstance().getDataBean().uuid = Base64.encodeToString(uuid.getBytes(), Base64.DEFAULT);//uuid
        LVDataTransfer.getInstance().getDataBean().ImeiNum= CommonUtils2.getUniqueId(AppContext.getApplication());
        // A positive action config is persisted under key_action in the living_sp preferences;
        // zero or negative values leave the stored value unchanged.
        if (LVDataTransfer.getInstance().getLvData().actionConfig > 0)
            new SpHelper(AppContext.getApplication(), "living_sp").putInt("key_action", LVDataTransfer.getInstance().getLvData().actionConfig);
        //记录进入时间
        inTime = System.currentTimeMillis();
        // inTime must be set before polling starts, because AIPolling derives the elapsed minutes
        // from it.
        seeLivingTimer();
        PollingRecoid();
    }

    private void seeLivingTimer() {
        // Emits at once and then every 30 seconds on RxJava's computation scheduler. Each tick
        // sends the watch-time broadcast until the stored disposable is disposed.
        Observable.interval(0, 30, TimeUnit.SECONDS)
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onComplete() {
                        LoggerHelper.e("onComplete>>[]>>seeLivingTimer-onComplete", "", false, "直播>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                    }

                    @Override
                    public void onNext(Long aLong) {
                        LoggerHelper.e("onNext>>[aLong]>>seeLivingTimer-onNext", "", false, "直播>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                        LivingBroadcastElement.sendWatchTimeBroadcast(context, "duia.living.RWATCHTIME");
                    }

                    @Override
                    public void onError(Throwable e) {
                        LoggerHelper.e("onError>>[e]>>seeLivingTimer-onError", "", false, "直播>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                        e.printStackTrace();
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }
                });

    }

    public void onPause() {
        //记录进度条-上
        int progress;
        int total;
        // Reads the seek bar for the current orientation: the landscape bar when isOrientation is
        // true, the portrait bar otherwise. This relies on recordControlView having been set by
        // the constructor.
        if (ScreenUtils.isOrientation()) {
            progress = recordControlView.get_L_SeekBarView().getProgress();
            total = recordControlView.get_L_SeekBarView().getMax();
        } else {
            progress = recordControlView.get_P_SeekBarView().getProgress();
            total = recordControlView.get_P_SeekBarView().getMax();
        }
        // A value under 101 makes the code read the other orientation's bar instead. For example,
        // 40 on the landscape bar is replaced by the portrait bar's progress and max, whatever
        // those are.
        if (progress < 101) {
            //记录进度条下
            if (!ScreenUtils.isOrientation()) {
                progress = recordControlView.get_L_SeekBarView().getProgress();
                total = recordControlView.get_L_SeekBarView().getMax();
            } else {
                progress = recordControlView.get_P_SeekBarView().getProgress();
                total = recordControlView.get_P_SeekBarView().getMax();
            }
        }
        // Total and progress go into the long-lived transfer data so they outlast this screen.
        LVDataTransfer.getInstance().getForeverData().max = total;
        LVDataTransfer.getInstance().getForeverData().progress = progress;
        Log.e("RecordActivity2", "(onPause:" + Thread.currentThread().getStackTrace()[2].getLineNumber() + ") ---> pm=" + total + " pp=" + progress);
    }

    public void onDestroy() {
        //销毁积分定时任务
        IntegralAExportHelper.getInstance().removeTimerTask();
        //重置数据
        LVDataTransfer.getInstance().resetQuestionPostsView();
        //取消轮询
        LivingTimePollingUtils.cancel();
        // Disposing stops the watch-time broadcasts; the null check covers onDestroy running
        // before init has subscribed.
        if (disposable != null) {
            disposable.dispose();
        }
        LVDataTransfer.getInstance().resetQuestionPostsView();
        // The posts view is detached only when the score layout is a question view container and a
        // posts view was cached.
        if (ToolUtils.instanceofQuestionView(viewBuilder.getRecordScoreRl()) && postsView != null) {
            viewBuilder.getRecordScoreRl().removeView(postsView);
        }
    }

    /**
     * 轮询发送 AI数据
     */
    public void AIPolling() {
        // Every exception while reading the player or sending is caught and printed, so one failed
        // tick does not stop the polling.
        try {
            long duration = 0, totalDuration = 0;
            // Position and length come from the kit that matches the play type. Any other play
            // type, or a missing or mismatched kit, leaves both at 0.
            switch (PlayTypeUtils.PlayType()) {
                case GenseeOnLine:
                case GenseeOffLine:
                    if (proxy != null && proxy.getIDuiaRecordKit() instanceof DuiaRecordGenseeKit) {
                        DuiaRecordGenseeKit recordKit = (DuiaRecordGenseeKit) proxy.getIDuiaRecordKit();
                        duration = recordKit.getCurrentPosition();
                        totalDuration = recordKit.getTotalDuration();
                    }
                    break;
                case CCOffLine:
                case CCOnLine://回放
                    if (proxy != null && proxy.getIDuiaRecordKit() instanceof DuiaRecordCCKit) {
                        DuiaRecordCCKit recordKit = (DuiaRecordCCKit) proxy.getIDuiaRecordKit();
                        duration = recordKit.getCCPlayer().getCurrentPosition();
                        totalDuration = recordKit.getCCPlayer().getDuration();
                    }
                    break;
            }
            // Whole minutes since init; for example, 14,700,000 ms gives 245.
            Long intervalTime = (System.currentTimeMillis() - inTime) / 60000;
            // Zero or negative readings are sent as -1.
            duration = duration > 0 ? duration : -1;
            totalDuration = totalDuration > 0 ? totalDuration : -1;
            // At 240 minutes or more, the fixed total 240000000 is sent in place of the real
            // length; with 245 elapsed minutes this branch is taken.
            if (intervalTime>=240){
                livnigPollingInterceptor.requestVideo(duration,240000000);
            }else {
                livnigPollingInterceptor.requestVideo(duration,totalDuration);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    private void PollingRecoid() {
        try {
            //轮询
            AIPolling();
            // AIPolling runs once right away and then on a period of the lvData step value times
            // 1000 ms; for example, a step of 30 gives 30000 ms. LivingTimePollingUtils.cancel in
            // onDestroy stops it.
            LivingTimePollingUtils.interval(LVDataTransfer.getInstance().getLvData().step * 1000, new LivingTimePollingUtils.IRxNext() {
                @Override
                public void doNext(long number) {
                    AIPolling();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
