/*
 * Handles the result of the available-credit request for BookAppointmentFragment. A code of 200
 * copies the returned credit, and renewable_date when present, onto the session user. Codes 300
 * and 401 open a non-cancelable logout dialog whose choice is handled by
 * AvailableCreditLogoutListener. Any other code, or a null body, shows a fixed message.
 */
package com.app.toothfairy.ui.home.fragment

import com.app.toothfairy.R
import com.app.toothfairy.data.pojo.GetAvailableCreditUserResponse
import com.app.toothfairy.ui.customeDialog.LogOutDialog
import java.io.IOException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AvailableCreditCallback(val fragment: BookAppointmentFragment) : Callback<GetAvailableCreditUserResponse> {
    override fun onResponse(call: Call<GetAvailableCreditUserResponse>, response: Response<GetAvailableCreditUserResponse>) {
        // The progress dialog is always hidden. A null body with a live view shows the unexpected-code
        // message; when the fragment's view is gone, nothing else runs.
        fragment.navigator.hideProgressDialog()
        if (response.body() != null && fragment.view != null) {

            // Each check reads response.body() again with !!, which depends on the null test
            // above.
            if (response.body()!!.code == 200) {
                val user = fragment.session.user
                val credit = response.body()!!.result.credit
                // The !! throws if the session holds no user.
                user!!.credit = response.body()!!.result.credit
                // A null renewable_date leaves the user's stored date as it was instead of
                // clearing it.
                if (response.body()!!.result.renewable_date != null) {
                    user.renewable_date = response.body()!!.result.renewable_date
                }
                fragment.session.user = user

            } else if (response.body()!!.code == 300 || response.body()!!.code == 401) {
                val dialog = LogOutDialog()
                dialog.isCancelable = false
                val data = fragment.getString(R.string.session_expire_logout)
                dialog.setMessages(data)
                // The listener gets this callback so it can reach the fragment, and the dialog so
                // it can dismiss it.
                dialog.setcallBack(AvailableCreditLogoutListener(this, dialog))
                dialog.show(fragment.childFragmentManager, "")
            } else {
                fragment.showMessage("Status Code Other Then 201 or 200.")
            }
        } else if (fragment.view != null) {
            fragment.showMessage("Status Code Other Then 201 or 200.")
        }
    }

    override fun onFailure(call: Call<GetAvailableCreditUserResponse>, t: Throwable) {
        fragment.navigator.hideProgressDialog()
        if (fragment.view != null) {
            // Retrofit reports network faults as IOException; any other throwable shows its
            // message, or its string form when the message is null.
            if (t is IOException) {
                fragment.showSnackBar(fragment.getString(R.string.please_check_internet))
            } else {
                fragment.showSnackBar(t.message ?: t.toString())
            }
        }
    }

}
