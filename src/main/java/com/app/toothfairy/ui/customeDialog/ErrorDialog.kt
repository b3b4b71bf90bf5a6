/*
 * Builds an alert dialog from general_alert_dialog as soon as it is constructed. It puts message
 * in the error text and, when title is non-empty, uses title as the OK button's label. Subclasses
 * supply onOkClick, which runs when OK is tapped.
 */
package com.app.toothfairy.ui.customeDialog

import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.view.View

import androidx.appcompat.widget.AppCompatTextView

import com.app.toothfairy.R
import com.app.toothfairy.ui.util.Utility

@Suppress("LeakingThis")
abstract class ErrorDialog : Dialog {
    var isClick: Boolean = false

    constructor(
        context1: Context,
        title: String,
        message: String,
        isClick: Boolean
    ) : super(
        context1
    ) {
        this.isClick = isClick
        Utility.setUpDialog(getContext(), this, R.layout.general_alert_dialog, false)
        if (!(TextUtils.isEmpty(title))) {
            val myTextView = findViewById<AppCompatTextView>(R.id.buttonOk)
            myTextView.text = title
        }
        val errorView = findViewById<AppCompatTextView>(R.id.textViewErrorMessage)
        errorView.text = message
        val yesBtn = findViewById<AppCompatTextView>(R.id.buttonOk)
        // isClick works as a one-shot gate. onOkClick runs only if isClick is true, and isClick is
        // cleared first, so repeated taps fire it once; passing false makes OK do nothing.
        yesBtn.setOnClickListener(View.OnClickListener {
            if (this@ErrorDialog.isClick) {
                this@ErrorDialog.isClick = false
                onOkClick()
            }
        })
    }

    abstract fun onOkClick()
}
