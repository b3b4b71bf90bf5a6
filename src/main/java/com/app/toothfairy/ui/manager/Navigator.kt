/*
 * Navigation and dialog contract for screens. load returns a FragmentActionPerformer that
 * configures and commits a fragment transaction. loadActivity returns an ActivityBuilder for
 * starting an activity. The show and hide pairs control the progress, error, call-waiting and
 * member-code dialogs.
 */
package com.app.toothfairy.ui.manager

import android.widget.RelativeLayout
import com.app.toothfairy.Interface.ItemEventListener
import com.app.toothfairy.ui.base.BaseActivity
import com.app.toothfairy.ui.base.BaseFragment

interface Navigator
{
    fun goBack()
    fun finish()
    fun showProgressDialog()
    fun showCustomProgressDialog(view: RelativeLayout)
    fun hideProgressDialog()
    fun hideCustomProgressDialog(view: RelativeLayout)
    fun toggleLoader(show: Boolean)
    // T ties the performer to the fragment class, so hasData takes a Passable that accepts that
    // fragment type.
    fun <T : BaseFragment> load(tClass: Class<T>): FragmentActionPerformer<T>
    fun loadActivity(aClass: Class<out BaseActivity?>): ActivityBuilder?
    fun <T : BaseFragment> loadActivity(aClass: Class<out BaseActivity?>, pageTClass: Class<T>): ActivityBuilder?
    fun showErrorDialog(message: String, callBackInterface: CallBackInterface<String>?)
    fun hideErrorDialog()
    fun showCallWaitingDialog(message: String,callBack: ItemEventListener<Int>)
    fun hideCallWaitingDialog()
    fun hideKeyboard()
    fun showMemberCodeDialog(callBackInterface:CallBackInterface<String>?)
    fun hideMemberCodeDialog()
}
