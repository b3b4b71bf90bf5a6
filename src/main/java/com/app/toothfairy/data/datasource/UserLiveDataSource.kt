/*
 * User repository over UserService; each call goes through execute, so listed server codes and
 * failures surface as the DataWrapper's throwable.
 */
package com.app.toothfairy.data.datasource

import com.app.toothfairy.data.pojo.DataWrapper
import com.app.toothfairy.data.pojo.DentistResponse
import com.app.toothfairy.data.pojo.User
import com.app.toothfairy.data.repository.UserRepository
import com.app.toothfairy.data.service.UserService
import com.google.gson.JsonObject

import io.reactivex.Single

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class UserLiveDataSource @Inject constructor(private val userService: UserService) :
    BaseDataSource(), UserRepository {

    /**
     * Search filters travel in the given JsonObject untouched.
     */
    override fun findDoctors(jsonObject: JsonObject): Single<DataWrapper<DentistResponse>> =
        execute(userService.findDoctors(jsonObject))

    /**
     * Takes no arguments; the video result is typed as User.
     */
    override fun getVideos(): Single<DataWrapper<User>> =
        execute(userService.getVideos())
}
