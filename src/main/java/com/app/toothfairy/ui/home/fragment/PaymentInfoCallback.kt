/*
 * Handles the reply to a payment-info update, working through the appointment fragment's session,
 * navigator and child fragment manager. A success code leads to a notice only for future bookings.
 * Code 300 or 401 opens a logout dialog; confirming it refreshes the token, then clears the
 * session and restarts at the authentication screen. Any other code, or a network failure, ends
 * with the progress dialog hidden and nothing else.
 */
package com.app.toothfairy.ui.home.fragment

import com.app.toothfairy.AuthenticationActivity
import com.app.toothfairy.Interface.ItemEventListener
import com.app.toothfairy.R
import com.app.toothfairy.data.pojo.UpdatePaymentInfoResponse
import com.app.toothfairy.di.App
import com.app.toothfairy.ui.customeDialog.LogOutDialog
import com.app.toothfairy.ui.manager.CallBackInterface
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PaymentInfoCallback(private val appointmentFragment: AppointmentFragment) :
    Callback<UpdatePaymentInfoResponse> {
    override fun onResponse(
        call: Call<UpdatePaymentInfoResponse>,
        response: Response<UpdatePaymentInfoResponse>
    ) {
        // The progress dialog is hidden on every reply. A null body or a fragment without a view
        // drops the response, since the dialogs and messages below need a live fragment.
        appointmentFragment.navigator.hideProgressDialog()
        if (response.body() != null && appointmentFragment.view != null) {
            // The session must hold a user here; for any booking type other than "future", a
            // success shows nothing.
            if (response.body()!!.code == 200) {
                val user = appointmentFragment.session.user
                if (user!!.userBookingType == "future") {
                    appointmentFragment.showMessage("Booking Request Sent - Check Email")
                }
            } else {
                // Session expired: ask the user to log out
                if (response.body()!!.code == 300 || response.body()!!.code == 401) {
                    val message = appointmentFragment.getString(R.string.session_expire_logout)
                    val dialog = LogOutDialog()
                    // Not cancelable, so the only way out of the dialog is confirming, which
                    // starts the logout path.
                    dialog.isCancelable = false
                    dialog.setMessages(message)
                    dialog.setcallBack(object : ItemEventListener<Int> {
                        override fun onItemEventFired(
                            type: Int?,
                            message: String
                        ) {
                            // The literal string "null" is sent as the token, and the session is
                            // cleared only when this call invokes callBack.
                            App.requestToUpdateToken(
                                appointmentFragment.navigator,
                                "null",
                                appointmentFragment.session.userId,
                                appointmentFragment.session.userSession,
                                object : CallBackInterface<String> {
                                    override fun callBack(t: String) {
                                        appointmentFragment.session.clearSession()
                                        appointmentFragment.navigator.loadActivity(
                                            AuthenticationActivity::class.java
                                        )?.byFinishingAll()?.start()
                                    }
                                }
                            )
                            // The dialog is dismissed as soon as the token request is issued,
                            // without waiting for its callback.
                            dialog.dismiss()
                        }
                    })
                    dialog.show(appointmentFragment.childFragmentManager, "")
                }
            }
        }
    }

    override fun onFailure(call: Call<UpdatePaymentInfoResponse>, t: Throwable) {
        appointmentFragment.navigator.hideProgressDialog()
    }

}
