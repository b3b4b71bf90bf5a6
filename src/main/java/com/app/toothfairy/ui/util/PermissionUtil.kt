package com.app.toothfairy.ui.util

import android.content.pm.PackageManager

/**
 * All or nothing: a single permission that was not granted fails the whole request.
 */
class PermissionUtil {

    companion object {

        /**
         * Check all the permissions are granted or not
         *
         * @param grantResults All grant permission result
         *
         * @return `true` if all permissions are granted, otherwise `false`
         */
        fun verifyPermissions(grantResults: IntArray): Boolean {
            // At least one result must be checked.
            if (grantResults.isEmpty()) {
                // An interrupted or cancelled request delivers an empty array, which counts as
                // denied.
                return false
            }

            // Verify that each required permission has been granted, otherwise return false.
            for (result in grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    return false
                }
            }
            return true
        }
    }
}
