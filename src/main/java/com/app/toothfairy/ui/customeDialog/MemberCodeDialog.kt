/*
 * Asks for a membership code and calls the subclass's onOkClick only when the entry matches a
 * fixed code; any other entry, including an empty one, shows a red error line instead.
 * Utility.setUpDialog sets the layout first in the init block, so every findViewById after it
 * relies on that order.
 */
package com.app.toothfairy.ui.customeDialog

import android.app.Dialog
import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import com.app.toothfairy.R
import com.app.toothfairy.ui.util.Utility

abstract class MemberCodeDialog(context1: Context, var isClick: Boolean) : Dialog(context1) {
    init {
        Utility.setUpDialog(context, this, R.layout.member_code_alert_dialog, false)
        // INVISIBLE rather than GONE keeps the error line's space, so showing it later does not
        // change the layout's size.
        findViewById<AppCompatTextView>(R.id.textViewErrorMessageRed).visibility = View.INVISIBLE

        findViewById<AppCompatTextView>(R.id.buttonOk).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The code is compared case-insensitively, ignoring spaces
                if (findViewById<AppCompatEditText>(R.id.editTextMembershipCode).text.toString() != ""
                    && findViewById<AppCompatEditText>(R.id.editTextMembershipCode).text.toString()
                        .trim().toLowerCase().replace(" ", "") == "toothfairy1133!"
                ) {
                    findViewById<AppCompatTextView>(R.id.textViewErrorMessageRed).visibility = View.INVISIBLE
                    // The dialog is not dismissed here; closing it after a valid code is left to
                    // onOkClick.
                    onOkClick()

                } else {
                    findViewById<AppCompatTextView>(R.id.textViewErrorMessageRed).visibility = View.VISIBLE
                }
            }
        })

        findViewById<AppCompatTextView>(R.id.buttonCancel).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dismiss()
            }
        })
    }

    abstract fun onOkClick()
}
