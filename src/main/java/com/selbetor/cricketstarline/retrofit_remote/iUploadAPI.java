package com.selbetor.cricketstarline.retrofit_remote;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * The app's HTTP API. Bodies stay JsonObjects so numbers keep the form the server wrote them in.
 */
public interface iUploadAPI {

    /** The featured matches: an object whose keys each map to one match. */
    @GET("Featured.json")
    Call<JsonObject> Featured();

    /** The home ad: home_ad_link and image_home_ad_link. */
    @GET("Homeads.json")
    Call<JsonObject> Homeads();
}
