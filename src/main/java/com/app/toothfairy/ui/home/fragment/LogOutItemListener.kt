/*
 * Confirms logout from a LogOutDialog. Any event, whatever its arguments, requests a token update
 * with the string "null" and the session's user id and session. That request's callback clears the
 * session and starts AuthenticationActivity. The dialog is dismissed straight away, without
 * waiting for the callback.
 */
package com.app.toothfairy.ui.home.fragment

import com.app.toothfairy.AuthenticationActivity
import com.app.toothfairy.Interface.ItemEventListener
import com.app.toothfairy.di.App
import com.app.toothfairy.ui.customeDialog.LogOutDialog
import com.app.toothfairy.ui.manager.CallBackInterface

internal class LogOutItemListener    (private val fragment: BookAppointmentFragment,
                                     private val popUpDialog: LogOutDialog) : ItemEventListener<Int> {

    override fun onItemEventFired(integer: Int?, s: String?) {
        App.requestToUpdateToken(fragment.navigator, "null", fragment.session.userId, fragment.session.userSession, object : CallBackInterface<String> {
            override fun callBack(t: String) {
                fragment.session.clearSession()

                fragment.navigator.loadActivity(AuthenticationActivity::class.java)
                        ?.byFinishingAll()?.start()
            }
        })

        popUpDialog.dismiss()
    }
}
