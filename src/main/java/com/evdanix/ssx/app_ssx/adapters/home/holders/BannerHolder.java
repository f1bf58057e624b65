/*
 * Shows the home advertising carousel. The constructor sizes the banner to the screen and attaches
 * its indicator. bind hands the ad list to a fresh adapter, starts auto-play and routes taps to
 * the shared ad click handler.
 */
package com.evdanix.ssx.app_ssx.adapters.home.holders;

import android.content.Context;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.duia.courses.customize.RectAngleIndicator;
import com.android.duia.courses.customize.banner.Banner;
import com.android.duia.courses.customize.banner.listener.OnBannerListener;
import com.evdanix.ssx.app_ssx.AppResources;
import com.evdanix.ssx.app_ssx.adapters.home.BannerAD;
import com.evdanix.ssx.app_ssx.ui.banner.BannerAdvertising;
import com.evdanix.ssx.lib_common.ssx.bean.AdvertisingVo;
import com.evdanix.ssx.lib_common.utils.DensityUtils;

import java.util.List;

public class BannerHolder extends AbsHolder<List<AdvertisingVo>> {
    private BannerAD adapter;
    private Banner banner;
    private RectAngleIndicator indicator;

    public BannerHolder(View itemView) {
        super(itemView);
        banner = itemView.findViewById(AppResources.Ids.bv_home_ad_banner);
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) banner.getLayoutParams();
        // Height keeps a 157:335 ratio to the screen width minus 40dp; e.g. 1080px wide at density
        // 3 gives (1080 - 120) * 157 / 335 = 449px after truncation to int.
        lp.height = (int) ((DensityUtils.getScreenWidth(itemView.getContext()) - DensityUtils.dp2px(40F)) * 157F / 335F);
        banner.setLayoutParams(lp);
        indicator = itemView.findViewById(AppResources.Ids.ri_home_ad_indicator);
        banner.setBannerGalleryEffect(0, 20, 1F);
        banner.setIndicator(indicator, false);
    }

    @Override
    public void bind(final Context context, List<AdvertisingVo> list) {
        // A new adapter is built on every bind, so a recycled holder shows the list it was just
        // given.
        adapter = new BannerAD(list, context, 15);
        banner.setAdapter(adapter).start();
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(Object data, int position) {
                // The cast relies on the clicked item being one of the AdvertisingVo entries given
                // to the adapter.
                BannerAdvertising.handleAdClick(context, (AdvertisingVo) data);
            }
        });
    }

}
