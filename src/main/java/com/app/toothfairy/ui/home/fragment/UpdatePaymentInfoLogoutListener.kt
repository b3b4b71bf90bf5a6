package com.app.toothfairy.ui.home.fragment

import com.app.toothfairy.AuthenticationActivity
import com.app.toothfairy.Interface.ItemEventListener
import com.app.toothfairy.di.App
import com.app.toothfairy.ui.customeDialog.LogOutDialog
import com.app.toothfairy.ui.manager.CallBackInterface

/**
 * Runs when the user confirms the session-expired dialog shown by UpdatePaymentInfoCallback.
 */
class UpdatePaymentInfoLogoutListener(
    private val callback: UpdatePaymentInfoCallback,
    private val popUpDialog: LogOutDialog
) : ItemEventListener<Int> {

    override fun onItemEventFired(integer: Int?, s: String?) {

        // The session is cleared and the login screen opened only inside the token-update
        // callback. The dialog is dismissed at once without waiting for it.
        App.requestToUpdateToken(
            callback.fragment.navigator, "null",
            callback.fragment.session.userId,
            callback.fragment.session.userSession, object : CallBackInterface<String> {
                override fun callBack(isSubmit: String) {
                    callback.fragment.session.clearSession()
                    callback.fragment.navigator.loadActivity(AuthenticationActivity::class.java)
                        ?.byFinishingAll()?.start()
                }
            })
        popUpDialog.dismiss()
    }

}
