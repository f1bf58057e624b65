/*
 * Loads the clock-in share data for the current SKU and shows it once its cover image has had a
 * chance to load. loadShare sends the request and registers its Disposable with the view. A
 * failure is sorted into no-network, no-info or a generic error, and a null success counts as
 * empty. A non-null share goes to loadCover, which shows it at once if the cover is already in the
 * image pipeline's main disk cache, and otherwise fetches and decodes the image first. A
 * successful or failed cover fetch both end in showing the share, so the image only delays the
 * display.
 */
package com.evdanix.clockin.presenter

import android.graphics.Bitmap
import android.net.Uri
import com.evdanix.clockin.api2.ClockShareApi
import com.evdanix.clockin.api2.ClockShareRepository
import com.evdanix.clockin.entity.ClockShare
import com.evdanix.clockin.view.ClockShareView
import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.evdanix.duiba.base_core.http.HttpUrlUtils
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner2
import com.evdanix.duiba.base_core.kt.ext.HttpApiWrongState
import com.evdanix.duiba.base_core.kt.ext.getHttpApiFailureCause
import com.facebook.common.executors.CallerThreadExecutor
import com.facebook.common.references.CloseableReference
import com.facebook.datasource.DataSource
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory
import com.facebook.imagepipeline.core.ImagePipelineFactory
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber
import com.facebook.imagepipeline.image.CloseableImage
import com.facebook.imagepipeline.request.ImageRequest
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.tencent.mars.xlog.Log
import io.reactivex.disposables.Disposable

class ClockSharePresenter(clockShareActivityView: ClockShareView) {

    private var view: ClockShareView? = clockShareActivityView
    private val model: ClockShareApi = ClockShareRepository()

    fun getView() = view

    fun loadShare() {
        view?.showLoading()
        val skuId = SkuHelper.SKU_ID_CURRENT
        model.requestClockShare(skuId, object : OnHttpResponseListenner2<ClockShare> {
            override fun onSubscribe(disposable: Disposable) {
                getView()?.addDisposable(disposable)
            }

            override fun onFailure(result: ClockShare?, e: Throwable) {
                handleShareFailure(result, e)
            }

            override fun onSuccsess(result: ClockShare?) {
                handleShareSuccess(result)
            }
        })
    }

    private fun handleShareFailure(share: ClockShare?, throwable: Throwable) {
        val httpApiFailureCause = getHttpApiFailureCause(throwable)
        if (httpApiFailureCause == HttpApiWrongState.FAILURE_CAUSE_NO_NET) {
            getView()?.showNetworkError()
        } else if (httpApiFailureCause == HttpApiWrongState.FAILURE_CAUSE_NO_INFO) {
            getView()?.onEmpty()
        } else {
            getView()?.showError()
        }
    }

    private fun handleShareSuccess(share: ClockShare?) {
        if (share == null) {
            getView()?.onEmpty()
        } else {
            loadCover(share)
        }
    }

    private fun loadCover(share: ClockShare?) {
        // The cover path goes through the URL completion helper before parsing, so the same URI
        // feeds both the cache check and the fetch below.
        val uri = Uri.parse(HttpUrlUtils.checkTuUrlIsCompleteAlsoCompletion(share?.cover))
        val imageRequest = ImageRequest.fromUri(uri)
        // cover already cached on disk: show it right away
        imageRequest ?.let {
            // Builds the encoded cache key for this request with no caller context and checks it
            // against the main disk cache.
            val cacheKey = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(it, null)
            if (ImagePipelineFactory.getInstance().getMainFileCache().hasKey(cacheKey)) {
                view?.hideLoading()
                view?.showShareInfo(share)
                return
            }
        }


        // Without a view or activity there is no context, so the fetch below is skipped and the
        // loading indicator stays up.
        val context = view?.getActivity()?.applicationContext

        val request = ImageRequestBuilder.newBuilderWithSource(uri).setProgressiveRenderingEnabled(true).build()

        val controller = Fresco.getImagePipeline()

        context?.let {
            // Callbacks run on the caller thread executor, meaning whatever thread delivers the
            // result, so each handler posts its view updates to the UI thread.
            controller.fetchDecodedImage(request, context).subscribe(object: BaseBitmapDataSubscriber() {
                override fun onFailureImpl(
                    dataSource: DataSource<CloseableReference<CloseableImage>>
                ) {
                    // A failed cover still shows the share info; neither branch uses the decoded
                    // bitmap.
                    Log.d("ClockShareActivity", "onFailureImpl " + Thread.currentThread().name)
                    getView()?.getActivity()?.runOnUiThread {
                        getView()?.hideLoading()
                        getView()?.showShareInfo(share)
                    }
                }

                override fun onNewResultImpl(bitmap: Bitmap?) {
                    Log.d("ClockShareActivity", "onNewResultImpl " + Thread.currentThread().name)
                    getView()?.getActivity()?.runOnUiThread {
                        getView()?.hideLoading()
                        getView()?.showShareInfo(share)
                    }
                }
            }, CallerThreadExecutor.getInstance())
        }

    }

}
