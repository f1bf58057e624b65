/*
 * Drives a viewer's microphone in a Gensee live session: raising or lowering a hand, answering a
 * host's mic invitation, reacting to mic notifications and leaving the mic. Each path calls the
 * Player, then updates two views reached through the ViewBuilder and sets isHandsUp and
 * isSpeaking. The views are the control container's mic icon and the chat-input layout icon. The
 * icon codes are 20 after leaving or failing, 21 while speaking and 22 while the hand is raised.
 * upMic reads that code back from the button tag to pick the next action. onInvite stores the
 * invited media type, and onMicNotify later echoes it in inviteAck.
 */
package duia.living.sdk.living.play.manager;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.ToastUtils;
import com.gensee.player.Player;

import duia.living.sdk.R;
import duia.living.sdk.core.base.DActivity;
import duia.living.sdk.core.dialog.LivingPublicDialog;
import duia.living.sdk.core.helper.common.LivingPermissionsHelper;
import duia.living.sdk.core.helper.common.LivingUtils;
import duia.living.sdk.core.view.control.publicdialogcallback.PublicDialogLeftBtnCallBack;
import duia.living.sdk.core.view.control.publicdialogcallback.PublicDialogRightBtnCallBack;
import duia.living.sdk.living.play.playerkit.ViewBuilder;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

public class LivingGenseeMicManager {


    /**
     * Must be a DActivity, because handsup and downMic cast it to one for the permission check and
     * the dialog's fragment manager.
     */
    Context context;
    Player player;

    private AlertDialog dialog;

    /**
     * 邀请麦模式
     **/
    private int inviteMediaType;

    /**
     * handsup reads isSpeaking before any other state; if it is true, a second press offers to
     * leave the mic instead of raising a hand.
     */
    public boolean isHandsUp = false;//判断是否是举手状态
    public boolean isSpeaking = false;//判断是否是发言状态
    /**
     * headsetAvailable and blutoothState are public and never written here; handsup only reads
     * them, and starts at false, so it refuses until headsetAvailable becomes true.
     */
    public boolean headsetAvailable = false;//判断耳机是否插入
    public boolean blutoothState = false;//判断是否有蓝牙耳机连接上

    ViewBuilder viewBuilder;
    /**
     * downMic asks for confirmation only for MICING; any other value drops the mic at once.
     */
    public enum MICSTATE {
        MICING,//发言中
        HANDSUP,//举手
        HEADSETDISCON//耳机未连接
    }
    public  LivingGenseeMicManager(Context context, Player player, ViewBuilder viewBuilder) {
        this.context = context;
        this.player = player;
        this.viewBuilder = viewBuilder;
    }

    /**
     * 请求上麦或下麦
     */
    public void upMic() {
        // The button tag must be non-null, because equals is called on it; it is compared with
        // boxed Integers, so a tag of 20 raises a hand, 22 withdraws it without asking, 21 asks
        // before leaving, and any other value does nothing.
        if (viewBuilder.getContainerControl().getUpMic().getTag(R.id.mic_type).equals(20)) {
            handsup();
        }
        else if (viewBuilder.getContainerControl().getUpMic().getTag(R.id.mic_type).equals(22)) {
            downMic(MICSTATE.HANDSUP);
        }

        else if (viewBuilder.getContainerControl().getUpMic().getTag(R.id.mic_type).equals(21)) {
            downMic(MICSTATE.MICING);

        }
    }

    /**
     * 被授权
     *
     * @param state
     */
    public void onInvite(int mod, boolean state) {
        postInvite(mod, state);
    }

    private void postInvite(final int inMediaType, final boolean state) {
        if (state) {
            // Kept only when the invite is accepted, so a decline leaves the previous type for
            // later acknowledgements.
            inviteMediaType = inMediaType;
            accept(true);
        } else {
            accept(false);
        }
    }

    private void accept(boolean state) {
        // The icons and flags change right after this call without checking its outcome; opening
        // leaves isHandsUp as it was, while closing clears both flags.
        player.openMic(AppContext.getApplication(), state, null);//state  true 开    false 关闭
        if (state) {
            viewBuilder.getContainerControl().setMicIcon(21);
            viewBuilder.getView_chatinput().getBmc_layout().setMicINGIcon();
            isSpeaking = true;

        } else {
            viewBuilder.getContainerControl().setMicIcon(20);
            viewBuilder.getView_chatinput().getBmc_layout().setMicDownIcon();
            isHandsUp = false;
            isSpeaking = false;

        }
    }

    /**
     * @param status 1 被授权，2 被取消授权，3 Mic打开失败
     */
    public void onMicNotify(int status) {
        // Status values other than 1, 2 and 3 fall through the switch and change nothing.
        switch (status) {
            /*被主持人授权*/
            case 1:
                // subscribeOn with the main-thread scheduler moves the subscription, and so the
                // view updates, onto the main thread; inviteAck below runs on the calling thread
                // without waiting for them, and any error is swallowed by the empty consumer.
                Observable.just(0).subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Integer>() {
                            @Override
                            public void accept(Integer integer) throws Exception {
                                viewBuilder.getContainerControl().setMicIcon(21);
                                viewBuilder.getView_chatinput().getBmc_layout().setMicINGIcon();
                                isSpeaking = true;
                            }
                        },new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {

                            }
                        });

                // Acknowledges with the type saved by postInvite; if no invite was ever accepted,
                // the field still holds the int default 0.
                player.inviteAck(inviteMediaType, true, null);
                break;
            /*主持人的取消授权*/
            case 2:
                // The reset mirrors the immediate branch of downMic, including lowering the hand,
                // and is handed to BindingClickHelper's main-thread callback; the decline below is
                // sent without waiting for it.
                BindingClickHelper.runOnMainThread(1, new BindingClickHelper.MainThreadCallback() {
                    @Override
                    public void mianThreadCallBack(int currentCount) {
                        player.handUp(false, null);
                        viewBuilder.getContainerControl().setMicIcon(20);
                        viewBuilder.getView_chatinput().getBmc_layout().setMicDownIcon();
                        isHandsUp = false;
                        isSpeaking = false;
                    }
                });

                player.inviteAck(inviteMediaType, false, null);
                break;
            /*Mic打开失败*/
            case 3:
                // Shows the failure toast and resets the views on the main thread, while the mic
                // is closed and the invite is declined on the calling thread.
                Observable.just(0)
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Integer>() {
                            @Override
                            public void accept(Integer throwable) {
                                ToastUtils.showToast("麦克风打开失败，请重试并允许程序打开麦克风");
                                viewBuilder.getContainerControl().setMicIcon(20);
                                viewBuilder.getView_chatinput().getBmc_layout().setMicDownIcon();
                                isHandsUp = false;
                                isSpeaking = false;

                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {

                            }
                        });

                player.openMic(AppContext.getApplication(), false, null);
                player.inviteAck(inviteMediaType, false, null);
                break;
        }
    }


    public void handsup() {
        // Checks run in this order and the first failure shows a toast and returns: network,
        // already speaking, the Bluetooth flag, the live Bluetooth headset state, and then the
        // wired headset flag.
        if (!LivingUtils.hasNetWorkConection(AppContext.getApplication())) {
            ToastUtils.showToast(AppContext.getApplication().getResources().getString(R.string.net_error_tip));
            return;
        } else if (isSpeaking) {
            downMic(MICSTATE.MICING);
            return;
        } else if (blutoothState) {
            ToastUtils.showToast(AppContext.getApplication().getResources().getString(R.string.toast_bluetoothnomic));
            return;
        } else if (BluetoothAdapter.getDefaultAdapter().getProfileConnectionState(BluetoothProfile.HEADSET) != BluetoothProfile.STATE_DISCONNECTED) {
            ToastUtils.showToast(AppContext.getApplication().getResources().getString(R.string.toast_bluetoothnomic));
            return;
        } else if  (!headsetAvailable){
            ToastUtils.showToast(AppContext.getApplication().getResources().getString(R.string.toast_showheadset));
            return;
        } else {
            // Only the granted case is handled, so the hand is raised and the icon set to 22 only
            // after every permission is held.
            LivingPermissionsHelper mLivingPermissionsHelper = new LivingPermissionsHelper();
            mLivingPermissionsHelper.checkHandupPermission((DActivity) context, new LivingPermissionsHelper.LivingHandsUpPermission() {
                @Override
                public void ownAllPermission() {
                    //申请许可成功
                    player.handUp(true, null);
                    viewBuilder.getContainerControl().setMicIcon(22);
                    viewBuilder.getView_chatinput().getBmc_layout().setMicHandsup();
                    isHandsUp = true;
                    ToastUtils.showToast("申请成功，请等待老师连麦");
                }

            });
        }
    }

    public void downMic(MICSTATE micstate) {

        if (micstate == MICSTATE.MICING) {
            // State changes only in the confirm callback; cancel leaves the mic open and the flags
            // unchanged.
            LivingPublicDialog.getInstance().setContent("确认下麦吗？").setRightButton("确定", new PublicDialogRightBtnCallBack() {
                @Override
                public void rightButtonClick() {
                    player.handUp(false, null);
                    viewBuilder.getContainerControl().setMicIcon(20);
                    viewBuilder.getView_chatinput().getBmc_layout().setMicDownIcon();
                    isHandsUp = false;
                    isSpeaking = false;
                }
            }).setLeftButton("取消", new PublicDialogLeftBtnCallBack() {
                @Override
                public void leftButtnClick() {

                }
            }).show(((DActivity) context).getSupportFragmentManager(), null);

        } else {
            // Withdrawing a raised hand needs no confirmation and resets the same views and flags
            // as the confirmed branch.
            player.handUp(false, null);
            viewBuilder.getContainerControl().setMicIcon(20);
            viewBuilder.getView_chatinput().getBmc_layout().setMicDownIcon();
            isHandsUp = false;
            isSpeaking = false;
        }

    }

    /**
     * Turns Player audio on with true here and off with false in setSpeakPhoneIdle; both skip the
     * call when no Player was given.
     */
    public void setSpeakPhoneBussy() {
        if (player != null)
            player.audioSet(true);
    }

    public void setSpeakPhoneIdle() {
        if (player != null)
            player.audioSet(false);
    }

}
