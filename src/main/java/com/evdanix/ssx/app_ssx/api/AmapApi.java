/*
 * Retrofit declarations for two AMap web service queries, district search and reverse geocoding.
 * Each sends every argument as a query parameter and returns the raw ResponseBody, so callers
 * parse the chosen output format themselves; batch goes out as true or false.
 */
package com.evdanix.ssx.app_ssx.api;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface AmapApi {

	@GET("/v3/config/district")
	Observable<ResponseBody> searchDistrict(@Query("key") String key,
											@Query("keywords") String keywords,
											@Query("subdistrict") String subdistrict,
											@Query("extensions") String extensions,
											@Query("output") String output);

	@GET("/v3/geocode/regeo")
	Observable<ResponseBody> reverseGeocode(@Query("key") String key,
											@Query("location") String location,
											@Query("extensions") String extensions,
											@Query("poitype") String poitype,
											@Query("batch") boolean batch,
											@Query("roadlevel") String roadlevel,
											@Query("output") String output);
}
