/*
 * Runs when the user confirms the session-expired dialog from NotificationListCallback. It asks
 * App to update the token to the literal "null" for the current user. Once that reports back, it
 * clears the session and opens AuthenticationActivity, finishing all other activities. The dialog
 * is dismissed right away, without waiting for the reply.
 */
package com.app.toothfairy.ui.home.fragment

import com.app.toothfairy.AuthenticationActivity
import com.app.toothfairy.Interface.ItemEventListener
import com.app.toothfairy.di.App
import com.app.toothfairy.ui.customeDialog.LogOutDialog
import com.app.toothfairy.ui.manager.CallBackInterface

class SessionExpiredListener(
    private val callback: NotificationListCallback,
    private val popUpDialog: LogOutDialog
) : ItemEventListener<Int> {

    override fun onItemEventFired(item: Int?, value: String?) {
        App.requestToUpdateToken(callback.fragment.navigator, "null", callback.fragment.session.userId, callback.fragment.session.userSession, object : CallBackInterface<String> {
            override fun callBack(callbackData: String) {
                callback.fragment.session.clearSession()
                callback.fragment.navigator?.loadActivity(AuthenticationActivity::class.java)?.byFinishingAll()?.start()
            }
        })
        popUpDialog.dismiss()
    }

}
