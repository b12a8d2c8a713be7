// Stand-in for Novate (not served): Retrofit services with the RxJava adapter, results delivered on the main thread.
package com.tamic.novate;

import android.content.Context;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class Novate {
    private final Builder mBuilder;

    private Novate(Builder builder) {
        mBuilder = builder;
    }

    /** Builds the service on the builder's base URL as it is now. */
    public <T> T create(Class<T> service) {
        return new Retrofit.Builder()
                .baseUrl(mBuilder.mBaseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(service);
    }

    /** Runs the request on the io scheduler and hands the result to the subscriber on the main thread. */
    public <T> Subscription call(Observable<T> observable, BaseSubscriber<T> subscriber) {
        return observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    public static class Builder {
        private String mBaseUrl;

        public Builder(Context context) {
        }

        /** May change after build(): later create() calls use the new base. */
        public Builder baseUrl(String baseUrl) {
            mBaseUrl = baseUrl;
            return this;
        }

        public Novate build() {
            return new Novate(this);
        }
    }
}
