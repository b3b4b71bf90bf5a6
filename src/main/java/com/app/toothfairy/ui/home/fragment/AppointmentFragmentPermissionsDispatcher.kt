/*
 * Gates the fragment's camera and gallery actions behind Android runtime permissions. Each entry
 * point runs its action at once if every listed permission is already held, and otherwise asks for
 * them under its own request code. onRequestPermissionsResult matches that code: it runs the
 * action when all were granted, and calls the never-ask handler when the system will no longer
 * show a rationale. Results only reach this function if the fragment forwards its permission
 * callback here.
 */
@file:JvmName("AppointmentFragmentPermissionsDispatcher")

package com.app.toothfairy.ui.home.fragment

import permissions.dispatcher.PermissionUtils

private const val REQUEST_OPENCAMERA: Int = 0
/**
 * The camera path also asks for both storage permissions, so refusing storage alone blocks the
 * camera.
 */
private val PERMISSION_OPENCAMERA: Array<String> = arrayOf("android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
private const val REQUEST_OPENGALLERY: Int = 1
private val PERMISSION_OPENGALLERY: Array<String> = arrayOf("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
fun AppointmentFragment.openCameraWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this.activity, *PERMISSION_OPENCAMERA)) {
        this.openCamera()
    } else {
        this.requestPermissions(PERMISSION_OPENCAMERA, REQUEST_OPENCAMERA)
    }
}

fun AppointmentFragment.openGalleryWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this.activity, *PERMISSION_OPENGALLERY)) {
        this.openGallery()
    } else {
        this.requestPermissions(PERMISSION_OPENGALLERY, REQUEST_OPENGALLERY)
    }
}

fun AppointmentFragment.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_OPENCAMERA -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                this.openCamera()
            } else {
                // A denial that still allows a rationale does nothing here, so the user can try
                // again later.
                if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_OPENCAMERA)) {
                    this.onNeverAskCamera()
                }
            }
        }
        REQUEST_OPENGALLERY -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                this.openGallery()
            } else {
                if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_OPENGALLERY)) {
                    this.onNeverAskGallery()
                }
            }
        }
        else -> {
        }
    }
}
