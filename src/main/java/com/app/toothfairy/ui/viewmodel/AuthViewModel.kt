/*
 * Sends login and sign-up requests through AuthRepository and routes each request's outcome into
 * its own APILiveData. Screens watch loginLiveData or signUpLiveData to see the result of the
 * matching call.
 */
package com.app.toothfairy.ui.viewmodel

import com.app.toothfairy.data.pojo.User
import com.app.toothfairy.data.repository.AuthRepository
import com.app.toothfairy.ui.base.APILiveData
import com.app.toothfairy.ui.base.BaseViewModel
import com.app.toothfairy.ui.util.Parameter
import com.google.gson.JsonObject
import javax.inject.Inject

class AuthViewModel @Inject constructor(private val authRepository: AuthRepository) : BaseViewModel() {
    val loginLiveData = APILiveData<User>()
    val signUpLiveData = APILiveData<User>()

    fun login(body: JsonObject) = authRepository.login(body).subscribe(withLiveData(loginLiveData))

    fun signUp(parameter: Parameter) = authRepository.signUp(parameter).subscribe(withLiveData(signUpLiveData))
}
