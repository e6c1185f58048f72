/*
 * Declares the backend endpoints for Retrofit, and each method returns a Call that the caller
 * enqueues. Most endpoints add the API header and take the user id and session token as the user
 * and token headers. A type header chooses the action on scripts that several methods share, such
 * as order.php and promo.php. The string constants are header lines in "Name: value" form for use
 * in @Headers.
 */
package com.elvezo.atlas.app;

import com.elvezo.atlas.SQLite.order.TbOrder;
import com.elvezo.atlas.model.Info;
import com.elvezo.atlas.model.Promo;
import com.elvezo.atlas.model.ResponModel;
import com.elvezo.atlas.model.User;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface ApiService {
    String AGENT = "User-Agent: Markeet";
    String CACHE = "Cache-Control: max-age=0";
    String API = "apikey:YOUR_API_KEY";

    //for order
    String TOKEN = "token:YOUR_TOKEN";
    String TYPE = "type:order";
    String USER = "user:1";

    @Headers({API})
    @POST("login.php")
    Call<ResponModel> login(@Body User mUser);

    @Headers({API})
    @POST("register.php")
    Call<ResponModel> register(@Body User mUser);

    /**
     * This is a multipart upload, so the file travels as a single part rather than as a request
     * body.
     */
    @Multipart
    @Headers({API})
    @POST("upload_ava.php")
    Call<ResponModel> uploadProfile(@Header("user") String user, @Header("token") String token, @Part MultipartBody.Part fileUpload);


    @Headers({API})
    @POST("profile.php")
    Call<ResponModel> updateUser(@Header("user") String user, @Header("token") String token, @Body User mUser);


    @Headers({API})
    @POST("order.php")
    Call<ResponModel> order(@Header("user") String user, @Header("token") String token, @Header("type") String type, @Body TbOrder order);

    /**
     * Uses the same script and headers as the order call above but sends no body, so only the type
     * header tells the server what to do.
     */
    @Headers({API})
    @POST("order.php")
    Call<ResponModel> order(@Header("user") String user, @Header("token") String token, @Header("type") String type);


    /**
     * Sends the key as an api query parameter instead of a header.
     */
    @GET("order.php")
    Call<ResponModel> getAbout(@Query("api") String api);


    @Headers({API})
    @POST("slider.php")
    Call<ResponModel> getSlider(@Header("user") String user, @Header("token") String token, @Header("type") String type);



    @Headers({API})
    @POST("promo.php")
    Call<ResponModel> getPromo(@Header("user") String user, @Header("token") String token, @Header("type") String type);


    @GET("information.php")
    @Headers({API})
    Call<Info> getInfo(@Header("user") String user, @Header("token") String token);


    /**
     * Shares promo.php with getPromo; the redeem dialog passes "redeem" as the type and the chosen
     * promo as the body.
     */
    @Headers({API})
    @POST("promo.php")
    Call<ResponModel> redeemPromo(@Header("user") String user, @Header("token") String token, @Header("type") String type,@Body Promo promo);

}
