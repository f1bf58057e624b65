package com.evdanix.ssx.app_ssx.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.evdanix.ssx.app_ssx.R;
import com.evdanix.ssx.app_ssx.api.KeTangApiClient;
import com.evdanix.ssx.lib_common.utils.UrlUtils;
import com.evdanix.ssx.lib_common.wxapi.MiniProgramLauncher;
import com.evdanix.tool_core.helper.BaseDialogHelper;

import io.reactivex.schedulers.Schedulers;

/**
 * The home float icon's activity dialog: shows the ad picture; a tap records the ad click and
 * opens the activity's WeChat mini program page (the ad's typeContent), then closes.
 */
public class JumpWxLPDialog extends BaseDialogHelper {
    /** Mini program used when the caller names none (the same placeholder id the home grid uses). */
    private static final String DEFAULT_MINI_PROGRAM = "gh_placeholder";

    private String miniProgramId;
    private String image;
    private String path;
    private int adId;

    public void setData(String miniProgramId, String image, String path, int adId) {
        this.miniProgramId = miniProgramId;
        this.image = image;
        this.path = path;
        this.adId = adId;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.ssx_dialog_jump_wxlp, container, false);
        ImageView picture = view.findViewById(R.id.ssx_jump_wxlp_iv_image);
        Glide.with(picture).load(UrlUtils.buildUrl(image)).into(picture);
        picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeTangApiClient.getInstance().getApi().recordBannerClick(adId)
                        .subscribeOn(Schedulers.io())
                        .subscribe(result -> { }, error -> { });
                MiniProgramLauncher.launch(v.getContext(),
                        TextUtils.isEmpty(miniProgramId) ? DEFAULT_MINI_PROGRAM : miniProgramId, path);
                dismissAllowingStateLoss();
            }
        });
        view.findViewById(R.id.ssx_jump_wxlp_iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        return view;
    }
}
