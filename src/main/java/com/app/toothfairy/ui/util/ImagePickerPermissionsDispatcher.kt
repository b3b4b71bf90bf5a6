/*
 * Sends image-picker camera and gallery actions through Android runtime permission checks. Each
 * entry point runs its action at once when every permission in its set is held, and otherwise
 * requests that set under its own request code. The host must forward its permission-result
 * callback to onRequestPermissionsResult. That handler matches the request code, runs the action
 * when every result is a grant, and otherwise picks between the never-ask and the denied callback.
 */
package com.app.toothfairy.ui.util

import permissions.dispatcher.PermissionUtils

/**
 * The codes 11 and 12 must differ so that the result handler can tell a camera request from a
 * gallery request.
 */
private const val REQUEST_OPENCAMERA = 11

/**
 * The camera also needs the storage permissions, so it asks for a superset of the gallery set.
 */
private val PERMISSION_OPENCAMERA = arrayOf("android.permission.READ_EXTERNAL_STORAGE",
        "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA")

fun ImagePicker.openCameraWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(activity, *PERMISSION_OPENCAMERA)) {
        openCamera()
    } else {
        requestPermissions(PERMISSION_OPENCAMERA, REQUEST_OPENCAMERA)
    }
}


private const val REQUEST_OPENGALLERY = 12

private val PERMISSION_OPENGALLERY = arrayOf("android.permission.READ_EXTERNAL_STORAGE",
        "android.permission.WRITE_EXTERNAL_STORAGE")

fun ImagePicker.openGalleryWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(activity, *PERMISSION_OPENGALLERY)) {
        openGallery()
    } else {
        requestPermissions(PERMISSION_OPENGALLERY, REQUEST_OPENGALLERY)
    }
}



fun ImagePicker.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    // A request code matching neither branch is ignored.
    when (requestCode) {
        REQUEST_OPENCAMERA -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                openCamera()
            } else {

                // After a denial, a false rationale result is taken to mean the user chose not to
                // be asked again, so onNeverAskCamera runs instead of onDeniedCamera.
                if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_OPENCAMERA)) {
                    onNeverAskCamera()
                } else {
                    onDeniedCamera()
                }
            }
        }
        REQUEST_OPENGALLERY -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                openGallery()
            } else {

                if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_OPENGALLERY)) {
                    onNeverAskGallery()
                } else {
                    onDeniedGallery()
                }
            }
        }
    }
}
