/*
 * Handles the server's answer to a send-call request made from AppointmentFragment. Every answer
 * first dismisses the fragment's progress dialog, and anything further happens only while the
 * fragment still has a view. A body with code 401 opens a LogOutDialog that cannot be cancelled
 * and shows the session-expired message. Codes 200 and 400 do nothing. Transport failures show a
 * snackbar.
 */
package com.app.toothfairy.ui.home.fragment

import com.app.toothfairy.R
import com.app.toothfairy.data.pojo.SendCallData
import com.app.toothfairy.ui.customeDialog.LogOutDialog

import java.io.IOException

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SendCallCallback(val appointmentFragment: AppointmentFragment) :
    Callback<SendCallData>
{
    override fun onResponse(call: Call<SendCallData>, response: Response<SendCallData>)
    {
        appointmentFragment.navigator.hideProgressDialog()

        // A null body is ignored, which is what Retrofit gives for non-2xx statuses. The view
        // check keeps getString and childFragmentManager from running once the view is gone.
        if (null != response.body() && null != appointmentFragment.view)
        {

            if (response.body()!!.code == 200)
            {
            } else if (response.body()!!.code == 400)
            {
            } else if (response.body()!!.code == 401)
            {
                val popUpDialog = LogOutDialog()
                popUpDialog.isCancelable = false
                popUpDialog.setMessages(appointmentFragment.getString(R.string.session_expire_logout))
                popUpDialog.setcallBack(SendCallLogoutListener(this, popUpDialog))
                popUpDialog.show(appointmentFragment.childFragmentManager, "")
            }
        }
    }

    override fun onFailure(call: Call<SendCallData>, t: Throwable)
    {
        appointmentFragment.navigator.hideProgressDialog()

        if (null != appointmentFragment.view)
        {
            if (t is IOException)
            {
                appointmentFragment.showSnackBar(appointmentFragment.getString(R.string.please_check_internet))
            } else
            {
                // An IOException gets the internet message above. Any other failure falls back to
                // toString when it has no message, so the snackbar always gets text.
                appointmentFragment.showSnackBar(t.message ?: t.toString())
            }
        }
    }
}
