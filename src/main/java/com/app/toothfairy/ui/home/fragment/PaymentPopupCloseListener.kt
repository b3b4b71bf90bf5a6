package com.app.toothfairy.ui.home.fragment

import android.app.Dialog
import android.view.View

class PaymentPopupCloseListener(private val popupDialog: Dialog) : View.OnClickListener{
    /**
     * close button listener for payment info popup
     */
    override fun onClick(view: View?) {
        // This only closes the popup and changes no appointment state.
        popupDialog.dismiss()
    }

}
