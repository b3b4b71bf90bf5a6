/*
 * Runs the login and email-check requests for an auth screen. Each call shows the navigator's
 * progress dialog, sends the request through this presenter's own DataManager, and in the
 * DataListener callback hides the dialog. It then maps the body's code to one view method.
 * Transport failures skip the code mapping and pass the Throwable to the view's failure method.
 */
package com.app.toothfairy.ui.auth.presenter

import com.app.toothfairy.data.DataListener
import com.app.toothfairy.data.DataManager
import com.app.toothfairy.data.pojo.CheckEmailResponse
import com.app.toothfairy.data.pojo.LoginResponse
import com.app.toothfairy.ui.auth.presenterContract.AuthPresenterContract
import com.app.toothfairy.ui.auth.viewContract.AuthViewContract
import com.app.toothfairy.ui.manager.Navigator
import com.google.gson.JsonObject
import retrofit2.Response

class AuthPresenter(
    loginView: AuthViewContract,
    navigator: Navigator
) : AuthPresenterContract {

    var loginView: AuthViewContract
    var navigator: Navigator
    var manager: DataManager

    init {
        this.loginView = loginView
        this.navigator = navigator
        manager = DataManager()
    }

    /**
     * Login outcomes: 200 passes the body to loginSuccess; 401, 404, and a 400 with exactly the
     * message compared below all show "Invalid credentials". Any other code, or a 400 with another
     * message, only hides the dialog.
     */
    override fun doLogin(jsonObject: JsonObject) {
        navigator.showProgressDialog()
        manager.doLogin(jsonObject,
            object : DataListener {
                override fun onResponse(res: Any) {
                    navigator.hideProgressDialog()
                    val response: Response<LoginResponse> =
                        res as Response<LoginResponse>
                    // Branches test the code field inside the body, not the HTTP status of the
                    // Response.
                    if (response.body()!!.code == 200) {
                        loginView.loginSuccess(response.body()!!)
                    } else if (response.body()!!.code == 400 && response.body()!!.message == "no users exits with provided email id") {
                        loginView.onError("Invalid credentials")
                    } else if (response.body()!!.code == 404 || response.body()!!.code == 401) {
                        navigator.hideProgressDialog()
                        loginView.onError("Invalid credentials")
                    }
                }

                override fun onFailure(error: Throwable) {
                    navigator.hideProgressDialog()
                    loginView.failure(error)
                }
            }
        )
    }

    /**
     * Check outcomes: 202 means the email is free and the body goes to checkEmail. 200 means an
     * account already exists. 404 shows a generic retry message. Other codes call no view method.
     */
    override fun requestToCheckUserExists(email: String) {
        navigator.showProgressDialog()
        manager.requestToCheckUserExists(email,
            object : DataListener {
                override fun onResponse(res: Any) {
                    navigator.hideProgressDialog()
                    val response: Response<CheckEmailResponse> =
                        res as Response<CheckEmailResponse>
                    if (response.body()!!.code == 202) {
                        loginView.checkEmail(response.body()!!)
                    }else if(response.body()!!.code == 200) {
                        loginView.onError("User is already registered")
                    }else if(response.body()!!.code == 404) {
                        loginView.onError("Something went wrong. Please try again")
                    }

                }

                override fun onFailure(error: Throwable) {
                    navigator.hideProgressDialog()
                    loginView.failure(error)
                }
            }
        )
    }

}
