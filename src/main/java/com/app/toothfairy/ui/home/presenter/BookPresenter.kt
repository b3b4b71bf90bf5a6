/*
 * Runs the booking screen's network requests and turns each outcome into a call on the
 * BookViewContract. Each method shows the navigator's progress dialog, hands the request to a
 * DataManager along with an anonymous DataListener, and hides the dialog again when either
 * listener callback runs. A successful reply arrives as a Retrofit Response whose body is cast to
 * that endpoint's response type. The body's own code field, not the HTTP status, picks between the
 * view's success callback, logOut and onError. Transport errors skip the code check and go
 * straight to failure(error).
 */
package com.app.toothfairy.ui.home.presenter

import com.app.toothfairy.data.DataListener
import com.app.toothfairy.data.DataManager
import com.app.toothfairy.data.pojo.GetAvailableCreditUserResponse
import com.app.toothfairy.data.pojo.GetAvailableslotResponse
import com.app.toothfairy.data.pojo.ReleasePaymentResponse
import com.app.toothfairy.data.pojo.SavedCardsResponse
import com.app.toothfairy.data.pojo.SendCallData
import com.app.toothfairy.data.pojo.UpdatePaymentInfoResponse
import com.app.toothfairy.ui.home.presenterContract.BookPresenterContract
import com.app.toothfairy.ui.home.viewContract.BookViewContract
import com.app.toothfairy.ui.manager.Navigator
import com.google.gson.JsonObject
import java.util.ArrayList
import java.util.HashMap
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Response

/**
 * Both collaborators are mutable properties that the listeners read when they fire, so a response
 * reaches whichever view and navigator are assigned at that moment, not necessarily the ones
 * present when the request started.
 */
class BookPresenter (var bookViewContract: BookViewContract, var navigator: Navigator) : BookPresenterContract {
    /**
     * A single DataManager is created with the presenter and reused for every request it makes.
     */
    var manager = DataManager()
    override fun requestToGetSavedCards(userSession: String, jsonObject: JsonObject) {
        this.navigator.showProgressDialog()
        manager.requestToGetSavedCards(userSession, jsonObject, object : DataListener
        {
            override fun onResponse(res: Any) {
                // The dialog is hidden before the body is cast, so it still closes if the cast
                // below throws.
                navigator.hideProgressDialog()
                var response = res as Response<*>
                // Code 200 goes to success and 401 or 300 to logOut. Any other code produces no
                // view callback from this method, so the only visible effect is the dismissed
                // dialog.
                if ( (response.body() as SavedCardsResponse).code == 200)
                {
                    bookViewContract.successRequestToGetSavedCards(response.body() as SavedCardsResponse)
                }
                else if ((response.body() as SavedCardsResponse).code == 401 || (response.body() as SavedCardsResponse).code == 300){
                    bookViewContract.logOut()
                }
            }

            override fun onFailure(error: Throwable) {
                navigator.hideProgressDialog()
                bookViewContract.failure(error)
            }

        })

    }

    override fun requestToGetAvailableCreditForUser(userSession: String) {
        this.navigator.showProgressDialog()
        manager.requestToGetAvailableCreditForUser(userSession, object : DataListener
        {
            override fun onResponse(res: Any) {
                navigator.hideProgressDialog()
                var response = res as Response<*>
                // For example, a body code of 200 calls the success callback, 401 calls logOut,
                // and 500 calls onError with the body's message.
                if ( (response.body() as GetAvailableCreditUserResponse).code == 200)
                {
                    bookViewContract.successRequestToGetAvailableCreditForUser(response.body() as GetAvailableCreditUserResponse)
                }
                else if ((response.body() as GetAvailableCreditUserResponse).code == 401 || (response.body() as GetAvailableCreditUserResponse).code == 300){
                    bookViewContract.logOut()
                }
                else {
                    bookViewContract.onError((response.body() as GetAvailableCreditUserResponse).message)
                }
            }

            override fun onFailure(error: Throwable) {
                navigator.hideProgressDialog()
                bookViewContract.failure(error)
            }

        })

    }


    /**
     * The JSON payload and session string are passed to the manager unchanged. This presenter
     * builds or checks neither of them.
     */
    override fun requestToSendPaymentDetails(userSession: String, jsonObject: JsonObject) {
        this.navigator.showProgressDialog()
        manager.requestToSendPaymentDetails(userSession, jsonObject, object : DataListener
        {
            override fun onResponse(res: Any) {
                navigator.hideProgressDialog()
                var response = res as Response<*>
                // 300 and 401 both mean logout here, so the order of the two checks makes no
                // difference.
                if( (response.body() as UpdatePaymentInfoResponse).code == 200){
                    bookViewContract.successRequestToSendPaymentDetails(response.body() as UpdatePaymentInfoResponse)
                }
                else if ((response.body() as UpdatePaymentInfoResponse).code == 300 || (response.body() as UpdatePaymentInfoResponse).code == 401){
                    bookViewContract.logOut()
                }
                else {
                    bookViewContract.onError((response.body() as UpdatePaymentInfoResponse).message)
                }
            }

            override fun onFailure(error: Throwable) {
                navigator.hideProgressDialog()
                bookViewContract.failure(error)
            }

        })
    }
    /**
     * The appointment id is forwarded to the manager's requestToReleaseCancelledPaymentSlot, and
     * the reply is read as a ReleasePaymentResponse.
     */
    override fun requestAPIToActiveSlotForCancelledPayment(userSession: String, currentAppointmentId: Int) {
        this.navigator.showProgressDialog()
        manager.requestToReleaseCancelledPaymentSlot(userSession, currentAppointmentId, object : DataListener {
            override fun onResponse(res: Any) {
                navigator.hideProgressDialog()
                var response = res as Response<*>
                if ((response.body() as ReleasePaymentResponse).code == 200) {
                    bookViewContract.successRequestAPIToActiveSlotForCancelledPayment(response.body() as ReleasePaymentResponse)
                } else if ((response.body() as ReleasePaymentResponse).code == 401 || (response.body() as ReleasePaymentResponse).code == 300) {
                    bookViewContract.logOut()
                } else {
                    bookViewContract.onError((response.body() as ReleasePaymentResponse).message)
                }
            }

            override fun onFailure(error: Throwable) {
                navigator.hideProgressDialog()
                bookViewContract.failure(error)
            }

        })
    }
    /**
     * The image parts and the map of text parts travel together as one multipart request through
     * the manager.
     */
    override fun requestToSendCallData(userSession: String, listOfImages: ArrayList<MultipartBody.Part>, map: HashMap<String, RequestBody>) {
        this.navigator.showProgressDialog()
        manager.requestToSendCallData(userSession, listOfImages, map, object : DataListener
        {
            override fun onResponse(res: Any) {
                navigator.hideProgressDialog()
                var response = res as Response<*>
                // Unlike the other endpoints, success here is code 201. Only 300 leads to logOut,
                // so a 401 body falls through to onError with its message.
                if( (response.body() as SendCallData).code == 201){
                    bookViewContract.successrequestToSendCallData(response.body() as SendCallData)
                }
                else if ((response.body() as SendCallData).code == 300){
                    bookViewContract.logOut()
                }
                else {
                    bookViewContract.onError((response.body() as SendCallData).message)
                }
            }

            override fun onFailure(error: Throwable) {
                navigator.hideProgressDialog()
                bookViewContract.failure(error)
            }

        })
    }

    /**
     * The dentist id and time string are forwarded as given, with no parsing or validation in this
     * presenter.
     */
    override fun requestAPIToGetSlotTimeForSpecificDentistWithId(userSession: String, specificId: String, time: String) {
        this.navigator.showProgressDialog()

        manager.requestAPIToGetSlotTimeForSpecificDentistWithId(userSession, specificId, time, object : DataListener
        {
            override fun onResponse(res: Any) {
                navigator.hideProgressDialog()
                var response = res as Response<*>
                // A 200 body passes the whole GetAvailableslotResponse to the view, which then
                // reads the slots from it.
                if( (response.body() as GetAvailableslotResponse).code == 200){
                    bookViewContract.successAPIToGetSlotTimeForSpecificDentistWithId(response.body() as GetAvailableslotResponse)
                }
                else if ((response.body() as GetAvailableslotResponse).code == 300 || (response.body() as GetAvailableslotResponse).code == 401){
                    bookViewContract.logOut()
                }
                else {
                    bookViewContract.onError((response.body() as GetAvailableslotResponse).message)
                }
            }

            override fun onFailure(error: Throwable) {
                navigator.hideProgressDialog()
                bookViewContract.failure(error)
            }

        })
    }
}
