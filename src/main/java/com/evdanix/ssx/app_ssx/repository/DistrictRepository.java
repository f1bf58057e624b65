/*
 * Fetches district data from a remote geocoding API and turns its JSON into DistrictBean trees.
 * loadDistricts builds the province list, and getDistrictByLocation builds a single province →
 * city → district chain for a coordinate. Each method maps the raw ResponseBody inside the
 * observable and then composes an RxSchedulerTransformer onto the stream, so callers receive
 * parsed beans and never raw JSON.
 */
package com.evdanix.ssx.app_ssx.repository;

import android.util.Log;

import com.evdanix.ssx.app_ssx.api.AmapApiClient;
import com.evdanix.ssx.lib_common.rx.RxSchedulerTransformer;
import com.evdanix.ssx.lib_common.ssx.bean.DistrictBean;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONObject;

public class DistrictRepository {

  /**
   * 获取中国各省地址
   */
  public Observable<List<DistrictBean>> loadDistricts() {
    return AmapApiClient.getInstance().getApi()
        .searchDistrict("AMAP_API_KEY_PLACEHOLDER", "100000", "3", "base", "json")
        .map(new Function<ResponseBody, List<DistrictBean>>() {
          @Override
          public List<DistrictBean> apply(ResponseBody responseBody) throws Exception {
            return parseDistricts(responseBody);
          }

          // Reads the body as one string, so the body is consumed here. When the status and
          // infocode checks fail, the empty list is returned, not null.
          public List<DistrictBean> parseDistricts(ResponseBody responseBody) throws Exception {
            String response = responseBody.string();
            List<DistrictBean> districts = new ArrayList<>();
            JSONObject json = new JSONObject(response);
            if (json.optInt("status") == 1 && json.optInt("infocode") == 10000) {
              // 取第一个行政区（国家）下的省级列表
              String districtJson = json.optJSONArray("districts").optJSONObject(0).optString("districts");
              Type districtListType = new TypeToken<List<DistrictBean>>(){}.getType();
              districts = new GsonBuilder().create().fromJson(districtJson, districtListType);
            }
            return districts;
          }
        })
        .compose(new RxSchedulerTransformer<List<DistrictBean>>());
  }

  /**
   * 根据经纬度获取地址信息
   */
  public Observable<DistrictBean> getDistrictByLocation(String longitude, String latitude) {
    return AmapApiClient.getInstance().getApi()
        .reverseGeocode(
            "AMAP_API_KEY_PLACEHOLDER",
            longitude + "," + latitude,
            "base",
            "190102",
            false,
            "1",
            "json")
        .map(new Function<ResponseBody, DistrictBean>() {
          @Override
          public DistrictBean apply(ResponseBody responseBody) throws Exception {
            return parseDistrict(responseBody);
          }

          // Starts from an empty DistrictBean, so a response that fails the status and infocode
          // checks yields a bean with no name, adcode or children rather than null.
          public DistrictBean parseDistrict(ResponseBody responseBody) throws Exception {
            String response = responseBody.string();
            Log.e("amap", "longitude" + response);

            DistrictBean districtBean = new DistrictBean();

            JSONObject json = new JSONObject(response);
            if (json.optInt("status") == 1 && json.optInt("infocode") == 10000) {
              JSONObject jsonRegeocode = json.optJSONObject("regeocode");
              JSONObject jsonAddress = jsonRegeocode.optJSONObject("addressComponent");

              districtBean.name = jsonAddress.optString("province");
              // 省级编码：取区县编码前两位并补 0000
              districtBean.adcode = jsonAddress.optString("adcode", "-1").substring(0, 2);
              if (!"-1".equalsIgnoreCase(districtBean.adcode)) {
                districtBean.adcode = districtBean.adcode + "0000";
              }
              List<DistrictBean> districts = new ArrayList<>();

              DistrictBean city = new DistrictBean();
              city.name = jsonAddress.optString("city");
              // The city node takes its code from "citycode", not "adcode", so it is not in the
              // same code format as the province and district nodes.
              city.adcode = jsonAddress.optString("citycode", "-1");
              List<DistrictBean> cityList = new ArrayList<>();

              DistrictBean area = new DistrictBean();
              area.name = jsonAddress.optString("district");
              // The district node keeps the full adcode, while the province node above keeps only
              // its first two digits plus the zero padding.
              area.adcode = jsonAddress.optString("adcode", "-1");
              cityList.add(area);

              city.districts = cityList;
              districts.add(city);

              districtBean.districts = districts;
            }
            return districtBean;
          }
        })
        .compose(new RxSchedulerTransformer<DistrictBean>());
  }
}
