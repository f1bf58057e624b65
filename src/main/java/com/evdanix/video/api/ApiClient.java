/*
 * Builds and caches Retrofit proxies of the one ApiService interface, one proxy per backend host,
 * each on its own OkHttp client with a request-signing interceptor and a log interceptor. A getter
 * reads its base URL on every call, from preferences or from a host chosen by the environment
 * code, but only uses it when its cached proxy is null, so a later preference change has no effect
 * until that field is cleared. getApiService, getVideoService, getKetangService and getTuService
 * also overwrite the shared retrofit field, while getRuhangService and getConfigService leave it
 * alone. Any exception during building is caught, leaving the field as it was, so a getter can
 * return null.
 */
package com.evdanix.video.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.evdanix.config.AppConfig;
import com.evdanix.signature.RequestInspector;
import com.evdanix.signature.RequestLogInspector;
import com.evdanix.video.bean.BaseModle;
import com.evdanix.video.bean.BookCommodityBean;
import com.evdanix.video.bean.ConsultBean;
import com.evdanix.video.bean.NavigatEntity;
import com.evdanix.video.bean.NormalShareInfo;
import com.evdanix.video.bean.ShareInfo;
import com.evdanix.videotransfer.entity.UploadBean;
import com.evdanix.video.bean.Video;
import com.evdanix.video.bean.VideoUrlBean;
import com.evdanix.video.config.VideoConfig;
import com.evdanix.video.utils.PreferenceUtils;
import com.evdanix.videotransfer.entity.DuiaSmallVideoBean;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.reactivex.Flowable;
import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * http请求客户端,底层使用okhttp
 *
 */
public class ApiClient {
	/**
	 * Holds whichever Retrofit instance getApiService, getVideoService, getKetangService or
	 * getTuService built last; each of them also checks its own service field, so a non-null value
	 * here never stops another service from being built.
	 */
	public static Retrofit retrofit;
	public static ApiService apiService;
	public static ApiService secondaryService;
	public static ApiService configService;
	public static ApiService ruhangService;
	public static ApiService tuService;
	public static ApiService videoService;
	public static ApiService ketangService;
	public static ApiService apiDuiaService;
	public static ApiService defaultService;
	/**
	 * Filled lazily by getSignInspector and then shared by every client that calls it; the local
	 * variables named signInspector inside the getters are separate objects.
	 */
	public static RequestInspector signInspector;

	// 支付宝回调地址，按环境区分
	public static String getAlipayNotifyUrl() {
		String url;
		// Environment 1 and 2 each map to their own pay host, and any other value falls to the
		// test host; the same notify path is appended in every case.
		if (VideoConfig.environment == 1) {
			url = "http://pay.school.example/"+"alipayApp/appNotify";
		}else if(VideoConfig.environment == 2) {
			url = "http://pay.rd.school.example/"+"alipayApp/appNotify";
		} else {
			url = "http://pay.test.school.example/"+"alipayApp/appNotify";
		}
		return url;
	}

	/**
	 * Builds the inspector on the first call only, from a map of key names to the request
	 * parameter names used for token, signature, platform and app version, plus the fixed secret;
	 * later calls return that same instance.
	 */
	public static RequestInspector getSignInspector() {
		if (signInspector == null) {
			HashMap<String, String> extra = new HashMap<>();
			extra.put( "KEY_TOKEN", "signtoken" );
			extra.put( "KEY_SIGN", "signature" );
			extra.put( "KEY_PLATFORM", "platform" );
			extra.put( "KEY_APP_VERSION", "appVersion" );
			signInspector = new RequestInspector( extra, "YOUR_SIGN_SECRET" );
		}
		return signInspector;
	}

	/**
	 * The base URL comes from the api_duia_url preference, else from the test or production API
	 * host depending on whether the environment code is 127474.
	 */
	public static ApiService getApiService(Context context){
		String url = PreferenceUtils.getString( context, "api_duia_url", AppConfig.getEnvironment() == 127474 ? "http://api.test.school.example/" : "https://api.school.example/" );
		// Builds again when either the shared retrofit or apiDuiaService is null; once both are
		// set, the cached proxy is returned as it is.
		if(retrofit  == null || apiDuiaService == null){
			try {
				// 增加签名
				RequestInspector signInspector = new RequestInspector();
				if (!TextUtils.isEmpty( PreferenceUtils.getString( context, "signkey", "" ) )) {
					HashMap<String, String> extra = new HashMap<>();
					extra.put( "KEY_TOKEN", "signtoken" );
					extra.put( "KEY_SIGN", "signature" );
					extra.put( "KEY_PLATFORM", "platform" );
					extra.put( "KEY_APP_VERSION", "appVersion" );
					String key = PreferenceUtils.getString( context, "signkey", "" );
					signInspector = new RequestInspector( extra, key );
				}

				Gson gson = new GsonBuilder()
						.create();

				// OkHttp runs interceptors in the order they are added, so the log interceptor
				// sees the request as the signing interceptor passes it on.
				OkHttpClient client = new OkHttpClient.Builder()
						.addInterceptor(signInspector)
						.addInterceptor(createLoggingInterceptor())
						.build();
				retrofit = new Retrofit.Builder()
						.baseUrl(url)
						.client(client)
						.addConverterFactory(GsonConverterFactory.create(gson))
						.addCallAdapterFactory(RxJava2CallAdapterFactory.create()) //rxjava2
						.build();
				apiDuiaService = retrofit.create(ApiService.class);
			} catch (Exception ex) {
			}
		}
		return apiDuiaService;
	}

	/**
	 * 视频类API
	 */
	public static  ApiService getVideoService(Context context)
	{
		// Follows the same lazy pattern as getApiService, against the classroom host from
		// api_duia_video_url, with a no-argument inspector and no stored key.
		String url = PreferenceUtils.getString( context, "api_duia_video_url",  AppConfig.getEnvironment() == 127474 ? "http://classroom.api.test.school.example/" : "https://classroom.api.school.example/" );
		if(retrofit == null || videoService == null) {
			try {
				Gson gson = new GsonBuilder()
						.create();

				// 增加签名
				RequestInspector signInspector = new RequestInspector();

				OkHttpClient client = new OkHttpClient.Builder()
						.addInterceptor(signInspector)
						.addInterceptor(createLoggingInterceptor())
						.build();
				retrofit = new Retrofit.Builder()
						.baseUrl(url)
						.client(client)
						.addConverterFactory( GsonConverterFactory.create(gson))
						.addCallAdapterFactory(RxJava2CallAdapterFactory.create()) //rxjava2
						.build();
				videoService = retrofit.create(ApiService.class);
			} catch (Exception ex) {
			}

		}
		return videoService;
	}

	/**
	 * 课堂类API
	 */
	public static  ApiService getKetangService(Context context)
	{
		// The production host is the default; codes 127474 and 193010 switch to their own hosts,
		// 258546 restates the default, and any other code keeps it. No preference is read here.
		String url = "https://classroom.api.school.example/";
		switch(AppConfig.getEnvironment()) {
			case 127474:
				url = "http://classroom.api.test.school.example/";
				break;

			case 193010:
				url = "http://classroom.api.rd.school.example/";
				break;

			case 258546:
				url = "https://classroom.api.school.example/";
				break;
		}
		if(retrofit == null || ketangService == null) {
			try {
				Gson gson = new GsonBuilder()
						.create();


				// Uses the shared inspector from getSignInspector, so this client signs with the
				// fixed secret.
				OkHttpClient client = new OkHttpClient.Builder()
						.addInterceptor( getSignInspector())
						.addInterceptor(createLoggingInterceptor())
						.build();
				retrofit = new Retrofit.Builder()
						.baseUrl(url)
						.client(client)
						.addConverterFactory( GsonConverterFactory.create(gson))
						.addCallAdapterFactory(RxJava2CallAdapterFactory.create()) //rxjava2
						.build();
				ketangService = retrofit.create(ApiService.class);
			} catch (Exception ex) {
			}

		}
		return ketangService;
	}

	public static ApiService getTuService(Context context)
	{
		// Reads api_tu_url and falls back to the tu host; unlike the other getters, a build
		// failure here is logged with its stack trace.
		String url = PreferenceUtils.getString( context, "api_tu_url",  "http://tu.school.example");

		// Only tuService is checked, so the state of the shared retrofit does not matter here,
		// though the build below still overwrites it.
		if(tuService == null || tuService == null) {
			try {
				Gson gson = new GsonBuilder()
						.create();

				RequestInspector signInspector = new RequestInspector();

				OkHttpClient client = new OkHttpClient.Builder()
						.addInterceptor(signInspector)
						.addInterceptor(createLoggingInterceptor())
						.build();
				retrofit = new Retrofit.Builder()
						.baseUrl(url)
						.client(client)
						.addConverterFactory( GsonConverterFactory.create(gson))
						.addCallAdapterFactory(RxJava2CallAdapterFactory.create()) //rxjava2
						.build();
				tuService = retrofit.create(ApiService.class);
			} catch (Exception ex) {
				Log.e("HttpServer", "erro msg:"+ex.toString());
				ex.printStackTrace();
			}

		}
		return tuService;
	}

	public static  ApiService getRuhangService(Context context)
	{
		String url = PreferenceUtils.getString( context, "api_ruhang_url",  "https://api.school.example/");

		if(ruhangService == null || ruhangService == null) {
			try {
				Gson gson = new GsonBuilder()
						.create();

				RequestLogInspector logInspector = new RequestLogInspector();

				// RequestLogInspector runs first, then a no-argument RequestInspector, then the
				// log interceptor; only the proxy is kept, not the Retrofit instance.
				OkHttpClient client = new OkHttpClient.Builder()
						.addInterceptor(logInspector)
						.addInterceptor(new RequestInspector())
						.addInterceptor( createLoggingInterceptor())
						.build();

				ruhangService = new Retrofit.Builder()
						.baseUrl(url)
						.client(client)
						.addConverterFactory( GsonConverterFactory.create(gson))
						.addCallAdapterFactory(RxJava2CallAdapterFactory.create()) //rxjava2
						.build()
						.create(ApiService.class);

			} catch (Exception ex) {
			}

		}
		return ruhangService;
	}

	public static  ApiService getConfigService(Context context)
	{
		// Signs with its own RequestInspector, which holds the same parameter-name map and fixed
		// secret as getSignInspector but is a separate instance; it is guarded only by
		// configService, so the URL read on the first successful build wins.
		String url = PreferenceUtils.getString( context, "api_config_url",  AppConfig.getEnvironment() == 127474 ? "http://api.test.school.example/" : "https://api.school.example/");

		if(configService == null) {
			try {
				HashMap<String, String> extra = new HashMap<>();
				extra.put( "KEY_TOKEN", "signtoken" );
				extra.put( "KEY_SIGN", "signature" );
				extra.put( "KEY_PLATFORM", "platform" );
				extra.put( "KEY_APP_VERSION", "appVersion" );

				Gson gson = new GsonBuilder()
						.create();

				OkHttpClient client = new OkHttpClient.Builder()
						.addInterceptor(new RequestInspector(extra, "YOUR_SIGN_SECRET"))
						.addInterceptor(createLoggingInterceptor())
						.build();
				configService = new Retrofit.Builder()
						.baseUrl(url)
						.client(client)
						.addConverterFactory( GsonConverterFactory.create(gson))
						.addCallAdapterFactory(RxJava2CallAdapterFactory.create()) //rxjava2
						.build()
						.create(ApiService.class);
			} catch (Exception ex) {
			}

		}
		return configService;
	}

	/**
	 * A new interceptor is made for each client. At HEADERS level (test and rd environments only),
	 * request and response lines and headers are written to the log, and bodies are not read into
	 * memory, so a streamed download is not buffered whole.
	 */
	public static HttpLoggingInterceptor createLoggingInterceptor()
	{
		// Each log line goes to the Android log at info level under the Qbank_Http tag.
		HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
			@Override
			public void log(String message) {
				Log.i("Qbank_Http", message);
			}
		});
		// Codes 127474 and 193010 get HEADERS; any other code gets NONE, so nothing is logged.
		loggingInterceptor.setLevel(AppConfig.getEnvironment() == 127474 || AppConfig.getEnvironment() == 193010
				? HttpLoggingInterceptor.Level.HEADERS : HttpLoggingInterceptor.Level.NONE);
		return loggingInterceptor;
	}

	/**
	 * Every getter creates a proxy of this one interface, so every method exists on every service;
	 * a relative path such as getCourseConfigs resolves against whatever base URL that service was
	 * built with.
	 */
	public interface ApiService
	{
		/**
		 * 默认情况下文件流不会下载，需要开发者添加@Streaming注解才会以文件流返回
		 * 直接返回Response对象，需要根据情况自行处理，不进行序列化操作
		 */
		@Streaming
		@GET
		Flowable<ResponseBody> downloadFile(@Url String url);

		@FormUrlEncoded
		@POST("getCourseConfigs")
		Observable<BaseModle<List<NavigatEntity>>> getCourseConfigs(@Field("appType") int appType, @Field("skuId") int skuId);

		@FormUrlEncoded
		@POST("video/collectFeedBack")
		Observable<BaseModle> collectFeedBack(@Field("appType") int appType, @Field("skuId") int skuId, @Field("courseId") int videoId,
											  @Field("userId") int userId, @Field("classify") int classify, @Field("type") int fbtypeid,
											  @Field("content") String content, @Field("platform") int platform, @Field("version") String version,
											  @Field("modelNo") String modelNo, @Field("system") String system, @Field("mobile") String mobile);


		@FormUrlEncoded
		@POST("getCourseLectures")
		Observable<BaseModle<Video>> getCourseLectures(@Field("courseId")int courseId);

		@FormUrlEncoded
		@POST("course/play")
		Observable<BaseModle<Video>> getCoursePlay(@Field("courseId")int videoId);

		/**
		 * lectureId is sent as a long while courseId is an int; darkParam is sent as videofrom.
		 */
		@FormUrlEncoded
		@POST("video/getVideoUrl")
		Observable<BaseModle<List<VideoUrlBean>>> getVideoUrl(
				@Field(value = "courseId") int courseId,
				@Field(value = "lectureId") long lectureId,
				@Field(value = "videoLine") int videoLine,
				@Field(value = "videoType") int videotype,
				@Field(value = "videofrom") int darkParam);

		@FormUrlEncoded
		@POST("commitZixun")
		Observable<BaseModle> commitZixun(@Field("courseId") int courseId);

		@FormUrlEncoded
		@POST("getZixunCount")
		Observable<BaseModle<ConsultBean>> getZixunCount(@Field("courseId") int courseId);

		@FormUrlEncoded
		@POST("area/startUpArea")
		Observable<BaseModle<String>> startUpArea(
				@Field(value = "userId") long userId,
				@Field(value = "areaId") int areaId);


		@FormUrlEncoded
		@POST("appShare/findForceShareList")
		Observable<BaseModle<ShareInfo>> findForceShareList(
				@Field(value = "appType") int appType,
				@Field(value = "shareTypeId") int shareTypeId);

		/**
		 * The String passed in the parameter named appType is sent as courseIds.
		 */
		@FormUrlEncoded
		@POST("app/down/video/history")
		Observable<BaseModle<List<UploadBean>>> downloadVideoHistory(
				@Field(value = "courseIds") String appType,
				@Field(value = "userId") int userId,
				@Field(value = "synchronousTime") long synchronousTime,
				@Field(value = "type") int type);

		@FormUrlEncoded
		@POST("app/upload/video/history")
		Observable<BaseModle<Object>> uploadTakingHistory(@Field(value="userId") int userId, @Field(value="userTakings") String userTakings);

		@FormUrlEncoded
		@POST("appShare/findCommonShareList")
		Observable<BaseModle<NormalShareInfo>> findCommonShareList(@Field(value="appType") int appType,@Field(value = "shareTypeId") int shareTypeId);


		@FormUrlEncoded
		@POST("commodity/getBookCommodityList")
		Observable<BaseModle<BookCommodityBean>> getBookCommodityList(@Field(value="skuId") int skuId);

		@FormUrlEncoded
		@POST("downloadTakingHistory")
		Observable<BaseModle<List<UploadBean>>> getTakingHistory(
				@Field(value = "userId") int appType,
				@Field(value = "synchronousTime") long courseIds,
				@Field(value = "appType") int type
		);

		/**
		 * darkParam is sent as platform.
		 */
		@FormUrlEncoded
		@POST("uploadVideoHistory")
		Observable<BaseModle<Object>> uploadVideoHistory(
				@Field(value = "userId") int userId,
				@Field(value = "userTakings") String userTakings,
				@Field(value = "channel") String channel,
				@Field(value = "step") int step,
				@Field(value = "appVersion") String appVersion,
				@Field(value = "platform") int darkParam);
		/**
		 * videoId is sent as a String here, unlike the int ids used by the other endpoints.
		 */
		@FormUrlEncoded
		@POST("smaliVideo/getVideIdUrl")
		Observable<BaseModle<List<DuiaSmallVideoBean>>> getVideoIdUrls(
				@Field(value = "videoLine") int videoLine,
				@Field(value = "videoType") int videoType,
				@Field(value = "videoId") String videoId);
	}
}
