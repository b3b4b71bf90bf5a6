/*
 * Receives the available-slot list for BookAppointmentFragment and keeps the fragment's
 * arrSpecificSlotTimes in step with the server. A reply coded 200 replaces the list's contents.
 * Code 300 or 401 shows a non-cancelable LogOutDialog whose confirmation requests a token update
 * that finally clears the session and starts AuthenticationActivity. Both callbacks hide the
 * navigator's progress dialog first, so it is dismissed whatever the outcome.
 */
package com.app.toothfairy.ui.home.fragment

import com.app.toothfairy.AuthenticationActivity
import com.app.toothfairy.Interface.ItemEventListener
import com.app.toothfairy.R
import com.app.toothfairy.data.pojo.GetAvailableslotResponse
import com.app.toothfairy.di.App
import com.app.toothfairy.ui.customeDialog.LogOutDialog
import com.app.toothfairy.ui.manager.CallBackInterface
import java.io.IOException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AvailableSlotCallback(private val fragment: BookAppointmentFragment) : Callback<GetAvailableslotResponse> {

    override fun onResponse(call: Call<GetAvailableslotResponse>, response: Response<GetAvailableslotResponse>) {

        // The progress dialog is hidden for every reply, before the body and code are checked.
        fragment.navigator.hideProgressDialog()
        // A null body, such as Retrofit gives for a non-2xx HTTP status, or a code outside 200,
        // 300 and 401 leaves the current slots untouched; unlike onFailure, this method does not
        // check fragment.view.
        if (response.body() != null) {

            if (response.body()!!.code == 200) {
                // The previous slots are always cleared, and the list is refilled only when the
                // reply has at least one entry.
                fragment.arrSpecificSlotTimes.clear()
                if (response.body()!!.result.size > 0) {

                    fragment.arrSpecificSlotTimes.addAll(response.body()!!.result)
                }
            } else if (response.body()!!.code == 300 || response.body()!!.code == 401) {
                // getString and childFragmentManager need an attached fragment, so a detached one
                // returns without showing the dialog.
                if (!fragment.isAdded) return
                val dialog = LogOutDialog()
                dialog.isCancelable = false
                dialog.setMessages(fragment.getString(R.string.session_expire_logout))
                dialog.setcallBack(object : ItemEventListener<Int> {
                    override fun onItemEventFired(integer: Int?, s: String?) {
                        App.requestToUpdateToken(fragment.navigator, "null", fragment.session.userId, fragment.session.userSession, object : CallBackInterface<String> {
                            override fun callBack(t: String) {
                                fragment.session.clearSession()
                                fragment.navigator.loadActivity(AuthenticationActivity::class.java)?.byFinishingAll()?.start()
                            }
                        })
                        dialog.dismiss()
                    }
                })
                dialog.show(fragment.childFragmentManager, "")
            }

        }
    }

    override fun onFailure(call: Call<GetAvailableslotResponse>, t: Throwable) {

        // The progress dialog is hidden before the view check, so it closes even when no snackbar
        // can be shown.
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
