/*
 * Handles the update-payment-info response for BookAppointmentFragment and hides the progress
 * dialog on every path. On code 200 it shows a confirmation dialog only when the session user's
 * userBookingType is "future", and that dialog's callback loads HomeActivity. Codes 300 and 401
 * open the logout dialog, and other codes show the server's own message.
 */
package com.app.toothfairy.ui.home.fragment

import com.app.toothfairy.R
import com.app.toothfairy.data.pojo.UpdatePaymentInfoResponse
import com.app.toothfairy.ui.customeDialog.LogOutDialog
import java.io.IOException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UpdatePaymentInfoCallback(val fragment: BookAppointmentFragment) :
    Callback<UpdatePaymentInfoResponse> {
    override fun onResponse(
        call: Call<UpdatePaymentInfoResponse>,
        response: Response<UpdatePaymentInfoResponse>
    ) {
        if (response.body() != null && fragment.view != null) {

            fragment.navigator.hideProgressDialog()

            if (response.body()!!.code == 200) {
                // Any other booking type gets no visible response on success; the !! throws if the
                // session has no user.
                if (fragment.session.user!!.userBookingType == "future") {
                    fragment.navigator.showErrorDialog(
                        "Booking Request Sent - Check Email",
                        UpdatePaymentInfoSuccessCallback(this)
                    )
                }
            } else if (response.body()!!.code == 300 || response.body()!!.code == 401) {
                val dialog = LogOutDialog()
                dialog.isCancelable = false
                val data = fragment.getString(R.string.session_expire_logout)
                dialog.setMessages(data)
                dialog.setcallBack(UpdatePaymentInfoLogoutListener(this, dialog))
                dialog.show(fragment.childFragmentManager, "")
            } else {
                // Unlike the null-body case, the text shown here comes from the body's message
                // field.
                fragment.showMessage(response.body()!!.message)
            }
        } else {
            // This is reached when the body is null or the view is gone. In that case the progress
            // dialog is hidden too.
            fragment.navigator.hideProgressDialog()
            if (fragment.view != null) {
                fragment.showMessage("Status Code Other Then 201 or 200.")
            }
        }
    }

    override fun onFailure(call: Call<UpdatePaymentInfoResponse>, t: Throwable) {
        fragment.navigator.hideProgressDialog()
        if (fragment.view != null) {
            // IOException marks a network failure; other throwables show their message, or their
            // string form when the message is null.
            if (t is IOException) {
                fragment.showSnackBar(fragment.getString(R.string.please_check_internet))

            } else {
                fragment.showSnackBar(t.message ?: t.toString())
            }
        }
    }
}
