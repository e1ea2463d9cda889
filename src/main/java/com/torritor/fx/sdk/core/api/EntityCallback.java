package com.torritor.fx.sdk.core.api;

import android.util.Log;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Hands a 2xx body to onResponse(call, body); a non-2xx answer or anything the body handler
 * throws goes to onFailure.
 */
public abstract class EntityCallback<T> implements Callback<T> {
    private static final String TAG = "sy-fx-api";

    public abstract void onResponse(Call<T> call, T body) throws Exception;

    @Override
    public final void onResponse(Call<T> call, Response<T> response) {
        try {
            if (!response.isSuccessful()) {
                throw new HttpException(response);
            }
            onResponse(call, response.body());
        } catch (Throwable t) {
            onFailure(call, t);
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        Log.e(TAG, "onFailure: " + call.request().url(), t);
    }
}
