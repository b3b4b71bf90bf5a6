package com.app.toothfairy.ui.util

import android.annotation.SuppressLint
import android.app.Dialog
import android.view.View
import android.view.Window
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * A bottom sheet whose content is getBinding(). Subclasses that build their content in their own
 * setupDialog replace this one.
 */
abstract class BaseBottomSheetDialogFragment : BottomSheetDialogFragment() {

    abstract fun getBinding(): View

    abstract fun isTitleAvailable(): Boolean

    /** Called once the content is set. */
    abstract fun onReady()

    @SuppressLint("RestrictedApi")
    override fun setupDialog(dialog: Dialog, style: Int) {
        super.setupDialog(dialog, style)
        if (!isTitleAvailable()) dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(getBinding())
        onReady()
    }
}
