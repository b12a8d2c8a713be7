/*
 * Builds the Retrofit client on the first call, with Gson conversion and RxJava call adapters,
 * then returns the same ZfwApi every time after that. Because the method is synchronized,
 * concurrent first calls cannot build two clients.
 */
package com.w806937180.jgy.api;

import com.w806937180.jgy.utils.ConstantUtils;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds the one ZfwApi service on the app server (ConstantUtils.BASE_URL).
 */
public class RetrofitUtils {
    private static ZfwApi sZfwApi;

    public static synchronized ZfwApi getInstance() {
        if (sZfwApi == null) {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(ConstantUtils.BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
            sZfwApi = retrofit.create(ZfwApi.class);
        }
        return sZfwApi;
    }
}
