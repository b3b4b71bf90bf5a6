/*
 * Reacts to the medical-history question on the booking screen, going by the position of the
 * checked button in radio_group. Position 0 accepts the stored history when the user record says
 * it is updated, and otherwise sends the user to HealthHistoryFragment. Position 1 first asks for
 * an update through HealthHisotryDialog, then opens that same screen. Both routes start it for a
 * result with request code 11.
 */
package com.app.toothfairy.ui.home.fragment

import android.view.View
import android.widget.RadioGroup
import com.app.toothfairy.Interface.ItemEventListener
import com.app.toothfairy.IsolatedActivity
import com.app.toothfairy.R
import com.app.toothfairy.ui.customeDialog.HealthHisotryDialog

internal class TermsConditionCheckedChangeListener(private val fragment: BookAppointmentFragment) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(radioGroup: RadioGroup?, i: Int) {
        val radioButton = fragment.requireView().findViewById<RadioGroup>(R.id.radio_group).findViewById<View>(i)
        // The index among radio_group's children, not the view id, picks the branch; any other
        // position does nothing.
        val idx = fragment.requireView().findViewById<RadioGroup>(R.id.radio_group).indexOfChild(radioButton)
       if (idx==0)  {
           val user = fragment.session.user
           // When history_updated is not 1, the flag is left unchanged before the history screen
           // opens.
           if (user!!.history_updated == 1) {
               fragment.isMedicalHistoryIsUpToDate = true
           }else {
               fragment.navigator!!.loadActivity(IsolatedActivity::class.java, HealthHistoryFragment::class.java)
                       ?.forResult(11)?.start()
           }
       }else if (idx==1) {
            // Ask the user to update the medical history
            val healthHisotryDialog = HealthHisotryDialog()
            val message = fragment.getString(R.string.update_medical_history)
            healthHisotryDialog.setMessages(message)
            healthHisotryDialog.setcallBack(object : ItemEventListener<Int> {
                override fun onItemEventFired(pos: Int?, tag: String?) {
                    fragment.isMedicalHistoryIsUpToDate = false
                    fragment.navigator!!.loadActivity(IsolatedActivity::class.java, HealthHistoryFragment::class.java)
                            ?.forResult(11)?.start()
                    healthHisotryDialog.dismiss()
                }
            })
            healthHisotryDialog.show(fragment.childFragmentManager, "")
        }
    }
}
