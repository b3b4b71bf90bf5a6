package com.app.toothfairy.ui.util

import androidx.fragment.app.Fragment

/**
 * A screen that picks an image from the camera or the gallery; ImagePickerPermissionsDispatcher asks the
 * permissions for it.
 */
abstract class ImagePicker : Fragment() {
    abstract fun openCamera()
    abstract fun openGallery()
    abstract fun onDeniedCamera()
    abstract fun onNeverAskCamera()
    abstract fun onDeniedGallery()
    abstract fun onNeverAskGallery()
}
