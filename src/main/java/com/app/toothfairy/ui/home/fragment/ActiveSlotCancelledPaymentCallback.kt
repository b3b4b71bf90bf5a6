/*
 * Handles the reply to a payment-release request made from BookAppointmentFragment, and acts only
 * while the fragment still has a view. A reply coded 200 makes the fragment fetch slot times
 * again, while 300 or 401 opens a non-cancelable LogOutDialog. Confirming that dialog requests a
 * token update, and once that reports back the session is cleared and AuthenticationActivity
 * starts. Failures end in a snackbar.
 */
package com.app.toothfairy.ui.home.fragment

import com.app.toothfairy.AuthenticationActivity
import com.app.toothfairy.Interface.ItemEventListener
import com.app.toothfairy.R
import com.app.toothfairy.data.pojo.ReleasePaymentResponse
import com.app.toothfairy.di.App
import com.app.toothfairy.ui.customeDialog.LogOutDialog
import com.app.toothfairy.ui.manager.CallBackInterface
import java.io.IOException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ActiveSlotCancelledPaymentCallback(private val fragment: BookAppointmentFragment) : Callback<ReleasePaymentResponse> {

    override fun onResponse(call: Call<ReleasePaymentResponse>, response: Response<ReleasePaymentResponse>) {

        if (response.body() != null && fragment.view != null) {

            if (response.body()!!.code == 200) {

                // Slots are reloaded for fragment.specificDentistID; a code other than 200, 300 or
                // 401 is ignored without a message.
                fragment.requestAPIToGetSlotTimeForSpecificDentistWithId(fragment.specificDentistID)

            } else if (response.body()!!.code == 300 || response.body()!!.code == 401) {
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
                        // The dialog is dismissed at once, before the token callback has run.
                        dialog.dismiss()
                    }
                })
                dialog.show(fragment.childFragmentManager, "")
            }

        }
    }

    override fun onFailure(call: Call<ReleasePaymentResponse>, t: Throwable) {

        if (fragment.view != null) {

            // Retrofit reports network problems as IOException, which gets the fixed internet
            // text; other errors show their message, or toString when the message is null.
            if (t is IOException) {
                fragment.showSnackBar(fragment.getString(R.string.please_check_internet))
            } else {
                fragment.showSnackBar(t.message ?: t.toString())
            }
        }

    }
}
