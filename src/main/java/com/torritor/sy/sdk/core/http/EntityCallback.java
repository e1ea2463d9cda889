/*
 * Retrofit callback base that unwraps the body. Subclasses implement only onResponse(entity), and
 * every other outcome goes to onFailure, which by default logs the request URL and the error.
 */
package com.torritor.sy.sdk.core.http;

import android.util.Log;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 只关心实体的回调：非 2xx、空实体和 onResponse 抛出的异常都交给 onFailure
 */
public abstract class EntityCallback<T> implements Callback<T> {
    public static final String TAG = "sy-http";

    public abstract void onResponse(T entity) throws Exception;

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        try {
            // A non-2xx code or an empty body becomes an exception; status 404 gives a message
            // starting "http 404".
            if (!response.isSuccessful() || response.body() == null) {
                throw new IllegalStateException("http " + response.code() + " " + response.message());
            }
            onResponse(response.body());
        } catch (Throwable e) {
            // Errors thrown by the subclass handler take the same failure path as network errors.
            onFailure(call, e);
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        Log.e(TAG, "onFailure: " + call.request().url(), t);
    }
}
