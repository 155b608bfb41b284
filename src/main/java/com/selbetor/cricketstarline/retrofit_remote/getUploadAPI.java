package com.selbetor.cricketstarline.retrofit_remote;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the iUploadAPI clients. Callbacks are delivered on the main thread.
 */
public class getUploadAPI {

    public iUploadAPI getAPIUpload() {
        return new Retrofit.Builder()
                // The one setting for the API's address: the system property api.base.url, else
                // the server on this machine.
                .baseUrl(System.getProperty("api.base.url", "http://127.0.0.1:8089/"))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build()
                .create(iUploadAPI.class);
    }

    public iUploadAPI getAPICustom() {
        return getAPIUpload();
    }
}
