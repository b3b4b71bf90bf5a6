/*
 * Loads the available slot times for AppointmentFragment into its arrSpecificSlotTimes list. A 200
 * code replaces the list contents with the reply's result. A 300 or 401 code opens a
 * non-cancellable logout dialog that SlotTimeLogoutListener handles. A failed call hides the
 * progress dialog and shows the error text.
 */
package com.app.toothfairy.ui.home.fragment

import com.app.toothfairy.R
import com.app.toothfairy.data.pojo.GetAvailableslotResponse
import com.app.toothfairy.ui.customeDialog.LogOutDialog

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SlotTimeCallback(val appointmentFragment: AppointmentFragment) :
    Callback<GetAvailableslotResponse>
{
    override fun onResponse(
        call: Call<GetAvailableslotResponse>,
        response: Response<GetAvailableslotResponse>
    )
    {
        appointmentFragment.navigator.hideProgressDialog()

        // Retrofit gives a null body for non-2xx replies. That, or a fragment with no view, makes
        // the rest of the reply a no-op.
        if (null != response.body() &&
            null != appointmentFragment.view
        )
        {
            if (response.body()!!.code == 200)
            {
                // An empty result clears the slots already loaded.
                appointmentFragment.arrSpecificSlotTimes.clear()
                // The size check only skips an empty addAll. For example, a result of 3 slots
                // leaves the list holding exactly those 3, never added to the old ones.
                if (response.body()!!.result.size > 0)
                {
                    appointmentFragment.arrSpecificSlotTimes.addAll(response.body()!!.result)
                }
            } else if (response.body()!!.code == 300 || response.body()!!.code == 401)
            {
                val popUpDialog = LogOutDialog()
                popUpDialog.isCancelable = false
                popUpDialog.setMessages(appointmentFragment.getString(R.string.are_you_want_to_logout))
                popUpDialog.setcallBack(SlotTimeLogoutListener(this, popUpDialog))
                popUpDialog.show(appointmentFragment.childFragmentManager, "")
            }
        }
    }

    override fun onFailure(call: Call<GetAvailableslotResponse>, t: Throwable)
    {
        appointmentFragment.navigator.hideProgressDialog()
        // Shows the throwable's message, or its toString when the message is null. An IOException
        // is not mapped to the internet message here.
        appointmentFragment.showSnackBar(t.message ?: t.toString())
    }
}
