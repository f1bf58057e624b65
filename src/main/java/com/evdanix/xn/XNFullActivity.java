/*
 * Customizes the SDK ChatActivity as a full-screen chat. It shows the SDK's own top bar in the bar
 * colors and hides the custom one. The message area is fixed between that bar and the view with id
 * oo, with no keyboard-driven resizing. The first send-button press on an online, non-queuing
 * session reports "econsult" through XnTongjiCall. exitChat is reached from back, the finish area
 * or the optional over button; it hides the keyboard, reports "oconsult" and finishes at once.
 * Whether the over button and finish text are visible comes from the "xnsetting" preferences.
 */
package com.evdanix.xn;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.xiaoneng.activity.ChatActivity;
import cn.xiaoneng.uicore.ChatSessionData;
import cn.xiaoneng.uicore.XNSDKUICore;

import com.evdanix.xntongji.XnTongjiCall;

public class XNFullActivity extends ChatActivity implements View.OnClickListener {


    private ListView chatList;

    private Button sendButton;

    private RelativeLayout sdkTopBar, topBar, rlTop;
    private InputMethodLayout rootLayout;

    private int screenHeight;//屏幕高度
    private int statusBarHeight;//状态栏的高度


    private TextView titleText;
    private ImageView returnButton;
    private ImageView overButton;

    /****自定义属性*****/
    private SharedPreferences prefs;
    private TextView finishText;
    private RelativeLayout rlFinish;
    /**
     * Session snapshot from onCreate, read by the send-button handler for its offline and queuing
     * flags.
     */
    private ChatSessionData sessionData = null;
    /**
     * Limits econsult to one report until exitChat clears it.
     */
    private boolean consultStarted;
    private long createTime;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createTime = System.currentTimeMillis();
        // Clears the stored "econsult" flag synchronously before the session and views are read.
        getBaseContext().getSharedPreferences("XnTongJi", 0).edit().putBoolean("econsult", false).commit();
        sessionData = cn.xiaoneng.uicore.XNSDKUICore.getInstance().getCurrentChatSessionData();
        initViews();
        Intent intent = getIntent();
        if (intent != null) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                // Same push-open rule as the other chat screen: only this exact action sends the
                // ".xnopen" local broadcast.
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
        rootLayout = (InputMethodLayout) findViewById(R.id.root_layout);
        sdkTopBar = (RelativeLayout) findViewById(R.id.sdk_chattop);
        topBar = (RelativeLayout) findViewById(R.id.top_bar);
        rlTop = (RelativeLayout) findViewById(R.id.rl_top);
        chatList = (ListView) findViewById(R.id.chatListView);
        titleText = (TextView) findViewById(R.id.tv_chat_username);
        returnButton = (ImageView) findViewById(R.id.sdk_chat_finsh);
        overButton = (ImageView) findViewById(R.id.over_chat);
        sendButton = (Button) findViewById(R.id.btn_send);
        finishText = (TextView) findViewById(R.id.sdk_chat_finsh_txt);
        rlFinish = (RelativeLayout) findViewById(R.id.rl_finish);
        // The SDK's top bar replaces the custom one, which GONE removes from layout.
        sdkTopBar.setVisibility(View.VISIBLE);
        topBar.setVisibility(View.GONE);
        prefs = getSharedPreferences("xnsetting", 0);
        sdkTopBar.setBackgroundColor(getResources().getColor(R.color.barlayoutcolor));
        if (titleText != null) {
            titleText.setTextColor(getResources().getColor(R.color.bartitlecolor));
        }
        if (returnButton != null) {
            returnButton.setImageResource(R.drawable.xn_topreturn);
        }
        if (overButton != null) {
            overButton.setImageResource(R.drawable.over);
            // The over button gets a listener only when "baroverimgvisible" is true; otherwise it
            // is INVISIBLE, so it keeps its space but receives no taps.
            boolean overImgVisible = prefs.getBoolean("baroverimgvisible", false);
            if (overImgVisible == true) {
                overButton.setVisibility(View.VISIBLE);
                overButton.setOnClickListener(this);
            } else {
                overButton.setVisibility(View.INVISIBLE);
            }
        }
        if (finishText != null) {
            finishText.setTextColor(getResources().getColor(R.color.bartitlecolor));
            // With "bbtvisible" false the finish text is GONE and takes no space.
            boolean bbvisiable = prefs.getBoolean("bbtvisible", false);
            if (bbvisiable == true) {
                finishText.setVisibility(View.VISIBLE);
            } else {
                finishText.setVisibility(View.GONE);
            }
        }
        if (rlFinish != null) {
            rlFinish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    exitChat();
                }
            });
        }
        sendButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                // Action 0 is ACTION_DOWN; returning false lets the button still send after the
                // report.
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
        // rlTop sits below the SDK top bar and above oo with zero margins, set once here and never
        // changed by keyboard state.
        final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ABOVE, R.id.oo);
        params.addRule(RelativeLayout.BELOW, R.id.sdk_chattop);
        applyLayoutParams(params);
        // Opaque ARGB colors: a light gray behind the root and a slightly darker gray behind the
        // list.
        rootLayout.setBackgroundColor(0xfff3f3f7);
        chatList.setBackgroundColor(0xfff0f0f0);
        // Returning true consumes long presses on messages.
        chatList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                return true;
            }
        });

    }


    private void applyLayoutParams(RelativeLayout.LayoutParams params) {
        // Zero margins, then the last message is selected.
        params.setMargins(0, 0, 0, 0);
        rlTop.setLayoutParams(params);
        scrollToBottom();
    }

    /**
     * 滚动到最底部
     */
    private void scrollToBottom() {
        // An empty list is left alone, and any exception is only logged.
        try {
            int count = chatList.getCount();
            if (count > 0) {
                chatList.setSelection(count - 1);
            }
        } catch (Exception e) {
            Log.e(XNFullActivity.class.getName(), "e:" + e);
        }
    }

    private void exitChat() {
        // Exit is never refused here: there is no keyboard check and no five-second guard before
        // the report and finish.
        XnScreenUtils.hideKeyboard(this);
        consultStarted = false;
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
        finish();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and routed to exitChat.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitChat();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        // Only the over button reaches this handler, and only when it was made visible.
        if (view.getId() == R.id.over_chat) {
            //结束对话
            exitChat();
        }
    }

}
