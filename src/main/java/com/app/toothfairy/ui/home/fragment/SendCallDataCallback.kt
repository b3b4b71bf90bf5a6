/*
 * Handles the reply to sending call data from BookAppointmentFragment. A 201 code stores the
 * booking id on the session user, records which dentist a later call should target, and starts the
 * booking through the socket manager. A 300 code opens a non-cancellable session-expired dialog
 * that SendCallDataLogoutListener handles. A null body shows a generic message while the view
 * exists, and a failed call shows a network or error snackbar.
 */
package com.app.toothfairy.ui.home.fragment

import com.app.toothfairy.R
import com.app.toothfairy.data.pojo.SendCallData
import com.app.toothfairy.di.App
import com.app.toothfairy.ui.customeDialog.LogOutDialog
import java.io.IOException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SendCallDataCallback(val fragment: BookAppointmentFragment) : Callback<SendCallData> {
    override fun onResponse(call: Call<SendCallData>, response: Response<SendCallData>) {
        if (response.body() != null && fragment.view != null) {
            // The progress dialog is hidden in both branches of the outer if.
            fragment.navigator.hideProgressDialog()
            if (response.body()!!.code == 201) {
                val bookingId = response.body()!!.booking_id
                fragment.session.user!!.currentBookingId = response.body()!!.booking_id

                // Only a dentistType of "SP" with a non-null specificDentistID keeps that id.
                // Every other case stores an empty string, which clears an id left from an earlier
                // booking.
                if (fragment.dentistType == "SP" && fragment.specificDentistID != null) {
                    fragment.session.user!!.dentistIdForFutureCall = fragment.specificDentistID
                } else {
                    fragment.session.user!!.dentistIdForFutureCall = ""
                }
                // Runs after the booking and dentist ids are stored. The !! throws if
                // socketManager is null.
                App.socketManager!!.initiateBooking()
            } else if (response.body()!!.code == 300) {
                val dialog = LogOutDialog()
                dialog.isCancelable = false
                val data = fragment.getString(R.string.session_expire_logout)
                dialog.setMessages(data)
                dialog.setcallBack(SendCallDataLogoutListener(this, dialog))
                dialog.show(fragment.childFragmentManager, "")
            }

        } else {
            // A non-null body also lands here when the view is gone, so the dialog is hidden but
            // nothing is shown.
            fragment.navigator.hideProgressDialog()
            if (fragment.view != null) {
                fragment.showMessage("Status Code Other Then 201 or 200.")
            }
        }
    }

    override fun onFailure(call: Call<SendCallData>, t: Throwable) {
        fragment.navigator.hideProgressDialog()
        if (fragment.view != null) {
            // A network IOException gets the localized internet message, and other throwables show
            // their message or their toString.
            if (t is IOException) {
                fragment.showSnackBar(fragment.getString(R.string.please_check_internet))

            } else {
                fragment.showSnackBar(t.message ?: t.toString())
            }
        }
    }

}
