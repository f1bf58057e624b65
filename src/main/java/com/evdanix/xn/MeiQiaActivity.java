/*
 * Extends the chat conversation screen to send consultation statistics through XnTongjiCall. The
 * first message sent from this screen reports an "econsult" event once; it may be a send-button
 * press, a successful activity result for request code 0 or 1, or a finished voice recording.
 * Leaving the screen in onDestroy always reports "oconsult". Both events carry sku, scene,
 * position, time, user, mobile, wx and xnType values from XnPrefs, with fallbacks such as skuId 1
 * and userId "-1".
 */
package com.evdanix.xn;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import com.evdanix.xntongji.XnTongjiCall;
import com.meiqia.meiqiasdk.activity.MQConversationActivity;

public class MeiQiaActivity extends MQConversationActivity {
    /**
     * Limits econsult to one report per screen until onDestroy clears it.
     */
    private boolean consultStarted;
    ImageButton sendButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sendButton = findViewById(R.id.send_text_btn);
        sendButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                // Action 0 is ACTION_DOWN, so the report goes out on the press; returning false
                // keeps the button's own click handling.
                if (motionEvent.getAction() == 0) {
                    reportConsultation();
                }
                return false;
            }
        });
    }

    private void reportConsultation() {
        // While the SDK call on this line returns null nothing is reported and the flag stays
        // false, so a later send can still report.
        if (!consultStarted && com.meiqia.meiqiasdk.f.g.a(getBaseContext()).a() != null) {
            consultStarted = true;
            Log.e("CustomizedMQConv", "MeiQiaActivity:imageButton");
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results count; request codes 0 and 1 both report, and other codes are
        // ignored.
        if (resultCode == RESULT_OK) {
            // 表示返回码是 RESULT_OK(即-1)
            if (requestCode == 0) {
                Log.e("CustomizedMQConv", "MeiQiaActivity:REQUEST_CODE_CAMERA");
                reportConsultation();
            } else if (requestCode == 1) {
                Log.e("CustomizedMQConv", "MeiQiaActivity:REQUEST_CODE_PHOTO");
                reportConsultation();
            }
        }
    }

    @Override
    public void onAudioRecorderFinish(int recordTimeMills, String audioPath) {
        super.onAudioRecorderFinish(recordTimeMills, audioPath);
        Log.e("CustomizedMQConv", "MeiQiaActivity:onAudioRecorderFinish");
        reportConsultation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The exit event is sent even if no econsult was ever reported.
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
    }
}
