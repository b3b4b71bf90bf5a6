package com.app.toothfairy.ui.home.fragment

import android.app.Dialog
import android.view.View

class PaymentPopupCloseListener(private val applicantDialog: Dialog) : View.OnClickListener{
    /**
     * close button listener for payment info popup
     */
    override fun onClick(view: View?) {
        // This only closes the popup and changes no appointment state.
        applicantDialog.dismiss()
    }

}
