/*
 * Uses a ProgressBar built in code as the dialog's only content, and turns off cancelling so that
 * only dismiss() closes it.
 */
package com.app.toothfairy.ui.util

import android.app.Dialog
import android.content.Context
import android.widget.ProgressBar

/** A plain modal spinner. */
class CustomProgressDialog(context: Context) : Dialog(context) {
    init {
        setContentView(ProgressBar(context))
        setCancelable(false)
    }
}
