/*
 * Runs when the user confirms a logout dialog that was built with a SendCallCallback. It reaches
 * the fragment through that callback's appointmentFragment and sends a token update with the
 * session's user id and session. The callBack passed to that request clears the session and starts
 * AuthenticationActivity with all other activities finished.
 */
package com.app.toothfairy.ui.home.fragment

import com.app.toothfairy.AuthenticationActivity
import com.app.toothfairy.Interface.ItemEventListener
import com.app.toothfairy.di.App
import com.app.toothfairy.ui.customeDialog.LogOutDialog
import com.app.toothfairy.ui.manager.CallBackInterface

class SendCallLogoutListener(val callback: SendCallCallback, val popUpDialog: LogOutDialog) :
    ItemEventListener<Int>
{
    override fun onItemEventFired(value: Int?, label: String?)
    {
        App.requestToUpdateToken(
            callback.appointmentFragment.navigator,
            "null",
            callback.appointmentFragment.session.userId,
            callback.appointmentFragment.session.userSession,
            object : CallBackInterface<String>
            {
                override fun callBack(t: String)
                {
                    callback.appointmentFragment.session.clearSession()
                    callback.appointmentFragment.navigator
                        .loadActivity(AuthenticationActivity::class.java)
                        ?.byFinishingAll()
                        ?.start()
                }
            }
        )

        // The dismiss happens after the request is issued and does not depend on the request's
        // outcome.
        popUpDialog.dismiss()
    }
}
