/*
 * Shows the WeChat id from a string resource and offers two exits. The copy button puts that same
 * resource on the clipboard, then tries to start WeChat's launcher activity through an explicit
 * component. The close button only dismisses. Both buttons dismiss the dialog, whether or not
 * WeChat opened.
 */
package com.evdanix.ssx.app_ssx.ui.dialog;

import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.evdanix.ssx.app_ssx.R;
import com.evdanix.tool_core.helper.BaseDialogHelper;

/**
 * "Follow us on WeChat" dialog of the home tab: shows the official account id; the button copies
 * it and opens WeChat (like the follow-WeChat screen), or says WeChat is missing.
 */
public class FocusOnWxDialog extends BaseDialogHelper {

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.ssx_dialog_focus_wx, container, false);
        TextView idText = view.findViewById(R.id.ssx_focus_wx_tv_id);
        idText.setText(context.getString(R.string.wx_wxid));
        view.findViewById(R.id.ssx_focus_wx_tv_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context ctx = v.getContext();
                // The clipboard is set before the launch attempt, so the id is copied even when
                // WeChat is not installed.
                ClipboardManager cm = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setText(ctx.getString(R.string.wx_wxid));
                try {
                    // An explicit component pointing at WeChat's launcher screen. NEW_TASK lets
                    // the start work even when the view's context is not an Activity.
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI"));
                    // Uses the application context, so the toast does not depend on the dialog,
                    // which is dismissed right after.
                    Toast.makeText(ctx.getApplicationContext(), "微信号已复制，粘贴即可", Toast.LENGTH_SHORT).show();
                    ctx.startActivity(intent);
                } catch (android.content.ActivityNotFoundException ex) {
                    Toast.makeText(ctx.getApplicationContext(), "请先安装微信", Toast.LENGTH_SHORT).show();
                }
                dismissAllowingStateLoss();
            }
        });
        view.findViewById(R.id.ssx_focus_wx_iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        return view;
    }
}
