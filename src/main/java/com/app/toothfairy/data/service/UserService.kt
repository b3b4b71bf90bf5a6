/*
 * Retrofit endpoints for user features (videos, doctor search and profile edits), each returning a
 * Single of a ResponseBody parsed from the server reply.
 */
package com.app.toothfairy.data.service

import com.app.toothfairy.data.pojo.DentistResponse
import com.app.toothfairy.data.pojo.ResponseBody
import com.app.toothfairy.data.pojo.User
import com.app.toothfairy.ui.util.Parameter
import com.google.gson.JsonObject

import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface UserService {

    @GET("user/getAllVideos")
    fun getVideos(): Single<ResponseBody<User>>

    @POST("user/find-doctors")
    fun findDoctors(@Body body: JsonObject): Single<ResponseBody<DentistResponse>>

    @POST("user/login")
    fun editProfile(@Body body: Parameter): Single<ResponseBody<User>>
}
