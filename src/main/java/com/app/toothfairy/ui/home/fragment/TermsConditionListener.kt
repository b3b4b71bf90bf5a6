/*
 * Reacts to the choice in the fragment's health-history radio group by the button's position
 * rather than its id. The first option counts as up to date only when the session user's
 * history_updated is 1; otherwise it opens the health history screen. The second option confirms
 * through a dialog, clears isMedicalHistoryIsUpToDate and opens the same screen. Any later
 * position is ignored.
 */
package com.app.toothfairy.ui.home.fragment

import android.view.View
import android.widget.RadioGroup
import com.app.toothfairy.Interface.ItemEventListener
import com.app.toothfairy.IsolatedActivity
import com.app.toothfairy.R
import com.app.toothfairy.ui.customeDialog.HealthHisotryDialog

class TermsConditionListener(private val appointmentFragment: AppointmentFragment) :
    RadioGroup.OnCheckedChangeListener {
    /**
     * terms and condition under health history
     */
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        val checkedRadioButton: View =
            appointmentFragment.requireView().findViewById<RadioGroup>(R.id.radio_group)
                .findViewById(
                    checkedId
                )
        // The position comes from child order in the layout, so reordering the buttons swaps the
        // two branches.
        val index =
            appointmentFragment.requireView().findViewById<RadioGroup>(R.id.radio_group)
                .indexOfChild(
                    checkedRadioButton
                )
        when (index) {
            0 -> {
                val user = appointmentFragment.session.user
                if (user!!.history_updated == 1) {
                    appointmentFragment.isMedicalHistoryIsUpToDate = true
                } else {
                    // isMedicalHistoryIsUpToDate is left unchanged here; the screen starts for a
                    // result under request code 11, the same code the second option uses.
                    appointmentFragment.navigator.loadActivity(
                        IsolatedActivity::class.java,
                        HealthHistoryFragment::class.java
                    )
                        ?.forResult(11)
                        ?.start()
                }
            }
            1 -> {
                // The flag change and the navigation both wait for the dialog's callback, so
                // nothing changes until it fires.
                val alertDialog = HealthHisotryDialog()
                alertDialog.setMessages(appointmentFragment.getString(R.string.update_medical_history))
                alertDialog.setcallBack(object : ItemEventListener<Int> {
                    override fun onItemEventFired(type: Int?, message: String) {
                        appointmentFragment.isMedicalHistoryIsUpToDate = false
                        appointmentFragment.navigator.loadActivity(
                            IsolatedActivity::class.java,
                            HealthHistoryFragment::class.java
                        )
                            ?.forResult(11)
                            ?.start()
                        alertDialog.dismiss()
                    }
                })
                alertDialog.show(appointmentFragment.childFragmentManager, "")
            }
        }
    }
}
