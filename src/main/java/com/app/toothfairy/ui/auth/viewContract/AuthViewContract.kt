/*
 * Callbacks an auth screen implements to receive login and email-check results, message errors and
 * raw request failures.
 */
package com.app.toothfairy.ui.auth.viewContract

import com.app.toothfairy.data.pojo.CheckEmailResponse
import com.app.toothfairy.data.pojo.LoginResponse

interface AuthViewContract {

    fun loginSuccess(loginResponse: LoginResponse)
    fun checkEmail(registrationResponse: CheckEmailResponse)
    fun onError(string: String)
    fun failure(t: Throwable)
    fun showInvalidErrorMessage(message: Int)

}
