/*
 * Declares the authentication operations, login from a JSON body and sign-up from a Parameter,
 * each emitting one wrapped User.
 */
package com.app.toothfairy.data.repository

import com.app.toothfairy.data.pojo.DataWrapper
import com.app.toothfairy.data.pojo.User
import com.app.toothfairy.ui.util.Parameter
import com.google.gson.JsonObject

import io.reactivex.Single

interface AuthRepository {
    fun login(body: JsonObject): Single<DataWrapper<User>>
    fun signUp(parameter: Parameter): Single<DataWrapper<User>>
}
