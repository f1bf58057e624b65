package com.evdanix.ssx.app_ssx.ui.banner;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.duia.courses.customize.banner.Banner;
import com.android.duia.courses.customize.banner.listener.OnBannerListener;
import com.evdanix.notice.model.JpushMessageEntity;
import com.evdanix.ssx.app_ssx.MessageNavigator;
import com.evdanix.ssx.app_ssx.adapters.home.BannerAD;
import com.evdanix.ssx.app_ssx.api.KeTangApiClient;
import com.evdanix.ssx.lib_common.ssx.bean.AdvertisingVo;

import java.util.List;

import io.reactivex.schedulers.Schedulers;

/**
 * An ad banner slot: shows AdvertisingVo pages in a Banner and routes a tapped ad like a push
 * message of the same type (goods, book, shop, web page, mini program, scheme ...), after
 * recording the click.
 */
public class BannerAdvertising {
    private final Context context;
    private final Banner banner;
    private final float radius;
    private final int placeholder;

    public BannerAdvertising(Context context, Banner banner, float radius, int placeholder) {
        this.context = context;
        this.banner = banner;
        this.radius = radius;
        this.placeholder = placeholder;
    }

    /** Fills the banner with the ads and starts it; no ads leave the placeholder image. */
    public void showAdvertisements(List<AdvertisingVo> advertisements) {
        if (banner == null) {
            return;
        }
        if (advertisements == null || advertisements.isEmpty()) {
            banner.setBackgroundResource(placeholder);
            return;
        }
        banner.setAdapter(new BannerAD(advertisements, context, (int) radius)).start();
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(Object data, int position) {
                handleAdClick(context, (AdvertisingVo) data);
            }
        });
    }

    /** Records the click and opens what the ad points at. */
    public static void handleAdClick(Context context, AdvertisingVo ad) {
        if (context == null || ad == null) {
            return;
        }
        KeTangApiClient.getInstance().getApi().recordBannerClick(ad.getId())
                .subscribeOn(Schedulers.io())
                .subscribe(result -> { }, error -> { });
        JpushMessageEntity entity = new JpushMessageEntity();
        entity.setId((long) ad.getId());
        entity.setType(ad.getType());
        entity.setTitle(ad.getTitle());
        entity.setImage(ad.getImage());
        entity.setTypeContent(ad.getTypeContent());
        entity.setTypeContent2(ad.getTypeContent());
        MessageNavigator.handleJpushMessage(context, entity, "banner");
    }

    /** Opens a web page (type 12) in the app's web screen with its title. */
    public static void openWebPage(String id, String url, String originalId, int type, String title) {
        ARouter.getInstance().build("/ssx/web/WebViewActivity")
                .withString("extra_url", url)
                .withString("extra_title", title)
                .navigation();
    }
}
