/*
 * Receives an API request's result or error, and its issued Call.
 */
package com.example.welcome_banner;

import retrofit2.Call;

public interface ApiCallback<T> {
    void onSuccess(T model);

    void onError(Throwable e);

    void onCall(Call call);
}
