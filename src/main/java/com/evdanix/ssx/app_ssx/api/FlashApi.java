package com.evdanix.ssx.app_ssx.api;

import com.evdanix.ssx.lib_common.ssx.bean.FlashBean;
import com.evdanix.ssx.lib_common.ssx.bean.FlashHttpResult;
import com.evdanix.ssx.lib_common.ssx.bean.NotifyBookBean;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Description: 秒杀 预约开课 相关接口
 * <p>
 */

public interface FlashApi {
	/**
	 * 秒杀
	 */
	@GET("/resource/exposureBook")
	Observable<FlashHttpResult<FlashBean>> getExposureBook(@Query("sku") int sku);

	/**
	 * 预约开课
	 */
	@GET("/resource/findPushBooks")
	Observable<FlashHttpResult<List<NotifyBookBean>>> findPushBooks(@Query("sku") int sku,
																	@Query("userId") int userId);
}
