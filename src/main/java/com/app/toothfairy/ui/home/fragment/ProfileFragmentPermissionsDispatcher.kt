/*
 * Runs ProfileFragment's camera and gallery actions only once their permissions are held. Each
 * WithPermissionCheck call either runs its action at once or requests the permissions under its
 * own code, 13 or 14. The fragment must forward the system result to onRequestPermissionsResult,
 * which matches the code and then runs the action or reports a lasting denial.
 */
@file:JvmName("ProfileFragmentPermissionsDispatcher")

package com.app.toothfairy.ui.home.fragment

import android.Manifest
import permissions.dispatcher.PermissionUtils

private const val REQUEST_OPENCAMERA = 13

private val PERMISSION_OPENCAMERA = arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

fun ProfileFragment.openCameraWithPermissionCheck() {
  
  if (PermissionUtils.hasSelfPermissions(activity, *PERMISSION_OPENCAMERA)) {
    openCamera()
  } else {
    requestPermissions(PERMISSION_OPENCAMERA, REQUEST_OPENCAMERA)
  }
}

private const val REQUEST_OPENGALLERY = 14

private val PERMISSION_OPENGALLERY = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

fun ProfileFragment.openGalleryWithPermissionCheck() {
  
  if (PermissionUtils.hasSelfPermissions(activity, *PERMISSION_OPENGALLERY)) {
    openGallery()
  } else {
    requestPermissions(PERMISSION_OPENGALLERY, REQUEST_OPENGALLERY)
  }
}

fun ProfileFragment.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
  when (requestCode) {
    REQUEST_OPENCAMERA -> {
      if (PermissionUtils.verifyPermissions(*grantResults)) {
        openCamera()
      } else {
        // A denial with no rationale to show is treated as "never ask again", so the fragment is
        // told through onNeverAskCamera or onNeverAskGallery; any other denial does nothing.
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
