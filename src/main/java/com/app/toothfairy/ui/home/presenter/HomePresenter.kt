/*
 * Connects the home screen's view contract to DataManager. Each method starts one request, and its
 * anonymous DataListener casts the result to a Retrofit Response and reads the `code` field inside
 * the body. Code 200 passes the typed body to a view callback. Code 401 calls logOut, and for
 * credits and saved cards so does 300. Most other codes reach onError with the body's message, and
 * transport failures go to failure. Only getAppointments uses the navigator's progress dialog, and
 * only when isLoader is true; it hides the dialog on both listener paths so each shown dialog is
 * closed.
 */
package com.app.toothfairy.ui.home.presenter

import com.app.toothfairy.data.DataListener
import com.app.toothfairy.data.DataManager
import com.app.toothfairy.data.pojo.CheckEmailVerification
import com.app.toothfairy.data.pojo.GetAppointmentResponse
import com.app.toothfairy.data.pojo.GetAvailableCreditUserResponse
import com.app.toothfairy.data.pojo.SavedCardsResponse
import com.app.toothfairy.data.pojo.UpdateDeviceTokenResponse
import com.app.toothfairy.ui.home.presenterContract.HomePresenterContract
import com.app.toothfairy.ui.home.viewContract.HomeViewContract
import com.app.toothfairy.ui.manager.Navigator
import com.google.gson.JsonObject
import retrofit2.Response

/**
 * loginView receives every outcome of every request, while navigator is used only for showing and
 * hiding the progress dialog.
 */
class HomePresenter(
    var loginView: HomeViewContract,
    var navigator: Navigator
) :
    HomePresenterContract {

    /**
     * One DataManager is created with the presenter and shared by all of its requests.
     */
    var manager = DataManager()

    override fun getAppointments(token: String, isLoader: Boolean) {
        // isLoader lets a caller refresh quietly: passing false means no dialog is shown, and the
        // listener then also skips the hide call.
        if (isLoader)
            navigator.showProgressDialog()
        manager.getAppointments(token, object : DataListener {
            override fun onResponse(res: Any) {
                if (isLoader)
                    navigator.hideProgressDialog()
                val response = res as Response<*>
                // body()!! throws NullPointerException when Retrofit gives no body, as it does for
                // non-2xx HTTP statuses. The cast assumes the listener delivers a
                // GetAppointmentResponse. Here the body's code is not inspected, so any parsed
                // body counts as success.
                loginView.getAppointmentSuccess(response.body()!! as GetAppointmentResponse)
            }

            override fun onFailure(error: Throwable) {
                if (isLoader)
                    navigator.hideProgressDialog()
                loginView.failure(error)
            }

        })
    }

    override fun checkEmailVerification(token: String, uid: String) {
        manager.checkEmailVerification(token, uid, object : DataListener {
            override fun onResponse(res: Any) {
                val response = res as Response<*>
                // Status is read from the body's code, not the HTTP status, so a body carrying 401
                // inside an HTTP 200 reply still logs the user out.
                if ((response.body()!! as CheckEmailVerification).code == 200) {
                    loginView.checkEmailVerification(response.body()!! as CheckEmailVerification)

                } else if ((response.body()!! as CheckEmailVerification).code == 401) {
                    loginView.logOut()
                } else {
                    loginView.onError((response.body()!! as CheckEmailVerification).message)
                }
            }

            override fun onFailure(error: Throwable) {
                loginView.failure(error)
            }

        })
    }

    override fun requestToGetAvailableCredits(userSession: String) {
        manager.requestToGetAvailableCredits(userSession, object : DataListener {
            override fun onResponse(res: Any) {
                val response = res as Response<*>
                if ((response.body()!! as GetAvailableCreditUserResponse).code == 200) {
                    loginView.availableCreditUserResponse(response.body()!! as GetAvailableCreditUserResponse)
                } else if ((response.body()!! as GetAvailableCreditUserResponse).code == 300 ||
                    (response.body()!! as GetAvailableCreditUserResponse).code == 401
                ) {
                    loginView.logOut()
                } else {
                    loginView.onError((response.body()!! as GetAvailableCreditUserResponse).message)
                }
            }

            override fun onFailure(error: Throwable) {
                loginView.failure(error)
            }

        })
    }

    override fun requestToGetSavedCards(userSession: String, jsonObject: JsonObject) {
        manager.requestToGetSavedCards(userSession, jsonObject, object : DataListener {
            override fun onResponse(res: Any) {
                val response = res as Response<*>
                if ((response.body()!! as SavedCardsResponse).code == 200) {
                    loginView.getSavedCards(response.body()!! as SavedCardsResponse)
                } else if ((response.body()!! as SavedCardsResponse).code == 401 || (response.body()!! as SavedCardsResponse).code == 300) {
                    loginView.logOut()
                }
            }

            override fun onFailure(error: Throwable) {
                loginView.failure(error)
            }

        })
    }

    override fun requestToUpdateToken(userSession: String, jsonObject: JsonObject) {
        manager.requestToUpdateToken(userSession, jsonObject, object : DataListener {
            override fun onResponse(res: Any) {
                val response = res as Response<*>
                if ((response.body()!! as UpdateDeviceTokenResponse).code == 200) {
                    // Nothing to do on success
                } else if ((response.body()!! as UpdateDeviceTokenResponse).code == 401) {
                    loginView.logOut()
                } else {
                    loginView.onError((response.body()!! as UpdateDeviceTokenResponse).message)
                }
            }

            override fun onFailure(error: Throwable) {
                loginView.failure(error)
            }

        })
    }

    override fun requestToUpdateUserPlan(userSession: String, jsonObject: JsonObject) {
        manager.requestToUpdateUserPlan(userSession, jsonObject, object : DataListener {
            override fun onResponse(res: Any) {

            }

            override fun onFailure(error: Throwable) {
                loginView.failure(error)
            }

        })
    }

}
