/*
 * Handles the reply to a booking request from BookAppointmentFragment. On code 200 it saves the
 * appointment id in both the fragment and the session user. It then either starts an immediate
 * booking by recording the call time and sending call data, or, for a future booking, settles
 * payment from annual-plan credit or opens CardFragment. Code 401 leads to the logout dialog,
 * while 400 and other codes show a message. A null body or missing view ends in a fixed status
 * message.
 */
package com.app.toothfairy.ui.home.fragment

import com.app.toothfairy.AuthenticationActivity
import com.app.toothfairy.Interface.ItemEventListener
import com.app.toothfairy.R
import com.app.toothfairy.data.pojo.BookAppointmentResponse
import com.app.toothfairy.di.App
import com.app.toothfairy.ui.customeDialog.LogOutDialog
import com.app.toothfairy.ui.manager.CallBackInterface
import com.app.toothfairy.ui.manager.Passable
import java.io.IOException
import java.util.Date
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CreateBookingCallback(private val fragment: BookAppointmentFragment) : Callback<BookAppointmentResponse> {

    override fun onResponse(call: Call<BookAppointmentResponse>, response: Response<BookAppointmentResponse>) {

        // The final else runs both for a null body and for a fragment without a view, so it shows
        // its message even then.
        if (response.body() != null && fragment.view != null) {

            fragment.navigator.hideProgressDialog()

            if (response.body() !!.code== 200) {
                response.body() !!.result.appointment_id
                fragment.appointmentId = response.body() !!.result.appointment_id
                // session.user is assumed non-null throughout this branch; a null user throws
                // NullPointerException.
                fragment.session.user!!.currentAppointmentId = response.body() !!.result.appointment_id

                if (fragment.isSelectNowTime) {
                    fragment.checkForLoaderMsg()
                    fragment.session.user!!.bookingCalledTime = Date()
                    fragment.session.user!!.userBookingType = "now"
                    fragment.requestToSendCallDataToServer()

                } else {

                    fragment.session.user!!.userBookingType = "future"
                    // toLowerCase makes the plan match case-insensitive: plan "Annual" with credit
                    // 2 pays through requestToUpdatePaymentInfo, while credit 0 or a null plan
                    // goes to the card screen.
                    if (fragment.session.user!!.userSelectedPlan != null &&
                            fragment.session.user!!.userSelectedPlan!!.toLowerCase() == "annual" &&
                            fragment.session.user!!.credit > 0) {

                        fragment.session.user!!.credit
                        fragment.requestToUpdatePaymentInfo("", "annual")

                    } else {
                        fragment.navigator.hideCallWaitingDialog()
                        // CardFragment receives this booking fragment through bookingInstance
                        // inside hasData, before add(true) places it.
                        fragment.navigator.load(CardFragment::class.java)
                                .hasData(object : Passable<CardFragment> {
                                    override fun passData(t: CardFragment) {

                                        t.bookingInstance(fragment)
                                    }
                                })
                                ?.add(true)
                    }
                }

            } else if (response.body() !!.code == 400) {

                // A non-null server message is shown and the return skips the fallback text below.
                response.body()!!.message?.let {
                    fragment.showMessage(response.body() !!.message)
                    return
                }

                fragment.showMessage("Please chose an appointment in at least 1 hour")
            } else if (response.body() !!.code == 401) {
                val dialog = LogOutDialog()
                dialog.isCancelable = false
                dialog.setMessages(fragment.getString(R.string.session_expire_logout))
                dialog.setcallBack(object : ItemEventListener<Int> {
                    override fun onItemEventFired(integer: Int?, s: String?) {
                        App.requestToUpdateToken(fragment.navigator, "null", fragment.session.userId, fragment.session.userSession, object : CallBackInterface<String> {
                            override fun callBack(t: String) {
                                fragment.session.clearSession()
                                fragment.navigator.loadActivity(AuthenticationActivity::class.java)
                                        ?.byFinishingAll()?.start()
                            }
                        })
                        dialog.dismiss()
                    }
                })
                dialog.show(fragment.childFragmentManager, "")
            } else {
                fragment.showMessage(response.body()!!.message)
            }

        } else {
            fragment.navigator.hideProgressDialog()
            fragment.showMessage("Status Code Other Then 201 or 200.")
        }
    }

    override fun onFailure(call: Call<BookAppointmentResponse>, t: Throwable) {
        fragment.navigator.hideProgressDialog()

        if (fragment.view != null) {

            if (t is IOException) {
                fragment.showSnackBar(fragment.getString(R.string.please_check_internet))
            } else {

                fragment.showSnackBar(t.message ?: t.toString())
            }
        }
    }

}
