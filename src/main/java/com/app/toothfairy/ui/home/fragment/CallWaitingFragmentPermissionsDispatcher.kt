/*
 * Guards the waiting fragment's video action with a runtime check for internet, camera and audio
 * permissions, asking for them under code 5 when any is missing. The fragment must pass its result
 * to onRequestPermissionsResult here. That function opens the video when all are granted, and
 * otherwise calls onNeverAskVideo or onDeniedVideo depending on whether a rationale may still be
 * shown.
 */
@file:JvmName("CallWaitingFragmentPermissionsDispatcher")

package com.app.toothfairy.ui.home.fragment

import android.Manifest
import permissions.dispatcher.PermissionUtils

private const val REQUEST_OPENVIDEO = 5

private val PERMISSION_OPENVIDEO = arrayOf(Manifest.permission.INTERNET, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)

fun CallWaitingFragment.openVideoWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(activity, *PERMISSION_OPENVIDEO)) {
        openVideo()
    } else {
        requestPermissions(PERMISSION_OPENVIDEO, REQUEST_OPENVIDEO)
    }
}

fun CallWaitingFragment.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_OPENVIDEO -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                openVideo()
            } else {
                if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_OPENVIDEO)) {
                    onNeverAskVideo()
                } else {
                    onDeniedVideo()
                }
            }
        }
    }
}
