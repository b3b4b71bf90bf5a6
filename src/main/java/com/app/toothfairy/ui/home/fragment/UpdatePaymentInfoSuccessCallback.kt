/*
 * Confirms the booking dialog by loading HomeActivity with HomeFragment and finishing all other
 * activities; it ignores the string passed to callBack.
 */
package com.app.toothfairy.ui.home.fragment

import com.app.toothfairy.HomeActivity
import com.app.toothfairy.ui.manager.CallBackInterface

class UpdatePaymentInfoSuccessCallback(private val callback: UpdatePaymentInfoCallback) :
    CallBackInterface<String> {
    override fun callBack(isSubmit: String) {
        callback.fragment.navigator.loadActivity(HomeActivity::class.java, HomeFragment::class.java)
            ?.byFinishingAll()?.start()
    }

}
