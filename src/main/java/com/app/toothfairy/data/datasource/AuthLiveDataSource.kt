/*
 * Authentication repository backed by the network: each call forwards to AuthenticationService and
 * goes through execute, so failures arrive inside the DataWrapper rather than as an error.
 */
package com.app.toothfairy.data.datasource

import com.app.toothfairy.data.pojo.DataWrapper
import com.app.toothfairy.data.pojo.User
import com.app.toothfairy.data.repository.AuthRepository
import com.app.toothfairy.data.service.AuthenticationService
import com.app.toothfairy.ui.util.Parameter
import com.google.gson.JsonObject

import io.reactivex.Single

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AuthLiveDataSource @Inject constructor(private val authenticationService: AuthenticationService) :
    BaseDataSource(), AuthRepository {

    /**
     * The caller's JsonObject is sent as the login body unchanged.
     */
    override fun login(jsonObject: JsonObject): Single<DataWrapper<User>> =
        execute(authenticationService.login(jsonObject))

    /**
     * Sign-up sends a Parameter object rather than JSON.
     */
    override fun signUp(parameter: Parameter): Single<DataWrapper<User>> =
        execute(authenticationService.signUp(parameter))

}
