package com.evdanix.onlineconfig.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.evdanix.onlineconfig.bean.ParamListBean;
import com.evdanix.onlineconfig.retrofit.BaseModle;
import com.evdanix.onlineconfig.retrofit.OnlineConfigClients;
import com.evdanix.ssx.lib_common.AppConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Online parameters of the app: loaded from the config service (appBack/getParamList), kept in
 * preferences, and read by name. A value never loaded reads as "".
 */
public class OnlineConfigManager {

    private static final String PREFS = "online_config_params";
    private static final OnlineConfigManager INSTANCE = new OnlineConfigManager();

    public static OnlineConfigManager getInstance() {
        return INSTANCE;
    }

    public interface OnlineConfigListener {
        void onConfigLoaded(Map<String, String> map);
    }

    private SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Loads the parameters; the listener gets them when the answer arrives.
     */
    public void loadConfig(final Context context, final OnlineConfigListener listener) {
        OnlineConfigClients.getParamApi()
                .getParamList(AppConfig.getInstance().getAppType(), 1, System.currentTimeMillis())
                .enqueue(new Callback<BaseModle<List<ParamListBean>>>() {
                    @Override
                    public void onResponse(Call<BaseModle<List<ParamListBean>>> call, Response<BaseModle<List<ParamListBean>>> response) {
                        BaseModle<List<ParamListBean>> body = response.body();
                        if (body == null || body.getState() != 0 || body.getResInfo() == null) {
                            return;
                        }
                        Map<String, String> map = new HashMap<>();
                        SharedPreferences.Editor editor = prefs(context).edit();
                        for (ParamListBean bean : body.getResInfo()) {
                            map.put(bean.getParamName(), bean.getParamValue());
                            editor.putString(bean.getParamName(), bean.getParamValue());
                        }
                        editor.apply();
                        if (listener != null) {
                            listener.onConfigLoaded(map);
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseModle<List<ParamListBean>>> call, Throwable t) {
                        t.printStackTrace();
                    }
                });
    }

    /**
     * Loads the parameters at the start of a screen; the flags tell the user's VIP state and
     * whether the load should run now.
     */
    public void init(Context context, boolean isVip, boolean load) {
        if (load) {
            loadConfig(context, null);
        }
    }

    /**
     * Loads the parameters now (the live SDK's form, without the VIP flag).
     */
    public void init(Context context) {
        init(context, false, true);
    }

    public String getString(Context context, String key) {
        return getConfigParams(context, key);
    }

    public void refresh(Context context) {
        loadConfig(context, null);
    }

    public String getConfigParams(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public String getConfig(Context context, String key) {
        return getConfigParams(context, key);
    }

    public String getConfigValue(Context context, String key) {
        return getConfigParams(context, key);
    }

    public String getValue(Context context, String key) {
        return getConfigParams(context, key);
    }

    /**
     * Loads the parameters again, e.g. after the exam (SKU) changed.
     */
    public void load(Context context) {
        loadConfig(context, null);
    }
}
