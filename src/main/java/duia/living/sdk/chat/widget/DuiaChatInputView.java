/*
 * Builds the chat input bar: it inflates a bottom menu with a text field and an emoji panel,
 * tracks whether the soft keyboard and the emoji panel are showing, and turns typed text, two
 * quick-phrase buttons that send "1" or "2", and gifts into calls on one OnSendListener.
 * KeyBoardTools reports keyboard and emoji visibility to the callback set in init. That callback
 * updates the menu's emoji icon and notifies the optional DuiaKeyBordLisenter and
 * EmjoyStatusCallBack. Text can arrive from the field's send action, the menu's send button, the
 * quick-phrase views bound by setKou, or an outside control view. The host context must be an
 * Activity, and toDestroy asks KeyBoardTools to drop its layout listener.
 */
package duia.living.sdk.chat.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evdanix.tool_core.base.ActivityCallbacks;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.utils.CommonUtils2;

import duia.living.sdk.R;
import duia.living.sdk.chat.tools.KeyBoardTools;
import duia.living.sdk.core.helper.common.LoggerHelper;
import duia.living.sdk.core.model.LivingSendGiftEntity;
import duia.living.sdk.core.view.control.bottommenu.BottomMenuControl;
import duia.living.sdk.core.view.control.living.EmjoyStatusCallBack;
import duia.living.sdk.living.chat.kit.ChatContract;
import duia.living.sdk.living.chat.view.DuiaKeyBordLisenter;

import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class DuiaChatInputView extends FrameLayout implements ActivityCallbacks.ClickListener {
    /**
     * Values for the kou argument of sendMessage: TAG_COMMON sends the typed text, while TAG_KOU1
     * and TAG_KOU2 replace it with "1" and "2".
     */
    public static final int TAG_COMMON=0;
    public static final int TAG_KOU1 =1;
    public static final int TAG_KOU2 =2;
    /**
     * Values for sendMessage's fromSource: TAG_FROMINPUT (0, the same value as TAG_COMMON) resets
     * the keyboard and emoji panel first, and TAG_FROMCONTROL (-1) leaves them as they are.
     */
    public static final int TAG_FROMINPUT=0;
    public static final int TAG_FROMCONTROL=-1;
    ImageView iv_kou1;
    ImageView iv_kou2;
    private LinearLayout                      lin_bottomMenu;
    private EmojiLayout ll_emoji_layout;
    private BottomMenuControl                 bmc_layout;
    private KeyBoardTools keyBoardTools;

    private OnSendListener onSendListener;
    /**
     * Once-only guards for the four keyboard/emoji combinations. The branch for a combination runs
     * only while its flag is 0; it then sets that flag to -1 and clears the other three, so
     * repeated reports of the same combination are ignored until a different one arrives.
     */
    int keyboardOnlyState=0;
    int emojiOnlyState=0;
    int noneShownState=0;
    int bothShownState=0;
    DuiaKeyBordLisenter keyBordLisenter;
    EmjoyStatusCallBack emjoyStatusLisenter;
    public DuiaChatInputView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public DuiaChatInputView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DuiaChatInputView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Order matters: the layout must be inflated before the findViewById calls, and the emoji
     * panel is bound to the menu's input field before keyboard observation starts.
     */
    private void init(Context context) {
        keyBoardTools = new KeyBoardTools(context);
        LayoutInflater.from(context).inflate(R.layout.lv_view_chatinput, this);
        bmc_layout = (BottomMenuControl) findViewById(R.id.bmc_layout);
        lin_bottomMenu=(LinearLayout)findViewById(R.id.lin_bottomMenu);
        ll_emoji_layout=(EmojiLayout) findViewById(R.id.ll_emoji_layout);
        ll_emoji_layout.setEmojiMsgCallBackLisenter(bmc_layout.getmEv_input_chat(), new EmojiLayout.EmojiMsgCallBackLisenter() {
            @Override
            public void emojiMsgCallBack(EditText editText) {
            }
        });
        bmc_layout.getmEv_input_chat().setOnEditorActionListener(onEditorActionListener);
        // getContext() is cast to Activity here, so this view must be created with an Activity
        // context or construction fails with ClassCastException.
        keyBoardTools.observeSoftKeyboard((Activity)getContext(), bmc_layout,ll_emoji_layout,bmc_layout.getmEv_input_chat(), new KeyBoardTools.OnSoftKeyboardChangeListener() {
            @Override
            public void onKBEmojiChange(boolean showKb, boolean showEmoji) {
                // Keyboard alone: listeners get a fixed 50 dp as the raised height, and the emoji
                // button shows the face icon. Example: a (true,false) report sets
                // keyboardOnlyState to -1. A second (true,false) report does nothing until, say,
                // (false,false) runs the closed branch and resets the flag to 0.
                if(showKb&&!showEmoji){//打开键盘不是表情
                    if(keyboardOnlyState==0) {
                        if (keyBordLisenter!=null){
                            keyBordLisenter.showKB(CommonUtils2.dp2px(50));
                        }
                        if (emjoyStatusLisenter!=null){
                            emjoyStatusLisenter.OpenEmjoyOrKey();
                            emjoyStatusLisenter.emjoyKey(showKb, showEmoji);
                        }
                        bmc_layout.showUpInput();
                        bmc_layout.getIv_right_upemoji().setBackgroundResource(R.drawable.lv_icon_upface);
                        keyboardOnlyState=-1;
                        emojiOnlyState=0;
                        noneShownState=0;
                        bothShownState=0;
                        LoggerHelper.e("onKBEmojiChange>>[showKB, showEmoji]>>111"+showKb+showEmoji,"",false,"直播" + DuiaChatInputView.class.getSimpleName() + ">>行数:" + (Thread.currentThread().getStackTrace()[2].getLineNumber()));
                    }
                }
                else if(!showKb&&showEmoji){//打开表情没有键盘
                    if(emojiOnlyState==0){
                        //开启
                        if (emjoyStatusLisenter!=null){
                            emjoyStatusLisenter.OpenEmjoyOrKey();
                            emjoyStatusLisenter.emjoyKey(showKb, showEmoji);
                        }
                        //表情高度
                        if (keyBordLisenter!=null){
                            // The raised height is 50 dp plus the emoji panel's current height, so
                            // it depends on the panel having been laid out. The emoji button
                            // switches to the keyboard icon.
                            keyBordLisenter.showKB(CommonUtils2.dp2px(50)+ll_emoji_layout.getHeight());
                        }
                        bmc_layout.showUpInput();
                        bmc_layout.getIv_right_upemoji().setBackgroundResource(R.drawable.lv_icon_kb);
                        keyboardOnlyState=0;
                        emojiOnlyState=-1;
                        noneShownState=0;
                        bothShownState=0;
                        LoggerHelper.e("onKBEmojiChange>>[showKB, showEmoji]>>222"+showKb+showEmoji,"",false,"直播" + DuiaChatInputView.class.getSimpleName() + ">>行数:" + (Thread.currentThread().getStackTrace()[2].getLineNumber()));
                    }
                }else if(!showKb&&!showEmoji){//没有表情没有键盘
                    // Neither shown: the listeners are told to close and hide, the face icon is
                    // restored and the menu input moves down.
                    if(noneShownState==0){
                        if (emjoyStatusLisenter!=null){
                            emjoyStatusLisenter.CloseEmjoyAndKey();
                            emjoyStatusLisenter.emjoyKey(showKb, showEmoji);
                        }
                        if (keyBordLisenter!=null){
                            keyBordLisenter.hideKB();
                        }
                        bmc_layout.getIv_right_upemoji().setBackgroundResource(R.drawable.lv_icon_upface);
                        bmc_layout.showDownInput();
                        keyboardOnlyState=0;
                        emojiOnlyState=0;
                        noneShownState=-1;
                        bothShownState=0;
                        LoggerHelper.e("onKBEmojiChange>>[showKB, showEmoji]>>333"+showKb+showEmoji,"",false,"直播" + DuiaChatInputView.class.getSimpleName() + ">>行数:" + (Thread.currentThread().getStackTrace()[2].getLineNumber()));
                    }
                }else {//表情加键盘
                    // Both shown only notifies emjoyStatusLisenter and updates the guard flags;
                    // the menu, the icon and keyBordLisenter are left unchanged.
                    if(bothShownState==0){
                        if (emjoyStatusLisenter!=null){
                            emjoyStatusLisenter.OpenEmjoyOrKey();
                            emjoyStatusLisenter.emjoyKey(showKb, showEmoji);
                        }
                        keyboardOnlyState=0;
                        emojiOnlyState=0;
                        noneShownState=0;
                        bothShownState=-1;
                        LoggerHelper.e("onKBEmojiChange>>[showKB, showEmoji]>>444"+showKb+showEmoji,"",false,"直播" + DuiaChatInputView.class.getSimpleName() + ">>行数:" + (Thread.currentThread().getStackTrace()[2].getLineNumber()));
                    }
                }
            }
        });
        bmc_layout.setBottomMenuCallBack(new BottomMenuControl.IBottomMenulCallBack() {
            @Override
            public void upEmojiViewChange(ImageView iv_right_up) {
                // The emoji button toggles. With the panel visible, it opens the keyboard and
                // hides the panel. Otherwise it closes the keyboard and shows the panel 50 ms
                // later through BindingClickHelper.runDelayed, whose Disposable is not kept.
                if (ll_emoji_layout.getVisibility()==View.VISIBLE){
                    //键盘展开
                    keyBoardTools.showKeyboard(bmc_layout.getmEv_input_chat());
                    ll_emoji_layout.setVisibility(GONE);
                    LoggerHelper.e("upEmojiViewChange>>onGlobalLayout>>[iv_right_up]>>隐藏表情",  "", false,"直播" + DuiaChatInputView.class.getSimpleName() + ">>行数:" + (Thread.currentThread().getStackTrace()[2].getLineNumber()));
                }else {
                    //键盘隐藏 恢复
                    keyBoardTools.hideKeyboard(bmc_layout.getmEv_input_chat());
                    BindingClickHelper.runDelayed(TimeUnit.MILLISECONDS,50, new BindingClickHelper.DisposableCallback() {
                        @Override
                        public void getDisposable(Disposable d) {

                        }
                    }, new ActivityCallbacks.DelayListener() {
                        @Override
                        public void onDelay(Long mLong) {
                            ll_emoji_layout.setVisibility(VISIBLE);
                        }
                    });
                    LoggerHelper.e("upEmojiViewChange>>onGlobalLayout>>[iv_right_up]>>显示表情",  "", false,"直播" + DuiaChatInputView.class.getSimpleName() + ">>行数:" + (Thread.currentThread().getStackTrace()[2].getLineNumber()));
                }
            }

            // The menu's send button goes through the same path as the IME send action, including
            // the reset.
            @Override
            public void upSendMessage(ImageView iv_sentbtn) {
                //发送消息
                sendMessage(TAG_COMMON,TAG_FROMINPUT);
            }

        });
    }


    TextView.OnEditorActionListener onEditorActionListener =
            new TextView.OnEditorActionListener() {
                // Only IME_ACTION_SEND sends. Returning false leaves the action unconsumed, so the
                // editor's default handling still runs.
                public boolean onEditorAction(TextView view, int keyCode, KeyEvent event) {
                    if (keyCode == EditorInfo.IME_ACTION_SEND) {
                        sendMessage(TAG_COMMON,TAG_FROMINPUT);
                    }
                    return false;
                }
            };

    public void bindSendListener(OnSendListener onSendListener) {
        this.onSendListener = onSendListener;
    }

    /**
     * Restores the collapsed state: the face icon comes back, the keyboard is hidden and the emoji
     * panel is gone.
     */
    public void resetView() {
        bmc_layout.getIv_right_upemoji().setBackgroundResource(R.drawable.lv_icon_upface);
        keyBoardTools.hideKeyboard(bmc_layout.getmEv_input_chat());
        if (ll_emoji_layout.getVisibility() == View.VISIBLE) {
            ll_emoji_layout.setVisibility(View.GONE);
        }
    }
    /**
     * Nothing is sent without a listener. The text is 【礼物_ plus the gift name plus 】, followed by
     * G五 for a count of 5, G十 for 10 and nothing otherwise; for example, name Rose with count 10
     * gives 【礼物_Rose】G十. The gift count goes out as the listener's kou argument, together with the
     * caller's callback.
     */
    public void sendGift(LivingSendGiftEntity livingSendGiftEntity,ChatContract.ChatSendCallBack chatSendCallBack) {

        if (onSendListener != null) {
            String giftnumText="";
            if(livingSendGiftEntity.getGiftNum()==5){
                giftnumText="G五";
            }else if(livingSendGiftEntity.getGiftNum()==10){
                giftnumText="G十";
            }
            String gift_content= "【礼物_"+livingSendGiftEntity.giftName+"】"+giftnumText;
            onSendListener.onSend(gift_content,livingSendGiftEntity.getGiftNum(),chatSendCallBack);
        }
    }
    /**
     * 发送消息
     */
    public void sendMessage(int kou,int fromSource) {//TAG_COMMON,TAG_FROMINPUT
        // Resetting first closes the keyboard and emoji panel for sends that start in this view.
        if (fromSource == TAG_FROMINPUT) {
            resetView();
        }
        EditText editText = bmc_layout.getmEv_input_chat();
        // The text is read and trimmed before the field is cleared. For quick phrases it is
        // replaced by "1" or "2".
        String content = editText.getText().toString().trim();
        if (kou == TAG_KOU1) {
            content="1";
        } else if (kou == TAG_KOU2) {
            content="2";
        }

        // The field is cleared even when no listener is bound.
        editText.setText("");

        if (onSendListener != null) {
            // Every send from here passes TAG_COMMON as kou and a null callback, and empty text is
            // passed on as an empty string.
            onSendListener.onSend(content, TAG_COMMON,null);
        }

    }

    /**
     * Asks KeyBoardTools to remove its global layout listener from the Activity. Like init, this
     * needs an Activity context.
     */
    public void toDestroy() {

        if (keyBoardTools != null) {
            keyBoardTools.removeGlobalOnLayoutListener((Activity) getContext());
        }
    }

    @Override
    public void onClick(View v) {
        // Quick-phrase clicks pass TAG_COMMON as fromSource, which equals TAG_FROMINPUT, so they
        // also reset the keyboard and emoji panel before sending.
        if (v.getId() == R.id.iv_kou1_face) {//口令1
            sendMessage(TAG_KOU1,TAG_COMMON);
        } else if (v.getId() == R.id.iv_kou2_face) {//口令2
            sendMessage(TAG_KOU2,TAG_COMMON);
        }
    }

    /**
     * onClick matches the two views by id, so they must carry the iv_kou1_face and iv_kou2_face
     * ids from the layout resources.
     */
    public void setKou(ImageView iv_kou1_face, ImageView iv_kou2_face) {
        iv_kou1 = iv_kou1_face;
        iv_kou2 = iv_kou2_face;
        BindingClickHelper.bindClick(iv_kou1_face, this);
        BindingClickHelper.bindClick(iv_kou2_face, this);
    }
    public void setKeyBordLisenter(DuiaKeyBordLisenter keyBordLisenter) {
        this.keyBordLisenter = keyBordLisenter;
    }
    public void setEmjoyStatusLisenter(EmjoyStatusCallBack emjoyStatusLisenter) {
        this.emjoyStatusLisenter = emjoyStatusLisenter;
    }

    /**
     * Copies the outside view's text into the field, clears the outside view and sends through the
     * normal path with TAG_FROMCONTROL, so this view's keyboard and emoji state are not reset.
     */
    public void onSpeakFromControlView(TextView chat_speek) {
        bmc_layout.getmEv_input_chat().setText(chat_speek.getText());
        chat_speek.setText("");
        sendMessage(TAG_COMMON,TAG_FROMCONTROL);
    }

    /**
     * Any kou other than TAG_KOU1 or TAG_KOU2 is ignored.
     */
    public void onChatKouFromControlView(int kou) {
        if (kou == TAG_KOU1) {
            sendMessage(TAG_KOU1,TAG_FROMCONTROL);
        } else if (kou == TAG_KOU2) {
            sendMessage(TAG_KOU2,TAG_FROMCONTROL);
        }
    }
    public EmojiLayout getLl_emoji_layout() {
        return ll_emoji_layout;
    }

    public BottomMenuControl getBmc_layout() {
        return bmc_layout;
    }

    /**
     * kou carries TAG_COMMON for typed and quick-phrase messages and the gift count for gifts.
     * chatSendCallBack is null except for gifts.
     */
    public interface OnSendListener {
        void onSend(String content, int kou, ChatContract.ChatSendCallBack chatSendCallBack);
    }
}
