/*
 * Fills the share sheet once, in initViews, from the ShareContent instance and a fixed poster
 * image, then closes the activity with finish() on any click that the root view receives.
 */
package com.evdanix.ssx.app_ssx.ui.share;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdanix.ssx.app_ssx.AppResources;
import com.evdanix.ssx.lib_common.ui.base.BaseActivity;
import com.evdanix.ssx.lib_common.utils.share.ShareContent;

/**
 * "Recommend to friends" sheet of the Me tab: the app's share poster, title and text (ShareContent);
 * a tap outside the poster closes it.
 */
public class SSXShareActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return AppResources.LayoutIds.ssx_activity_share;
    }

    @Override
    public void initViews() {
        // The title and text are read from ShareContent each time the views are set up; nothing
        // here is stored.
        ShareContent content = ShareContent.getInstance(this);
        TextView title = findViewById(AppResources.Ids.ssx_tv_share_title);
        TextView text = findViewById(AppResources.Ids.ssx_tv_share_text);
        ImageView poster = findViewById(AppResources.Ids.ssx_iv_share_poster);
        title.setText(content.getTitle());
        text.setText(content.getText());
        poster.setImageResource(AppResources.MipmapIds.ssx_share_bg_img);
        // The listener is on the root view, so a click on any child that does not handle clicks
        // itself ends the activity.
        findViewById(AppResources.Ids.ssx_share_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
