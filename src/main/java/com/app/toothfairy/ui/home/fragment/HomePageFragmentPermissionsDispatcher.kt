/*
 * Gates two HomePageFragment actions, opening a map and opening the camera, behind runtime
 * permissions. Each WithPermissionCheck function runs its action at once when every permission in
 * its group is held, and otherwise requests the group under its own request code. The result must
 * then be passed to onRequestPermissionsResult, which matches the code and runs the action if the
 * grants verify. Otherwise it calls onNeverAsk when no rationale would be shown, and onDenied when
 * one would.
 */
@file:JvmName("HomePageFragmentPermissionsDispatcher")

package com.app.toothfairy.ui.home.fragment

import android.Manifest
import permissions.dispatcher.PermissionUtils

/**
 * The two codes must differ so that a result can be traced back to the action that asked for it.
 */
private const val REQUEST_OPENMAP = 10
private const val REQUEST_OPENCAMERA = 9

internal fun HomePageFragment.openMapWithPermissionCheck() {
    // Both location permissions must be held; holding only coarse location still leads to a
    // request for both.
    if (PermissionUtils.hasSelfPermissions(
            activity, *PERMISSION_OPENMAP
        )
    ) {
        openMap()
    } else {
        requestPermissions(PERMISSION_OPENMAP, REQUEST_OPENMAP)
    }
}

private val PERMISSION_OPENMAP = arrayOf(
    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION
)

internal fun HomePageFragment.openCameraWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(
            activity, *PERMISSION_OPENCAMERA
        )
    ) {
        openCamera()
    } else {
        requestPermissions(PERMISSION_OPENCAMERA, REQUEST_OPENCAMERA)
    }
}

private val PERMISSION_OPENCAMERA = arrayOf(
    Manifest.permission.CAMERA,
    Manifest.permission.READ_EXTERNAL_STORAGE,
    Manifest.permission.WRITE_EXTERNAL_STORAGE
)

internal fun HomePageFragment.onRequestPermissionsResult(
    requestCode: Int, grantResults: IntArray
) {
    // Request codes that match neither case are ignored.
    when (requestCode) {
        REQUEST_OPENMAP -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                openMap()
            } else {
                // When a request is denied and no rationale is due, the denial is treated as
                // permanent and routed to onNeverAskMap.
                if (!PermissionUtils.shouldShowRequestPermissionRationale(
                        this, *PERMISSION_OPENMAP
                    )
                ) {
                    onNeverAskMap()
                } else {
                    onDeniedMap()
                }
            }
        }
        REQUEST_OPENCAMERA -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                openCamera()
            } else {
                if (!PermissionUtils.shouldShowRequestPermissionRationale(
                        this, *PERMISSION_OPENCAMERA
                    )
                ) {
                    onNeverAskCamera()
                } else {
                    onDeniedCamera()
                }
            }
        }
    }
}
