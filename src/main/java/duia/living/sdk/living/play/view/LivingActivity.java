package duia.living.sdk.living.play.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.util.Pair;

import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.ToastUtils;
import com.facebook.drawee.backends.pipeline.Fresco;

import duia.living.sdk.R;
import duia.living.sdk.chat.tools.ChatResourceManager;
import duia.living.sdk.chat.tools.DuiaChatMessage;
import duia.living.sdk.chat.widget.DuiaChatInputView;
import duia.living.sdk.chat.widget.DuiaChatMessageView;
import duia.living.sdk.core.base.DActivity;
import duia.living.sdk.core.helper.common.FloatWindowHelper;
import duia.living.sdk.core.helper.common.LoggerHelper;
import duia.living.sdk.core.helper.jump.LVDataTransfer;
import duia.living.sdk.core.helper.jump.LivingBroadcastElement;
import duia.living.sdk.core.utils.LivingDialogUtils;
import duia.living.sdk.core.utils.LivingJumpAppUtils;
import duia.living.sdk.core.view.control.bottommenu.BottomMenuControl;
import duia.living.sdk.core.view.control.living.ContorlBackActionCallBack;
import duia.living.sdk.core.view.control.living.LivingControlView;
import duia.living.sdk.living.chat.kit.ChatContract;
import duia.living.sdk.living.play.manager.receiver.PhoneBroadcastReceiver;
import duia.living.sdk.living.play.playerkit.DuiaLivingGenseeKit;
import duia.living.sdk.living.play.playerkit.ViewBuilder;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/********************************@功能:直播间 ***************************************/

/**
 * The live room of a class on air, opened by PlayLauncher.startLive with the params in
 * LVDataTransfer's lvData: the player (Gensee kit) with its control layer (title, state, float
 * window and mic buttons), the teacher, the chat list and the chat input with its bottom menu
 * and emoji panel. While it is open it listens for phone calls (PhoneBroadcastReceiver pauses the
 * room's sound) and for the headset (needed to raise a hand), and reports the watch time through
 * the live relay (duia.living.LWATCHTIME) every 30 seconds. The float window button lends the
 * player's view to FloatWindowHelper and sends the room to the back; tapping the window brings
 * the room back and it takes its player view again. LivingJumpAppUtils keeps the open rooms and
 * shuts them (when a replay opens or the host screen closes).
 */
public class LivingActivity extends DActivity {

    private LivingControlView control_view;
    private FrameLayout player_container;
    private View player_view;
    private TextView mTv_teacher_name;
    private DuiaChatMessageView chat_message;
    private DuiaChatInputView chat_input;
    private ImageView iv_kou1_face;
    private ImageView iv_kou2_face;

    private ViewBuilder viewBuilder;
    private DuiaLivingGenseeKit livingKit;
    private PhoneBroadcastReceiver phoneReceiver;
    private Disposable watchTimeDisposable;

    /**
     * A headset must be plugged in to raise a hand (the room's sound would echo otherwise).
     */
    private final BroadcastReceiver headsetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (livingKit != null) {
                livingKit.getMicManager().headsetAvailable = intent.getIntExtra("state", 0) == 1;
            }
        }
    };

    @Override
    public int getCreateViewLayoutId() {
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(this);
        }
        return R.layout.lv_activity_living;
    }

    @Override
    public void initDataBeforeView() {
        LVDataTransfer.getInstance().getDataBean().livingIsShow = true;
    }

    @Override
    public void findView(View rootView, Bundle savedInstanceState) {
        control_view = FBIA(R.id.living_control_view);
        player_container = FBIA(R.id.living_player_container);
        player_view = FBIA(R.id.living_player_view);
        mTv_teacher_name = FBIA(R.id.tv_teacher_name);
        chat_message = FBIA(R.id.living_chat_message);
        chat_input = FBIA(R.id.living_chat_input);
        iv_kou1_face = FBIA(R.id.iv_kou1_face);
        iv_kou2_face = FBIA(R.id.iv_kou2_face);
        getViewBuilder();
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        control_view.setTitle(LVDataTransfer.getInstance().getLvData().title);
        /********************************teacher名称**********************************/
        mTv_teacher_name.setText(LVDataTransfer.getInstance().getLvData().teacherName);
        chat_message.getViewManager().init(10);
        chat_input.setKou(iv_kou1_face, iv_kou2_face);
        List<Pair<String, Drawable>> emojis = new ArrayList<>();
        Map<String, Drawable> emojiMap = ChatResourceManager.get().getDuiaEMap();
        if (emojiMap != null) {
            for (Map.Entry<String, Drawable> emoji : emojiMap.entrySet()) {
                emojis.add(new Pair<>(emoji.getKey(), emoji.getValue()));
            }
        }
        chat_input.getLl_emoji_layout().bindEmojiData(emojis);
    }

    @Override
    public void initDataAfterView() {
        livingKit = new DuiaLivingGenseeKit(this, viewBuilder);
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        livingKit.getMicManager().headsetAvailable = audioManager != null && audioManager.isWiredHeadsetOn();
        registerReceiver(headsetReceiver, new IntentFilter(AudioManager.ACTION_HEADSET_PLUG));

        phoneReceiver = new PhoneBroadcastReceiver(livingKit);
        IntentFilter phoneFilter = new IntentFilter();
        phoneFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        phoneFilter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
        registerReceiver(phoneReceiver, phoneFilter);

        livingKit.join();
        seeLivingTimer();
    }

    /**
     * Sends "duia.living.LWATCHTIME" at once and then every 30 seconds while the room is open.
     */
    private void seeLivingTimer() {
        watchTimeDisposable = Observable.interval(0, 30, TimeUnit.SECONDS)
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        LivingBroadcastElement.sendWatchTimeBroadcast(AppContext.getApplication(), "duia.living.LWATCHTIME");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LoggerHelper.e("seeLivingTimer>>onError>>" + throwable.getMessage(), "", false, "直播>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                    }
                });
    }

    @Override
    public void initListener() {
        control_view.setBackActionCallBack(new ContorlBackActionCallBack() {
            @Override
            public void onBack() {
                LoggerHelper.e("onBack>>[]>>", "", false, "直播>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                LivingJumpAppUtils.shutLivingActivity();
            }
        });
        BindingClickHelper.bindClickDefault(control_view.getUpMic(), this);
        BindingClickHelper.bindClickDefault(control_view.getFloatButton(), this);
        chat_input.getBmc_layout().setOnMicCallBack(new BottomMenuControl.onMicCallBack() {
            @Override
            public void onUpMic(int courseEventType) {
                livingKit.getMicManager().upMic();
            }
        });
        chat_input.getBmc_layout().setBottomPopCallBack(new BottomMenuControl.IBottomPopCallBack() {
            @Override
            public void function(int type) {//10 咨询；11 课程；16 评分；23 资料
                onMenuFunction(type);
            }
        });
        chat_input.bindSendListener(new DuiaChatInputView.OnSendListener() {
            @Override
            public void onSend(String content, int kou, ChatContract.ChatSendCallBack chatSendCallBack) {
                sendChat(content, chatSendCallBack);
            }
        });
    }

    void onMenuFunction(int type) {
        if (type == 10) {
            LivingBroadcastElement.sendBroadcast(AppContext.getApplication(), "duia.jump.CONSULTATION", "直播底部");
        } else if (type == 11) {
            LivingBroadcastElement.sendBroadcast(this, "duia.living.CURRICULUM", "living", "vertical");
        } else if (type == 16) {
            LivingBroadcastElement.sendBroadcast(this, "duia.living.SCORE", "living", "vertical");
        } else if (type == 23) {
            LivingDialogUtils.showZLLogin(getSupportFragmentManager(),
                    com.evdanix.user.UserSession.isLogin() ? LivingDialogUtils.DialogEnum.DIALOG_ZL_LOGIN_OK : LivingDialogUtils.DialogEnum.DIALOG_ZL_GOLOGIN);
        }
    }

    /**
     * Sends one chat line to the room; the line shows in the chat list once the room took it.
     */
    private void sendChat(String content, final ChatContract.ChatSendCallBack chatSendCallBack) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        livingKit.sendChat(content, new ChatContract.ChatSendCallBack() {
            @Override
            public void onSendResult(boolean success, String text) {
                if (success) {
                    DuiaChatMessage message = new DuiaChatMessage();
                    message.setChatType(DuiaChatMessage.CHATTYPE_CASTLIVING);
                    message.setUserRole(DuiaChatMessage.USER_ROLE_SELF);
                    message.setSendName(LVDataTransfer.getInstance().getLvData().username);
                    message.setStrText(text);
                    message.setMessage(text);
                    chat_message.getViewManager().addMessage(message);
                } else {
                    ToastUtils.showToast(getString(R.string.lv_living_send_fail));
                }
                if (chatSendCallBack != null) {
                    chatSendCallBack.onSendResult(success, text);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.iv_living_upmic) {
            livingKit.getMicManager().upMic();
        } else if (viewId == R.id.iv_living_float) {
            showFloatWindow();
        }
    }

    /**
     * Lends the player's view to the float window and sends the room to the back; when the
     * window cannot be shown (no permission to draw over other apps) the view comes back at once.
     */
    private void showFloatWindow() {
        if (FloatWindowHelper.getInstance().isAdd()) {
            return;
        }
        FloatWindowHelper.getInstance().showWindow(player_view, new FloatWindowHelper.OnFloatWindowCloseListener() {
            @Override
            public void onWindowClose() {
                takeBackPlayerView();
            }
        });
        if (player_view.getParent() == player_container) {
            // The window was refused and its close callback already took the view back; the
            // helper did not mark the window as added, so removeWindow leaves the view in place.
            FloatWindowHelper.getInstance().removeWindow();
            takeBackPlayerView();
            ToastUtils.showToast(getString(R.string.lv_living_float_fail));
        } else {
            moveTaskToBack(true);
        }
    }

    /**
     * The player's view returns from the float window (closed, or the room came back).
     */
    private void takeBackPlayerView() {
        if (player_view.getParent() == player_container) {
            return;
        }
        if (player_view.getParent() instanceof ViewGroup) {
            ((ViewGroup) player_view.getParent()).removeView(player_view);
        }
        player_container.addView(player_view, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onResume() {
        super.onResume();
        // removeWindow empties the player view's parent, so the view is put back after it.
        if (FloatWindowHelper.getInstance().isAdd()) {
            FloatWindowHelper.getInstance().removeWindow();
        }
        takeBackPlayerView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            control_view.onGoBackAciton();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 构建View的单元
     */
    public ViewBuilder getViewBuilder() {
        if (viewBuilder == null) {
            viewBuilder = new ViewBuilder();
            viewBuilder.setContainerControl(control_view);
            viewBuilder.setView_chatinput(chat_input);
            viewBuilder.setView_chatmessage(chat_message);
            viewBuilder.setPlayerContainer(player_container);
            chat_message.setViewBuilder(viewBuilder);
        }
        return viewBuilder;
    }

    public DuiaLivingGenseeKit getLivingKit() {
        return livingKit;
    }

    /**
     * 销毁播放器及释放相关的资源
     */
    @Override
    protected void onDestroy() {
        LoggerHelper.e("onDestroy>>[我要销毁了...]>>", "", false, "直播>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
        super.onDestroy();
        if (watchTimeDisposable != null) {
            watchTimeDisposable.dispose();
        }
        unregisterReceiver(phoneReceiver);
        phoneReceiver.release(this);
        unregisterReceiver(headsetReceiver);
        if (FloatWindowHelper.getInstance().isAdd()) {
            FloatWindowHelper.getInstance().removeWindow();
        }
        chat_input.toDestroy();
        chat_message.toDestroy();
        livingKit.release();
        LVDataTransfer.getInstance().resetQuestionPostsView();
    }
}
