/*
 * Customizes the SDK ChatActivity as a chat panel whose area rlTop gets a large top margin while
 * the soft keyboard is hidden and fills the space while it is shown. InputMethodLayout
 * keyboard-state callbacks drive this, together with the "open_keybroad" preference that records
 * the last applied state. The first send-button press on an online, non-queuing session reports an
 * "econsult" statistic. exitChat is reached from back, the top bar or a tap on the root layout. It
 * reports "oconsult" and closes the screen, except that it only hides an open keyboard and refuses
 * while the leave layout shows within five seconds of creation.
 */
package com.evdanix.xn;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.xiaoneng.activity.ChatActivity;
import cn.xiaoneng.uicore.ChatSessionData;
import cn.xiaoneng.uicore.XNSDKUICore;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.evdanix.xntongji.XnTongjiCall;

public class XNActivity extends ChatActivity {
    private RelativeLayout topBar;

    private RelativeLayout rlTop;//输入法和聊天框布局

    private ListView chatList;
    private Button sendButton;
    private EditText messageInput;
    private InputMethodLayout inputLayout;
    private int screenHeight;//屏幕高度
    private int statusBarHeight;//状态栏的高度
    private int marginTop = 0;//整个输入之外的区域
    private SharedPreferences prefs;
    private FrameLayout leaveLayout;
    /**
     * Session snapshot taken in onCreate; the send-button handler checks its offline and queuing
     * flags.
     */
    private ChatSessionData sessionData = null;
    /**
     * Set on the first qualifying send press so econsult is reported once; exitChat clears it.
     */
    private boolean consultStarted;
    private long lastBackTime;
    /**
     * Creation time in milliseconds; exitChat measures the five-second connecting guard from it.
     */
    private long createTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createTime = System.currentTimeMillis();
        sessionData = cn.xiaoneng.uicore.XNSDKUICore.getInstance().getCurrentChatSessionData();
        // Resets "econsult" in the "XnTongJi" preferences; commit writes it synchronously before
        // the views are built.
        getBaseContext().getSharedPreferences("XnTongJi", 0).edit().putBoolean("econsult", false).commit();
        initViews();
        Intent intent = getIntent();
        if (intent != null) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                // Only an intent whose action is the package name plus ".xpush.service" triggers a
                // local broadcast with the package name plus ".xnopen"; a null or empty action
                // skips it.
                if (action.equals(getBaseContext().getPackageName() + ".xpush.service")) {
                    Log.e("XnReceiver", "打开小能页面");
                    Intent aintent = new Intent();
                    aintent.setAction(getBaseContext().getPackageName() + ".xnopen");
                    androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(getBaseContext()).sendBroadcast(aintent);
                }
            }

        }

    }

    public void initViews() {
        screenHeight = XnScreenUtils.getScreenHeight(this);
        statusBarHeight = XnScreenUtils.getStatusBarHeight(this);
        topBar = (RelativeLayout) findViewById(R.id.top_bar);
        rlTop = (RelativeLayout) findViewById(R.id.rl_top);
        leaveLayout = (FrameLayout) findViewById(R.id.leave_sf);
        chatList = (ListView) findViewById(R.id.chatListView);
        messageInput = (EditText) findViewById(R.id.et_sendmessage);
        sendButton = (Button) findViewById(R.id.btn_send);
        XnScreenUtils.hideKeyboard(this);
        // One params object is shared by both keyboard handlers, which change only its top margin;
        // it keeps rlTop above the view with id oo.
        final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ABOVE, R.id.oo);
        inputLayout = (InputMethodLayout) findViewById(R.id.root_layout);
        prefs = getSharedPreferences("xnsetting", 0);
        //背景图
        String bgurl = prefs.getString("bgurl", "");
        // An empty "bgurl" keeps the default background; otherwise Glide loads the image
        // asynchronously and sets it on the list when ready.
        if (!bgurl.equals("")) {
            Glide.with(getBaseContext()).load(bgurl).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    chatList.setBackground(resource);
                }
            });
        }
        inputLayout.setOnkeyboarddStateListener(new InputMethodLayout.OnKeyboardStateListener() {
            @Override
            public void onKeyboardStateChanged(int stateCode) {
                // On a shown event (-3) a stored "open" means the open layout is already applied,
                // so only a keyboard no longer shown switches to the closed layout; otherwise the
                // open layout is applied. On a hidden event (-2) a stored "close" means there is
                // nothing to redo.
                switch (stateCode) {
                    case -3://	弹出软件盘
                        scrollToBottom();
                        if ("open".equals(XnPrefs.getString(XNActivity.this,
                                "open_keybroad", "close"))) {
                            if (!XnScreenUtils.isKeyboardShown(XNActivity.this)) {
                                onKeyboardClosed(params);
                            }
                        } else {
                            onKeyboardOpened(params);
                        }
                        break;
                    case -2://	隐藏软件盘
                        if ("close".equals(XnPrefs.getString(XNActivity.this,
                                "open_keybroad", "close"))) {
                            return;
                        }
                        onKeyboardClosed(params);
                        break;
                }
            }
        });
        sendButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                // Action 0 is ACTION_DOWN; reporting needs a session that is neither offline nor
                // queuing, and returning false lets the button still send.
                if (motionEvent.getAction() == 0 && sessionData != null && sessionData._ui_offline == false && sessionData._isQueuing == false) {
                    if (!consultStarted) {
                        consultStarted = true;
                        Log.e("XNReceiver", "source:" + prefs.getString("source", ""));
                        XnTongjiCall.consultation(getBaseContext(),
                                XnPrefs.getInt(getBaseContext(), "skuId", 1),
                                XnPrefs.getTongjiString(getBaseContext(), "scene", ""),
                                XnPrefs.getTongjiString(getBaseContext(), "position", ""),
                                "econsult",
                                XnPrefs.getTongjiString(getBaseContext(), "time", ""),
                                XnPrefs.getTongjiString(getBaseContext(), "userId", "-1"),
                                XnPrefs.getTongjiString(getBaseContext(), "mobile", "-1"),
                                XnPrefs.getTongjiString(getBaseContext(), "wx", "-1"),
                                XnPrefs.getInt(getBaseContext(), "xnType", 1)
                        );
                    }
                }
                return false;
            }
        });
        // Taps on the root layout and on the top bar both go through exitChat, the same as back.
        inputLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitChat();
            }
        });
        topBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitChat();
            }
        });
        // Returning true consumes long presses on messages, so nothing further handles them.
        chatList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                return true;
            }
        });
    }

    private void onKeyboardOpened(final RelativeLayout.LayoutParams params) {
        XnPrefs.putString(XNActivity.this, "open_keybroad", "open");
        // Zero margins let rlTop fill the space above oo while typing.
        params.setMargins(0, 0, 0, 0);
        rlTop.setLayoutParams(params);
        // runOnUiThread from this worker thread posts to the main thread, so the scroll and the
        // repeated layout run in a later main-thread message.
        new Thread(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        scrollToBottom();
                        params.setMargins(0, 0, 0, 0);
                        rlTop.setLayoutParams(params);
                    }
                });

            }

        }).start();

    }

    private void onKeyboardClosed(final RelativeLayout.LayoutParams params) {
        // A missing "margintop" in "xnsetting" reads as -1 and falls back to 280 dp converted by
        // dp2px.
        marginTop = getSharedPreferences("xnsetting", 0).getInt("margintop", -1);
        if (marginTop == -1) {
            marginTop = XnScreenUtils.dp2px(XNActivity.this, 280);
        }
        XnPrefs.putString(XNActivity.this, "open_keybroad", "close");
        params.setMargins(0, marginTop, 0, 0);
        rlTop.setLayoutParams(params);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The height is read off the main thread, and the margin is reapplied only if
                // rlTop is taller than screen height minus status bar, 100 px and 60 dp. For
                // example, a 1920 px screen with a 60 px status bar and 60 dp at 180 px gives
                // 1920-60-100-180 = 1580, so a height of 1600 reapplies it.
                int hary = rlTop.getHeight();
                int kooakY = XnScreenUtils.dp2px(XNActivity.this, 60);
                int standardKey = screenHeight - statusBarHeight - 100 - kooakY;
                if (hary > standardKey) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            params.setMargins(0, marginTop, 0, 0);
                            rlTop.setLayoutParams(params);
                        }
                    });
                }
            }

        }).start();

    }

    /**
     * 滚到最底下
     */
    private void scrollToBottom() {
        try {
            // Selecting the last index shows the newest message; an empty list is left alone and
            // any exception is only logged.
            int count = chatList.getCount();
            if (count > 0) {
                chatList.setSelection(count - 1);
            }
        } catch (Exception e) {
            Log.e(XNActivity.class.getName(), "e:" + e);
        }
    }

    /**
     * 退出
     */
    public void exitChat() {
        String keyboradS = XnPrefs.getString(this, "open_keybroad", "close");
        // Cleared on every exit attempt, so a later send press can report econsult again if the
        // screen stays open.
        consultStarted = false;
        // With the keyboard recorded as open, this call only hides it and the screen stays.
        if ("open".equals(keyboradS)) {
            XnScreenUtils.hideKeyboard(this);
        } else {
            if (leaveLayout.getVisibility() == View.VISIBLE) {
                lastBackTime = System.currentTimeMillis();
                // Within 5000 ms of onCreate while the leave layout shows, exit is refused with a
                // toast: created at t, a back at t+3000 stays and one at t+6000 leaves.
                if (lastBackTime - createTime < 5000) {
                    Toast.makeText(this, "正在连接，请稍等...", Toast.LENGTH_SHORT).show();
                } else {
                    // The report goes out before finish, and overridePendingTransition right after
                    // finish sets the closing animation.
                    reportExitConsult();
                    finish();
                    overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
                }
            } else {
                reportExitConsult();
                finish();
                overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
            }
        }
    }

    /**
     * 小能统计
     */
    private void reportExitConsult() {
        XnTongjiCall.consultation(getBaseContext(),
                XnPrefs.getInt(getBaseContext(), "skuId", 1),
                XnPrefs.getTongjiString(getBaseContext(), "scene", ""),
                XnPrefs.getTongjiString(getBaseContext(), "position", ""),
                "oconsult",
                XnPrefs.getTongjiString(getBaseContext(), "time", ""),
                XnPrefs.getTongjiString(getBaseContext(), "userId", "-1"),
                XnPrefs.getTongjiString(getBaseContext(), "mobile", "-1"),
                XnPrefs.getTongjiString(getBaseContext(), "wx", "-1"),
                XnPrefs.getInt(getBaseContext(), "xnType", 1)
        );

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed so the SDK's default handling never runs; exitChat decides whether to
        // leave.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitChat();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
