/*
 * Makes CreateCardFragment.openVideo wait until internet, camera and audio permissions are held.
 * openVideoWithPermissionCheck runs openVideo at once if all three are granted; otherwise it asks
 * for them under request code 6. The fragment must pass the permission result into
 * onRequestPermissionsResult to finish the flow.
 */
@file:JvmName("CreateCardFragmentPermissionsDispatcher")

package com.app.toothfairy.ui.home.fragment

import android.content.Context
import permissions.dispatcher.PermissionUtils

private const val REQUEST_OPENVIDEO = 6

private val PERMISSION_OPENVIDEO = arrayOf("android.permission.INTERNET",
        "android.permission.CAMERA",
        "android.permission.RECORD_AUDIO")

fun CreateCardFragment.openVideoWithPermissionCheck() {
    val context: Context? = activity
    if (PermissionUtils.hasSelfPermissions(context, *PERMISSION_OPENVIDEO)) {
        openVideo()
    } else {
        requestPermissions(PERMISSION_OPENVIDEO, REQUEST_OPENVIDEO)
    }
}

fun CreateCardFragment.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    // Results for any other request code are ignored here.
    if (requestCode == REQUEST_OPENVIDEO) {
        // openVideo runs only when every permission in the result was granted.
        if (PermissionUtils.verifyPermissions(*grantResults)) {

            openVideo()
        } else {
            // After a refusal, no rationale being due means the user blocked further prompts, so
            // onNeverAskVideo runs; otherwise it is a plain denial.
            if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_OPENVIDEO)) {
               onNeverAskVideo()
            } else {
                //permissions/permission denied
                onDeniedVideo()
            }
        }
    }
}
