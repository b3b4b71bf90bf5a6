/*
 * Gates openCamera of SelectDentistFragment behind a runtime permission check, and routes the
 * system's permission result back to openCamera, onNeverAskCamera or onDeniedCamera. Callers use
 * openCameraWithPermissionCheck, and the fragment's result handler must forward request code 15
 * here.
 */
package com.app.toothfairy.ui.home.fragment

import android.content.Context

private const val REQUEST_OPENCAMERA: Int = 15

/**
 * The set checked before openCamera holds the fine and coarse location permissions, not a camera
 * permission.
 */
private val PERMISSION_OPENCAMERA: Array<String> = arrayOf("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION" )

fun SelectDentistFragment.openCameraWithPermissionCheck() {
            if (permissions.dispatcher.PermissionUtils.hasSelfPermissions(this.activity as Context?, *PERMISSION_OPENCAMERA)) {
                openCamera()
            } else {
                requestPermissions(PERMISSION_OPENCAMERA, REQUEST_OPENCAMERA)
            }
        }
     
fun SelectDentistFragment.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
            when (requestCode) {
                REQUEST_OPENCAMERA -> {
            if (permissions.dispatcher.PermissionUtils.verifyPermissions(*grantResults)) {
                openCamera()
            } else {
                 // A denial with no rationale to show is treated as never-ask and goes to
                 // onNeverAskCamera; a denial with a rationale goes to onDeniedCamera.
                 if (!permissions.dispatcher.PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_OPENCAMERA)) {
                    onNeverAskCamera()
                } else {
                    onDeniedCamera()
                }
            }
        }
            }
        }
