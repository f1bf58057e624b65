// Stand-in for the Xiaoneng (NTalker) customer-service SDK (vendor jar, not served).
// The chat screen: shows the SDK's chat layout (app resource "xn_chat_activity"). No chat server is
// reachable, so no messages arrive.
package cn.xiaoneng.activity;

import android.app.Activity;
import android.os.Bundle;

public class ChatActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layout = getResources().getIdentifier("xn_chat_activity", "layout", getPackageName());
        if (layout != 0) {
            setContentView(layout);
        }
    }
}
