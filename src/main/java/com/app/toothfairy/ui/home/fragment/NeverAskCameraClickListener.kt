package com.app.toothfairy.ui.home.fragment

import android.content.DialogInterface

object NeverAskCameraClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {

    }
}
