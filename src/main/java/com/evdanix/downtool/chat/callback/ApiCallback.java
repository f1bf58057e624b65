/*
 * Base Retrofit callback that sorts each reply into one of three subclass hooks. onSuccess gets
 * the body when its code equals ApiResult.CODE_SUCCESS, onBusinessError gets an empty body or any
 * other code, and onError runs when the request itself fails.
 */
package com.evdanix.downtool.chat.callback;

import android.content.Context;

import com.evdanix.downtool.chat.response.ApiResult;
import com.tencent.mars.xlog.Log;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class ApiCallback<T> implements Callback<T> {
    private Context context;

    public ApiCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // Retrofit gives a null body for a non-2xx HTTP reply, so the business-error hook receives
        // null and must cope with it.
        if (response.body() == null) {
            try {
                onBusinessError(null);
            } catch (NullPointerException e) {
            }
            return;
        }
        // T must be an ApiResult type, because the body is cast to one to read its code.
        ApiResult apiResult = (ApiResult) response.body();
        if (apiResult.getCode() != ApiResult.CODE_SUCCESS) {
            this.onBusinessError(apiResult);

        } else {
            this.onSuccess(response.body());
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        Log.e("ApiCallBack", t.toString());
        this.onError();
    }

    public abstract void onSuccess(T t);

    public abstract void onError();

    public abstract void onBusinessError(ApiResult result);
}
