/*
 * Wraps three fragment actions (video, camera and gallery) in Android runtime permission checks
 * using the PermissionsDispatcher utilities. Each WithPermissionCheck function runs its action at
 * once when every permission in its array is already held. Otherwise it asks for them under its
 * own request code. The fragment must pass its permission result to onRequestPermissionsResult
 * here, which matches that code back to the action and its fallbacks.
 */
@file:JvmName("BookAppointmentFragmentPermissionsDispatcher")

package com.app.toothfairy.ui.home.fragment

import android.Manifest
import permissions.dispatcher.PermissionUtils

/**
 * Request codes 4, 2 and 3 must stay distinct, since they are the only way the result handler
 * tells the three requests apart.
 */
private const val REQUEST_OPENVIDEO = 4

private val PERMISSION_OPENVIDEO = arrayOf(Manifest.permission.INTERNET, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)

fun BookAppointmentFragment.openVideoWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(activity, *PERMISSION_OPENVIDEO)) {
        openVideo()
    } else {
        requestPermissions(PERMISSION_OPENVIDEO, REQUEST_OPENVIDEO)
    }
}

private const val REQUEST_OPENCAMERA = 2

private val PERMISSION_OPENCAMERA = arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

fun BookAppointmentFragment.openCameraWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(activity, *PERMISSION_OPENCAMERA)) {
        openCamera()
    } else {
        requestPermissions(PERMISSION_OPENCAMERA, REQUEST_OPENCAMERA)
    }
}

private const val REQUEST_OPENGALLERY = 3

private val PERMISSION_OPENGALLERY = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

fun BookAppointmentFragment.openGalleryWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(activity, *PERMISSION_OPENGALLERY)) {
        openGallery()
    } else {
        requestPermissions(PERMISSION_OPENGALLERY, REQUEST_OPENGALLERY)
    }
}

/**
 * Runs an action only when verifyPermissions reports every grant result as granted. On a denial, a
 * false rationale check means further prompts are blocked, so the never-ask callback fires; only
 * the video request also reports a plain denial.
 */
fun BookAppointmentFragment.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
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
        REQUEST_OPENCAMERA -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                openCamera()
            } else {
                // Camera has no plain-denial callback, so a denial that still allows asking again
                // does nothing here, and gallery below behaves the same way.
                if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_OPENCAMERA)) {
                    onNeverAskCamera()
                }
            }
        }
        REQUEST_OPENGALLERY -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                openGallery()
            } else {
                if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_OPENGALLERY)) {
                    onNeverAskGallery()
                }
            }
        }
    }
}
