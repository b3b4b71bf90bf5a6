/*
 * Singleton dialog click listener whose onClick takes no action for any button.
 */
package com.app.toothfairy.ui.home.fragment

import android.content.DialogInterface

object NeverAskGalleryClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {

    }
}
