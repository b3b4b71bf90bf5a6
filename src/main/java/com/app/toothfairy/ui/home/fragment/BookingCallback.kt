/*
 * Handles the reply to a booking request made from AppointmentFragment, reading and writing the
 * fragment's fields and session user directly. A 200 code stores the new appointment id on both
 * the fragment and the session user, then branches on isSelectNowTime. An immediate booking
 * records the call time and type and asks the fragment to send call data. A later booking goes
 * either to the annual-plan payment update or to the payment popup. A 400 code shows a message,
 * and a 401 opens a logout dialog that BookingLogoutListener handles.
 */
package com.app.toothfairy.ui.home.fragment

import com.app.toothfairy.R
import com.app.toothfairy.data.pojo.BookAppointmentResponse
import com.app.toothfairy.ui.customeDialog.LogOutDialog

import java.io.IOException
import java.util.Date

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * BookingLogoutListener reaches the fragment through the public appointmentFragment property.
 */
class BookingCallback(val appointmentFragment: AppointmentFragment) :
    Callback<BookAppointmentResponse>
{
    override fun onResponse(
        call: Call<BookAppointmentResponse>,
        response: Response<BookAppointmentResponse>
    )
    {
        // Runs before any check, so the progress dialog closes whatever the body or view state is.
        appointmentFragment.navigator.hideProgressDialog()

        // A null body (any non-2xx reply) shows a message. A fragment with no view skips all other
        // handling.
        if (null == response.body() && null != appointmentFragment.view)
        {
            appointmentFragment.showMessage("Status Code Other Then 201 or 200.")
        }
        if (null != response.body() &&
            null != appointmentFragment.view
        )
        {
            if (response.body()!!.code == 200)
            {
                val appointmentId = response.body()!!.result.appointment_id

                appointmentFragment.appointmentId = response.body()!!.result.appointment_id

                // store current appointment Id
                appointmentFragment.session.user!!.currentAppointmentId =
                    response.body()!!.result.appointment_id

                if (appointmentFragment.isSelectNowTime)
                {
                    appointmentFragment.checkForLoaderMsg()

                    // if user select now time
                    appointmentFragment.session.user!!.bookingCalledTime =
                        Date()
                    appointmentFragment.session.user!!.userBookingType = "now"

                    appointmentFragment.requestToSendCallDataToServer()
                }
                else
                {
                    appointmentFragment.session.user!!.userBookingType = "future"

                    // toLowerCase lets "Annual" and "ANNUAL" match, and the !! throws if the user
                    // has no selected plan. Example: plan "Annual" with credit 0 takes the update
                    // branch, while credit 2, or any other plan, shows the payment popup.
                    if (appointmentFragment.session.user!!.userSelectedPlan!!.toLowerCase() == "annual" &&
                        appointmentFragment.session.user!!.credit <= 0
                    )
                    {
                        appointmentFragment.requestToUpdatePaymentInfo(
                            "",
                            "annual"
                        )
                    }
                    else
                    {
                        // The amount is a fixed string literal passed to the popup as written.
                        appointmentFragment.showPaymentPopup("\u00a325")
                    }

                }
            } else if (response.body()!!.code == 400)
            {
                // The server's message is shown when present, and the fixed hint only when it is
                // null.
                if (null != response.body()!!.message)
                {
                    appointmentFragment.showMessage(response.body()!!.message)
                } else
                {
                    appointmentFragment.showMessage("Please chose an appointment in at least 1 hour")
                }
            } else if (response.body()!!.code == 401)
            {
                // Codes other than 200, 400 and 401 (for example 500) leave the screen unchanged
                // apart from the hidden progress dialog.
                val popUpDialog = LogOutDialog()
                // A non-cancellable dialog cannot be dismissed by back press or an outside touch,
                // so the user has to answer it.
                popUpDialog.isCancelable = false
                popUpDialog.setMessages(appointmentFragment.getString(R.string.are_you_want_to_logout))
                // The listener keeps this callback to reach the fragment, and keeps the dialog so
                // that it can dismiss it.
                popUpDialog.setcallBack(BookingLogoutListener(this, popUpDialog))
                popUpDialog.show(appointmentFragment.childFragmentManager, "")
            }
        }
    }

    override fun onFailure(call: Call<BookAppointmentResponse>, t: Throwable)
    {
        // A failure hides the progress dialog and tells the user when the view is still there.
        appointmentFragment.navigator.hideProgressDialog()
        if (null != appointmentFragment.view)
        {
            // An IOException comes from the network layer, for example when there is no
            // connection, so it gets the localized internet message. Other throwables show their
            // own message, or their toString when the message is null.
            if (t is IOException)
            {
                appointmentFragment.showSnackBar(appointmentFragment.getString(R.string.please_check_internet))
            } else
            {
                appointmentFragment.showSnackBar(t.message ?: t.toString())
            }
        }
    }
}
