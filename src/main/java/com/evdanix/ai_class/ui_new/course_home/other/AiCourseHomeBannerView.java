/*
 * Shows a banner of images on top of BaseBanner, which holds the entity list and calls back for
 * the switch interval, the item views and the indicator. The interval comes from the online
 * config, and each item view is a SimpleDraweeView that loads its entity's image through Fresco
 * and ImageLoader. No indicator is drawn.
 */
package com.evdanix.ai_class.ui_new.course_home.other;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.evdanix.onlineconfig.core.OnlineConfigManager;
import com.evdanix.tool_core.entity.BannerEntity;
import com.evdanix.tool_core.helper.ImageLoader;
import com.evdanix.tool_core.utils.UrlUtils;
import com.evdanix.tool_core.view.BaseBanner;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.tencent.mars.xlog.Log;

public class AiCourseHomeBannerView extends BaseBanner<BannerEntity> {
    /**
     * Context given to the constructor, used to build each item view.
     */
    private Context context;

    public AiCourseHomeBannerView(Context context) {
        this(context, null);
    }

    public AiCourseHomeBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AiCourseHomeBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @Override
    public long getInterval() {
        // The config value is read as whole seconds and turned into milliseconds, e.g. "3" gives
        // 3000.
        String runtime = OnlineConfigManager.getInstance().getConfigValue(getContext(), "banner_3.0_runtime");
        int show_time = 0;
        try {
            show_time = Integer.valueOf(runtime) * 1000;
        } catch (Exception e) {
            Log.d("LG", "轮播图的展示时间格式不正确" + runtime);
            show_time = 4000;
        }
        Log.d("LG", "banner的在线时间是" + show_time + "----" + runtime);
        // A configured 0 is also replaced by 4000 ms.
        if (show_time == 0) {
            show_time = 4000;
        }
        return show_time;
    }

    @Override
    public View onCreateItemView(int position) {
        // Returns null when the list is null or position is past its last index, e.g. position 3
        // with 3 entries.
        if (list != null && list.size() - 1 >= position) {
            SimpleDraweeView draweeView = new SimpleDraweeView(context);
            draweeView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Resize options are set only when the view already reports a positive width and
            // height; otherwise none are passed to the request.
            draweeView.measure(0, 0);
            ImageRequest imageRequest = null;
            // If building the request throws, imageRequest stays null and the controller is still
            // built, just without a request.
            try {
                imageRequest = ImageRequestBuilder
                        .newBuilderWithSource(Uri.parse(UrlUtils.buildUrl(list.get(position).getImage())))
                        .setResizeOptions(draweeView.getWidth() > 0 && draweeView.getHeight() > 0
                                ? new ResizeOptions(draweeView.getWidth(), draweeView.getHeight()) : null)
                        .build();
            } catch (Exception e) {

            }

            // Reuses the view's previous controller, if any, and attaches the request.
            AbstractDraweeController controller = ((PipelineDraweeControllerBuilder) Fresco.newDraweeControllerBuilder()
                    .setOldController(draweeView.getController()))
                    .setImageRequest(imageRequest)
                    .build();
            draweeView.setController(controller);
            // ImageLoader then sets the same built URL as the source, unless the entity reports
            // itself empty.
            if (!list.get(position).isEmpty()) {
                ImageLoader.setImageSource(draweeView, UrlUtils.buildUrl(list.get(position).getImage()));
            }
            return draweeView;
        }
        return null;
    }

    @Override
    public float getPageScale() {
        return 0.5f;
    }



    @Override
    public View onCreateIndicator() {
        return null;
    }

    @Override
    public void setCurrentIndicator(int position) {

    }


}
