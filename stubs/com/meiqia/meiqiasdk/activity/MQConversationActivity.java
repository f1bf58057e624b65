// Stand-in for com.meiqia.meiqiasdk.activity.MQConversationActivity (Meiqia SDK, not served): the
// SDK's chat screen. There is no Meiqia service here: the screen shows an input line and the send
// button (id send_text_btn, as the SDK's layout names it); a sent text only clears the input, and
// camera/photo results and finished audio recordings send nothing.
package com.meiqia.meiqiasdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

public class MQConversationActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        final EditText input = new EditText(this);
        root.addView(input, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        ImageButton send = new ImageButton(this);
        send.setId(getResources().getIdentifier("send_text_btn", "id", getPackageName()));
        send.setImageResource(android.R.drawable.ic_menu_send);
        send.setOnClickListener(v -> input.setText(""));
        root.addView(send);
        setContentView(root);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void onAudioRecorderFinish(int recordTimeMills, String audioPath) {
    }
}
