/*
 * Declares user data operations: fetching videos as a wrapped User, and finding dentists from a
 * JSON query body.
 */
package com.app.toothfairy.data.repository

import com.app.toothfairy.data.pojo.DataWrapper
import com.app.toothfairy.data.pojo.DentistResponse
import com.app.toothfairy.data.pojo.User
import com.google.gson.JsonObject

import io.reactivex.Single

interface UserRepository {

    fun getVideos(): Single<DataWrapper<User>>
    fun findDoctors(body: JsonObject): Single<DataWrapper<DentistResponse>>
}
