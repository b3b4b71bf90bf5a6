/*
 * Shows the settings screen: a notification switch that registers or clears the device push token
 * on the server, a back button and a logout action. The switch starts from the session user's
 * isNotificationOn flag. Each toggle calls App.requestToUpdateToken, whose callback writes the new
 * flag back to the session user. Logout asks for confirmation through LogOutBothDialog and clears
 * the server token, then wipes local data and restarts at AuthenticationActivity.
 */
package com.app.toothfairy.ui.home.fragment

import android.view.View
import android.widget.CompoundButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import com.app.toothfairy.AuthenticationActivity
import com.app.toothfairy.Interface.ItemEventListener
import com.app.toothfairy.R
import com.app.toothfairy.di.App
import com.app.toothfairy.di.component.FragmentComponent
import com.app.toothfairy.ui.base.BaseFragment
import com.app.toothfairy.ui.customeDialog.LogOutBothDialog
import com.app.toothfairy.ui.manager.CallBackInterface
import com.app.toothfairy.ui.util.Utility

class SettingFragment : BaseFragment(), View.OnClickListener {

  override fun createLayout(): Int {
    return R.layout.fragment_setting
  }

  override fun inject(fragmentComponent: FragmentComponent) {
    fragmentComponent.inject(this)
  }

  override fun bindData() {
    requireView().findViewById<AppCompatTextView>(R.id.textViewTitle).text =
      getString(R.string.setting)
    setOnClickListener()
    // A null flag on the user shows the switch as off.
    if (session.user!!.isNotificationOn != null) {
      with(requireView().findViewById<SwitchCompat>(R.id.switchOnOff)) {
        isChecked = session.user!!.isNotificationOn!!
      }
    } else {
      with(requireView().findViewById<SwitchCompat>(R.id.switchOnOff)) {
        isChecked = false
      }
    }
    // The listener is attached only after the initial isChecked is set, so restoring the saved
    // state does not send a token request.
    requireView().findViewById<SwitchCompat>(R.id.switchOnOff)
      .setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
          // Without a device id the token is cleared by sending "null"
          if (isChecked && session.deviceId != null) {
            App.requestToUpdateToken(
              navigator,
              session.deviceId!!,
              session.userId,
              session.userSession,
              object : CallBackInterface<String> {
                override fun callBack(t: String) {
                  // The flag is written only when it was already non-null, so a user whose flag is
                  // null stays null after a successful request.
                  if (session.user!!.isNotificationOn != null)
                    session.user!!.isNotificationOn = true
                }
              })
          } else {
            // This branch runs when the switch is turned off and also when it is turned on with no
            // device id. In both cases the callback records notifications as off, even though the
            // switch may show as checked.
            App.requestToUpdateToken(
              navigator,
              "null",
              session.userId,
              session.userSession,
              object : CallBackInterface<String> {
                override fun callBack(t: String) {
                  if (session.user!!.isNotificationOn != null)
                    session.user!!.isNotificationOn = false
                }
              })
          }
        }
      })
  }

  private fun setOnClickListener() {
    requireView().findViewById<AppCompatImageView>(R.id.imageViewBack).setOnClickListener(this)
    requireView().findViewById<AppCompatTextView>(R.id.textViewLogout).setOnClickListener(this)
  }

  override fun onClick(view: View?) {
    // Only the back image and the logout text use this listener; setOnClickListener registers
    // them.
    when (view!!.id) {
      R.id.imageViewBack -> navigator.goBack()
      R.id.textViewLogout -> {
        var dialogBoth = LogOutBothDialog()
        dialogBoth.setCancelable(false)
        dialogBoth.setMessages(getString(R.string.are_you_want_to_logout))
        dialogBoth.setcallBack(object : ItemEventListener<Int> {
          override fun onItemEventFired(integer: Int?, s: String?) {
            // The server token is cleared first. The local list, the session and the activity
            // stack are reset only inside the callback, once the request reports back.
            App.requestToUpdateToken(
              navigator,
              "null",
              session.userId,
              session.userSession,
              object : CallBackInterface<String> {
                override fun callBack(t: String) {
                  Utility.clearList(context!!)
                  session.clearSession()
                  navigator.loadActivity(AuthenticationActivity::class.java)?.byFinishingAll()
                    ?.start()
                }
              })
            // The dialog closes right after the request is issued, without waiting for its
            // callback.
            dialogBoth.dismiss()
          }
        })
        dialogBoth.show(childFragmentManager, "")
      }
    }
  }
}
