/*
 * Declares the GET endpoints the app calls, with each query parameter taken directly from a method
 * argument. Five of the listing calls page their results with limit and offset values. An
 * implementation comes from RetrofitClient.getApiService, which joins these relative paths to the
 * one shared base URL.
 */
package com.cyvomex.meals.plancooking.api;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Paths resolve against the base URL from RetrofitClient. Every call returns the raw ResponseBody
 * wrapped in Observable, so JSON is parsed by the caller.
 */
public interface ApiInterface {
    @GET("app_food/foodcookbook_ingredient_to_eatingwell_recipes")
    Observable<Response<ResponseBody>> searchRecipesByIngredient(@Query("search") String search, @Query("limit") int limit, @Query("offset") int offset);

    @GET("app_eatingwell/page_detail")
    Observable<Response<ResponseBody>> getPageDetail(@Query("id") int id);

    @GET("app_eatingwell/search_name_eat")
    Observable<Response<ResponseBody>> searchEatByName(@Query("key") String key, @Query("limit") int limit, @Query("offset") int offset);

    @GET("app_eatingwell/get_eat_category")
    Observable<Response<ResponseBody>> getEatCategory(@Query("id") int id, @Query("limit") int limit, @Query("offset") int offset);

    /**
     * Unlike getEatCategory, this call sends the category id as a String.
     */
    @GET("app_eatingwell/get_page_category")
    Observable<Response<ResponseBody>> getPageCategory(@Query("id") String id, @Query("limit") int limit, @Query("offset") int offset);

    @GET("app_eatingwell/eat_detail")
    Observable<Response<ResponseBody>> getEatDetail(@Query("id") int id);

    @GET("app_food/list_tp_cookbook")
    Observable<Response<ResponseBody>> getCookbookList(@Query("limit") int limit, @Query("offset") int offset);

    /**
     * This is the only listing call that takes neither limit nor offset.
     */
    @GET("app_eatingwell/get_list_category")
    Observable<Response<ResponseBody>> getListCategory(@Query("topic") String topic);

    /**
     * The path comes from the argument on each call. Retrofit resolves a relative value against
     * the base URL, and an absolute URL replaces the base URL entirely.
     */
    @GET
    Observable<Response<ResponseBody>> fetchUrl(@Url String url);
}
