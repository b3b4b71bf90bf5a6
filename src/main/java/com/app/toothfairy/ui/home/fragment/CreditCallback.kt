/*
 * Applies a credit lookup reply to the session user held by AppointmentFragment. A 200 code copies
 * the credit onto the session user, and also the renewable date when one is present, then writes
 * the user back. A 300 or 401 code opens a non-cancellable session-expired dialog that
 * CreditLogoutListener handles. A failed call only hides the progress dialog.
 */
package com.app.toothfairy.ui.home.fragment

import com.app.toothfairy.R
import com.app.toothfairy.data.pojo.GetAvailableCreditUserResponse
import com.app.toothfairy.ui.customeDialog.LogOutDialog

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CreditCallback(val appointmentFragment: AppointmentFragment) :
    Callback<GetAvailableCreditUserResponse>
{
    override fun onResponse(
        call: Call<GetAvailableCreditUserResponse>,
        response: Response<GetAvailableCreditUserResponse>
    )
    {
        // The progress dialog is hidden on every reply; a null body or a fragment with no view
        // skips the update.
        appointmentFragment.navigator.hideProgressDialog()
        if (null != response.body() &&
            null != appointmentFragment.view
        )
        {
            if (response.body()!!.code == 200)
            {
                // The !! throws if the session holds no user at this point.
                val creditData = appointmentFragment.session.user!!

                creditData.credit = response.body()!!.result.credit

                // A null renewable_date keeps the date already stored rather than erasing it.
                if (response.body()!!.result.renewable_date != null)
                    creditData.renewable_date = response.body()!!.result.renewable_date

                // The user object was changed in place, and assigning it back passes it through
                // the session's user setter.
                appointmentFragment.session.user = creditData
            } else if (response.body()!!.code == 300 || response.body()!!.code == 401)
            {
                val popUpDialog = LogOutDialog()
                popUpDialog.isCancelable = false
                popUpDialog.setMessages(appointmentFragment.getString(R.string.session_expire_logout))
                popUpDialog.setcallBack(CreditLogoutListener(this, popUpDialog))
                popUpDialog.show(appointmentFragment.childFragmentManager, "")
            }
        }
    }

    /**
     * No message or snackbar is shown here, so a failure is silent apart from the closed progress
     * dialog.
     */
    override fun onFailure(call: Call<GetAvailableCreditUserResponse>, t: Throwable)
    {
        appointmentFragment.navigator.hideProgressDialog()
    }
}
