package duia.living.sdk.living.play.playerkit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.gensee.common.ServiceType;
import com.gensee.entity.InitParam;
import com.gensee.player.OnPlayListener;
import com.gensee.player.Player;
import com.gensee.taskret.OnTaskRet;

import com.evdanix.play.PlayParams;

import duia.living.sdk.R;
import duia.living.sdk.chat.tools.ChatResourceManager;
import duia.living.sdk.core.helper.common.LoggerHelper;
import duia.living.sdk.core.helper.jump.LVDataTransfer;
import duia.living.sdk.living.chat.kit.ChatContract;
import duia.living.sdk.living.play.manager.LivingGenseeMicManager;

/**
 * The live room's player: joins the Gensee room of lvData (liveId, user name and password),
 * shows the room's state on the control layer, hands mic invites and mic states to the mic
 * manager, sends chat, and yields the sound while the phone is busy. The player's callbacks may
 * come from its own threads; the views are changed on the main thread.
 */
public class DuiaLivingGenseeKit implements DuiaLivingKitProxy, OnPlayListener {

    private final Context context;
    private final ViewBuilder viewBuilder;
    private final Player player = new Player();
    private final LivingGenseeMicManager micManager;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** What the state line shows while the room is not playing; null while it plays. */
    private String roomState;
    private boolean phoneBusy;

    public DuiaLivingGenseeKit(Context context, ViewBuilder viewBuilder) {
        this.context = context;
        this.viewBuilder = viewBuilder;
        this.micManager = new LivingGenseeMicManager(context, player, viewBuilder);
    }

    public LivingGenseeMicManager getMicManager() {
        return micManager;
    }

    public void join() {
        PlayParams data = LVDataTransfer.getInstance().getLvData();
        InitParam param = new InitParam();
        param.setLiveId(data.liveId);
        param.setLoginAccount(data.username);
        param.setLoginPwd(data.userPassWord);
        param.setNickName(data.username != null && data.username.length() > 0
                ? data.username : ChatResourceManager.DEFAULTNICKNAME + data.userID);
        param.setServiceType(ServiceType.ST_TRAINING);
        roomState = context.getString(R.string.lv_living_loading);
        viewBuilder.getContainerControl().showState(roomState);
        player.join(context.getApplicationContext(), param, this);
    }

    public void sendChat(final String content, final ChatContract.ChatSendCallBack callBack) {
        player.chatToPublic(content, content, new OnTaskRet() {
            @Override
            public void onTaskRet(final boolean success, int ret, String msg) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callBack != null) {
                            callBack.onSendResult(success, content);
                        }
                    }
                });
            }
        });
    }

    public void release() {
        mainHandler.removeCallbacksAndMessages(null);
        player.release(context.getApplicationContext());
    }

    @Override
    public void onJoin(final boolean success) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    roomState = null;
                    if (!phoneBusy) {
                        viewBuilder.getContainerControl().setPlayStateIcon("play");
                        viewBuilder.getContainerControl().showContent();
                    }
                } else {
                    showRoomState(context.getString(R.string.lv_living_unavailable, Player.ERR_NO_CONNECTION));
                }
            }
        });
    }

    @Override
    public void onErr(final int errCode) {
        LoggerHelper.e("onErr>>[errCode]>>" + errCode, "", false, "直播>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                showRoomState(context.getString(R.string.lv_living_unavailable, errCode));
            }
        });
    }

    @Override
    public void onLeave(final int reason) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                showRoomState(context.getString(R.string.lv_living_float_end));
            }
        });
    }

    @Override
    public void onInvite(final int type, final boolean isOpen) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                micManager.onInvite(type, isOpen);
            }
        });
    }

    @Override
    public void onMicNotify(int status) {
        micManager.onMicNotify(status);
    }

    private void showRoomState(String state) {
        roomState = state;
        viewBuilder.getContainerControl().setPlayStateIcon("pause");
        if (!phoneBusy) {
            viewBuilder.getContainerControl().showState(state);
        }
    }

    /**
     * A call rings or is taken: the room's sound (and an open mic's) yields and the state line
     * says so.
     */
    @Override
    public void receiverPhoneBussy(String incomingNumber) {
        phoneBusy = true;
        micManager.setSpeakPhoneBussy();
        viewBuilder.getContainerControl().setPlayStateIcon("pause");
        viewBuilder.getContainerControl().showState(context.getString(R.string.lv_living_phone_pause));
    }

    /**
     * The call ended (also told once when listening starts): the sound comes back and the state
     * line shows the room's state again.
     */
    @Override
    public void receiverPhoneIdle() {
        micManager.setSpeakPhoneIdle();
        if (!phoneBusy) {
            return;
        }
        phoneBusy = false;
        if (roomState == null) {
            viewBuilder.getContainerControl().setPlayStateIcon("play");
            viewBuilder.getContainerControl().showContent();
        } else {
            viewBuilder.getContainerControl().showState(roomState);
        }
    }
}
