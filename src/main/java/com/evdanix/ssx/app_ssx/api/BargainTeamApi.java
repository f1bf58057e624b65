/*
 * Retrofit declaration that posts userId and activityId as form fields and receives a Boolean team
 * status wrapped in OrderBaseModel.
 */
package com.evdanix.ssx.app_ssx.api;

import com.android.duia.flash.model.OrderBaseModel;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface BargainTeamApi {
	@FormUrlEncoded
	@POST("mpBargainTeam/getTeamStatue")
	Observable<OrderBaseModel<Boolean>> getTeamStatus(@Field("userId") long userId,@Field("activityId") int activityId);
}
