/*
 * Retrofit endpoint interface for authentication, where each call returns an RxJava Single that
 * emits the parsed ResponseBody once or errors.
 */
package com.app.toothfairy.data.service

import com.app.toothfairy.data.pojo.ResponseBody
import com.app.toothfairy.data.pojo.User
import com.app.toothfairy.ui.util.Parameter
import com.google.gson.JsonObject

import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface AuthenticationService {
    @POST("user/login")
    fun login(@Body body: JsonObject): Single<ResponseBody<User>>

    /**
     * Sends the phone number as a form-encoded "phone_no" field, unlike login, which sends a JSON
     * body.
     */
    @FormUrlEncoded
    @POST("user/login")
    fun login1(@Field("phone_no") phone: String): Single<ResponseBody<User>>

    @POST("user/signup")
    fun signUp(@Body parameter: Parameter): Single<ResponseBody<User>>
}
