/*
 * Hosts a full-screen popup that asks whether to continue with the video. The answer is stored
 * under "isgoonvideo" in preferences before the screen closes. A runnable posted to the root
 * layout shows the popup; each of its two buttons then writes true or false, dismisses the popup
 * and finishes. Dialog creation goes to QbankSession, and superCreateDialog gives it the framework
 * default.
 */
package com.evdanix.video;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evdanix.video.utils.PreferenceUtils;

public class DialogActivity extends Activity {
    public PopupWindow popupWindow = null;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(ResIds.LayoutRes.video_activity_app_dialog);
        // Posting waits until the layout is attached, because showAtLocation needs the anchor
        // view's window token, and calling it directly in onCreate can fail.
        findViewById(ResIds.IdRes2.app_dialog_ll).post(new Runnable() {
            @Override
            public void run() {
                showRunoffDialog();
            }
        });
    }
    //布局完成后弹出选择窗口，记录用户的选择
    private void showRunoffDialog(){

        View childView = LayoutInflater.from(this).inflate(ResIds.LayoutRes.video_dialog_choose_runoff,null);

        TextView tvTitle=(TextView)childView.findViewById(ResIds.IdRes2.runoff_title);
        TextView contentTextView=(TextView)childView.findViewById(ResIds.IdRes2.runoff_content);
        TextView goonTextView =(TextView)childView.findViewById(ResIds.IdRes2.tv_goon);
        TextView stateTextView =(TextView)childView.findViewById(ResIds.IdRes2.tv_wifistate);

        //设置文案
        tvTitle.setText(getResources().getString(ResIds.StringRes2.video_runoff_download_title));
        contentTextView.setText(getResources().getString(ResIds.StringRes2.video_runoff_download_content));
        goonTextView.setText(getResources().getString(ResIds.StringRes2.video_runoff_download_goon));
        stateTextView.setText(getResources().getString(ResIds.StringRes2.video_runoff_download_state));

        // MATCH_PARENT in both directions, shown at offset 0,0, makes the popup cover the whole
        // window.
        popupWindow = new PopupWindow(childView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.showAtLocation((View) findViewById(ResIds.IdRes2.app_dialog_ll), Gravity.NO_GRAVITY, 0 ,0);

        goonTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The continue button stores true and the wifi-state button stores false; anything
                // that reads "isgoonvideo" sees the last choice.
                PreferenceUtils.putBoolean(DialogActivity.this, "isgoonvideo",true);
                popupWindow.dismiss();
                finish();
            }
        });
        stateTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PreferenceUtils.putBoolean(DialogActivity.this, "isgoonvideo",false);
                popupWindow.dismiss();
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Dismissing first keeps the popup window from outliving the activity that is finishing.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        super.onBackPressed();
        finish();
    }

    // 供外部调用父类的 onCreateDialog
    final Dialog superCreateDialog(int id, Bundle args) {
        return super.onCreateDialog(id, args);
    }
    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        return QbankSession.createDialog(this, id, args);
    }
}
