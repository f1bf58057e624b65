/*
 * Wraps Fresco setup and image loading into a SimpleDraweeView. It builds URIs from resource ids
 * or URL strings, initializes Fresco, and loads images with a hierarchy that carries the
 * placeholder, failure image, rounding and scale type. The shorter loadNetImageByWH forwards to
 * the longer one with no low-resolution URI and no listener. The longer one turns MATCH_PARENT
 * sizes into pixels from the screen size minus the margins that getSimpleDraweeViewMargin reads,
 * then sizes the decode request. initialize must have run before any load, since the controller
 * builder comes from Fresco.
 */
package com.evdanix.duiba.base_core.api.fresco

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TableLayout
import com.evdanix.library.util.DensityUtil2
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.ControllerListener
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.image.ImageInfo
import com.facebook.imagepipeline.request.ImageRequest
import com.facebook.imagepipeline.request.ImageRequestBuilder

object FrescoApi : IFrescoApi {

    override fun getUriByRes(res: Int): Uri {
        return Uri.parse("res:///$res")
    }

    override fun getUriByNetUrl(url: String): Uri {
        return Uri.parse(url)
    }

    override fun initialize(context: Context) {
        Fresco.initialize(context)
    }

    override fun setImageURI(simpleDraweeView: SimpleDraweeView, uri: Uri) {
        // The null second argument passes no caller context to Fresco.
        simpleDraweeView.setImageURI(uri, null)
    }

    fun loadNetImageByWH(
        context: Context?,
        simpleDraweeView: SimpleDraweeView,
        uri: Uri,
        reqWidth: Int?,
        reqHeight: Int?,
        placeholderImage: Drawable?,
        failureImage: Drawable?,
        roundAsCircle: Boolean,
        roundRadius: Int,
        roundingStrokeWidth: Int,
        roundingStrokeColor: Int,
        scaleType: ScalingUtils.ScaleType
    ) {
        // Null low-resolution URI and null listener: only the main request is made and no load
        // events are reported.
        loadNetImageByWH(
            context,
            simpleDraweeView,
            uri,
            null,
            reqWidth,
            reqHeight,
            placeholderImage,
            failureImage,
            roundAsCircle,
            roundRadius,
            roundingStrokeWidth,
            roundingStrokeColor,
            scaleType,
            null
        )
    }

    fun loadNetImageByWH(
        context: Context?,
        simpleDraweeView: SimpleDraweeView,
        uri: Uri,
        lowResUri: Uri?,
        reqWidth: Int?,
        reqHeight: Int?,
        placeholderImage: Drawable?,
        failureImage: Drawable?,
        roundAsCircle: Boolean,
        roundRadius: Int,
        roundingStrokeWidth: Int,
        roundingStrokeColor: Int,
        scaleType: ScalingUtils.ScaleType,
        controllerListener: ControllerListener<ImageInfo>?
    ) {
        // Both sizes WRAP_CONTENT means nothing is set, so the view keeps its current hierarchy
        // and image.
        if ((reqWidth == WRAP_CONTENT) && (reqHeight == WRAP_CONTENT)) {
            return
        }
        var width = reqWidth
        var height = reqHeight
        // Example: screen width 1080 with left and right margins of 16 each gives width 1048;
        // indices 0 and 2 of the margin array are left and right.
        if (reqWidth == MATCH_PARENT) {
            val margin = getSimpleDraweeViewMargin(simpleDraweeView.layoutParams)
            width = DensityUtil2.getScreenWidth(context) - margin[0] - margin[2]
        }
        if (reqHeight == MATCH_PARENT) {
            val margin = getSimpleDraweeViewMargin(simpleDraweeView.layoutParams)
            // Indices 1 and 3 are top and bottom, so the height is the screen height minus the
            // vertical margins.
            height = DensityUtil2.getScreenHeight(context) - margin[1] - margin[3]
        }

        // Border, circle and corner radius are all set on every call; a stroke width of 0 draws no
        // border.
        val roundingParams = RoundingParams()
        roundingParams.setBorder(roundingStrokeColor, roundingStrokeWidth.toFloat())
        roundingParams.setRoundAsCircle(roundAsCircle)
        roundingParams.setCornersRadius(roundRadius.toFloat())

        // The hierarchy is built from the context's resources, so context must be non-null here;
        // images fade in over 100 ms.
        val hierarchy =
            GenericDraweeHierarchyBuilder(context!!.resources).setFadeDuration(100)
                .setPlaceholderImage(placeholderImage)
                .setFailureImage(failureImage)
                .setRoundingParams(roundingParams)
                .setActualImageScaleType(scaleType).build()

        val controller = Fresco.newDraweeControllerBuilder()
        val request: ImageRequest?
        if (width == 0 || height == 0) {
            request = ImageRequest.fromUri(uri)
        } else {
            request = ImageRequestBuilder.newBuilderWithSource(uri)
                .setResizeOptions(
                    ResizeOptions(
                        width!!,
                        height!!
                    )
                ) //重设大小
                .build()
        }
        // A null lowResUri gives no low-resolution request, so none is set.
        ImageRequest.fromUri(lowResUri)?.let { controller.setLowResImageRequest(it) }
        controller.setImageRequest(request)
        // Passing the view's current controller lets the builder reuse it rather than start from
        // nothing.
        controller.setOldController(simpleDraweeView.controller)
        controller.setControllerListener(controllerListener)
        // The hierarchy is set before the controller, so the new placeholder and rounding are in
        // place when the request starts.
        simpleDraweeView.hierarchy = hierarchy
        simpleDraweeView.controller = controller.build()
    }

    /**
     * 获取ImageView的margin
     *
     * @param layoutParams
     * LayoutParams
     * @return int[]
     * {left,top,right,bottom}
     */
    fun getSimpleDraweeViewMargin(layoutParams: ViewGroup.LayoutParams?): IntArray {
        // Filled in the order left, top, right, bottom, which is the order loadNetImageByWH reads
        // it in.
        val margin = IntArray(4)
        // A view not yet attached to a layout can have null params, which gives all zeros.
        if (layoutParams == null) {
            margin[0] = 0
            margin[1] = 0
            margin[2] = 0
            margin[3] = 0
        } else if (layoutParams is LinearLayout.LayoutParams) {
            margin[0] = layoutParams.leftMargin
            margin[1] = layoutParams.topMargin
            margin[2] = layoutParams.rightMargin
            margin[3] = layoutParams.bottomMargin
        } else if (layoutParams is RelativeLayout.LayoutParams) {
            margin[0] = layoutParams.leftMargin
            margin[1] = layoutParams.topMargin
            margin[2] = layoutParams.rightMargin
            margin[3] = layoutParams.bottomMargin
        } else if (layoutParams is FrameLayout.LayoutParams) {
            margin[0] = layoutParams.leftMargin
            margin[1] = layoutParams.topMargin
            margin[2] = layoutParams.rightMargin
            margin[3] = layoutParams.bottomMargin
        } else if (layoutParams is TableLayout.LayoutParams) {
            margin[0] = layoutParams.leftMargin
            margin[1] = layoutParams.topMargin
            margin[2] = layoutParams.rightMargin
            margin[3] = layoutParams.bottomMargin
        } else {
            // Any params type not listed above yields zero margins, even if it carries margins.
            margin[0] = 0
            margin[1] = 0
            margin[2] = 0
            margin[3] = 0
        }
        return margin
    }
}
