/*
 * Guards two EditProfileFragment actions with runtime permissions. The camera action needs camera
 * plus storage read and write and uses request code 7. The gallery action needs storage read and
 * write and uses code 8. Each check method runs its action at once if everything is held, or asks
 * for the permissions. onRequestPermissionsResult then picks the flow by request code and runs the
 * action once everything is granted. On refusal, only a permanent block calls the matching
 * onNeverAsk method; a plain denial leads to no call at all.
 */
@file:JvmName("EditProfileFragmentPermissionsDispatcher")

package com.app.toothfairy.ui.home.fragment

import android.content.Context
import permissions.dispatcher.PermissionUtils

private const val REQUEST_OPENCAMERA = 7

fun EditProfileFragment.openCameraWithPermissionCheck(){
    val context: Context? = activity
    if (PermissionUtils.hasSelfPermissions(context, *PERMISSION_OPENCAMERA)) {
        openCamera()
    } else {
        requestPermissions(PERMISSION_OPENCAMERA, REQUEST_OPENCAMERA)
    }
}

/**
 * Top-level properties are set up when the file class loads, so the check function above can use
 * this array even though it is declared later.
 */
private val PERMISSION_OPENCAMERA = arrayOf("android.permission.CAMERA",
        "android.permission.READ_EXTERNAL_STORAGE",
        "android.permission.WRITE_EXTERNAL_STORAGE")

private const val REQUEST_OPENGALLERY = 8

fun EditProfileFragment.openGalleryWithPermissionCheck(){
    val context: Context? = activity
    if (PermissionUtils.hasSelfPermissions(context, *PERMISSION_OPENGALLERY)) {
        openGallery()
    } else {
        requestPermissions(PERMISSION_OPENGALLERY, REQUEST_OPENGALLERY)
    }
}

private val PERMISSION_OPENGALLERY = arrayOf("android.permission.READ_EXTERNAL_STORAGE",
        "android.permission.WRITE_EXTERNAL_STORAGE")

/**
 * The fragment must forward its permission result here; codes other than 7 and 8 fall through
 * without effect.
 */
fun EditProfileFragment.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    if (requestCode == REQUEST_OPENCAMERA) {
        if (PermissionUtils.verifyPermissions(*grantResults)) {

            openCamera()
        } else {
            // The camera set is checked for rationale, so onNeverAskCamera runs only when no
            // prompt would be shown for any of its three permissions.
            if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_OPENCAMERA)) {
               onNeverAskCamera()
            }
        }
    }
    else if(requestCode == REQUEST_OPENGALLERY){
        if (PermissionUtils.verifyPermissions(*grantResults)) {

            openGallery()
        } else {
            // The gallery flow has the same rule: a refused request calls onNeverAskGallery only
            // when prompts are blocked.
            if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_OPENGALLERY)) {
                onNeverAskGallery()
            }
        }
    }
}
