/*
 * Handles the server reply to a payment-info update made from BookAppointmentFragment. Every reply
 * first hides the progress dialog, and the reply is then acted on only while the fragment still
 * has a view, so a destroyed layout is never touched. For future bookings, code 200 shows a
 * confirmation and then reopens HomeActivity. Codes 300 and 401 force a log-out through
 * LogOutDialog, and any other code shows the server message. Transport failures are reported as
 * snackbars.
 */
package com.app.toothfairy.ui.home.fragment

import com.app.toothfairy.AuthenticationActivity
import com.app.toothfairy.HomeActivity
import com.app.toothfairy.Interface.ItemEventListener
import com.app.toothfairy.R
import com.app.toothfairy.data.pojo.UpdatePaymentInfoResponse
import com.app.toothfairy.di.App
import com.app.toothfairy.ui.customeDialog.LogOutDialog
import com.app.toothfairy.ui.manager.CallBackInterface
import java.io.IOException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class PaymentInfoUpdateCallback(private val fragment: BookAppointmentFragment) : Callback<UpdatePaymentInfoResponse> {
    override fun onResponse(call: Call<UpdatePaymentInfoResponse?>, response: Response<UpdatePaymentInfoResponse?>) {
        fragment.navigator?.hideProgressDialog()
        val body = response.body()
        if (body != null && fragment.view != null) {
            if (body.code == 200) {

                // Only future bookings get a visible reply here; for any other booking type a 200
                // does nothing.
                if (fragment.session.user!!.userBookingType == "future") {
                    fragment.navigator!!.showErrorDialog("Booking Request Sent - Check Email", object : CallBackInterface<String> {
                        override fun callBack(t: String) {
                            fragment.navigator!!.loadActivity(HomeActivity::class.java, HomeFragment::class.java)
                                    ?.byFinishingAll()
                                    ?.start()
                        }
                    })
                }
            } else if (body.code == 300 || body.code == 401) {
                // Session is no longer valid: ask the user to log out
                val logOutDialog = LogOutDialog()
                // Not cancelable, so the dialog can only be left through its log-out action.
                logOutDialog.isCancelable = false
                val message = fragment.getString(R.string.session_expire_logout)
                logOutDialog.setMessages(message)
                logOutDialog.setcallBack(object : ItemEventListener<Int> {
                    override fun onItemEventFired(pos: Int?, tag: String?) {
                        // The session is cleared and the login screen opened only inside the token
                        // callback, after the request answers; the dialog itself is dismissed
                        // straight away.
                        App.requestToUpdateToken(fragment.navigator, "null", fragment.session.userId,fragment.session.userSession, object : CallBackInterface<String> {
                            override fun callBack(t: String) {
                                fragment.session.clearSession()
                                fragment.navigator!!.loadActivity(AuthenticationActivity::class.java)?.byFinishingAll()?.start()
                            }
                        })
                        logOutDialog.dismiss()
                    }
                })
                logOutDialog.show(fragment.childFragmentManager, "")
            } else {
                fragment.showMessage(body.message)
            }
        }
    }

    override fun onFailure(call: Call<UpdatePaymentInfoResponse?>, t: Throwable) {
        fragment.navigator!!.hideProgressDialog()
        if (fragment.view != null) {
            // An IOException marks a network problem and gets the generic connection message;
            // other errors show their own message, or toString when that is null.
            if (t is IOException) {
                fragment.showSnackBar(fragment.getString(R.string.please_check_internet))
            } else {
                fragment.showSnackBar(t.message ?: t.toString())
            }
        }
    }

}
