/*
 * Wraps openCamera and openGallery of SpecificDentistBookAppointmentFragment in runtime permission
 * checks and routes the permission result back to them. The camera path, request code 16, needs
 * the camera permission plus external storage read and write; the gallery path, code 17, needs
 * only the storage pair. Requests go through the fragment's requestPermissions, so its result
 * handler must forward these codes here.
 */
package com.app.toothfairy.ui.home.fragment

import android.content.Context

private const val REQUEST_OPENCAMERA: Int = 16

private val PERMISSION_OPENCAMERA: Array<String> = arrayOf("android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE" )

fun SpecificDentistBookAppointmentFragment.openCameraWithPermissionCheck() {
            if (permissions.dispatcher.PermissionUtils.hasSelfPermissions(this.activity as Context?, *PERMISSION_OPENCAMERA)) {
                openCamera()
            } else {
                requestPermissions(PERMISSION_OPENCAMERA, REQUEST_OPENCAMERA)
            }
        }
     
private const val REQUEST_OPENGALLERY: Int = 17

private val PERMISSION_OPENGALLERY: Array<String> = arrayOf("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE" )

fun SpecificDentistBookAppointmentFragment.openGalleryWithPermissionCheck() {
            if (permissions.dispatcher.PermissionUtils.hasSelfPermissions(this.activity as Context?, *PERMISSION_OPENGALLERY)) {
                openGallery()
            } else {
                requestPermissions(PERMISSION_OPENGALLERY, REQUEST_OPENGALLERY)
            }
        }
     
fun SpecificDentistBookAppointmentFragment.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
            when (requestCode) {
                REQUEST_OPENCAMERA -> {
            // verifyPermissions checks every entry in grantResults, so a single denied permission
            // fails the whole request.
            if (permissions.dispatcher.PermissionUtils.verifyPermissions(*grantResults)) {
                openCamera()
            } else {
                 // A denial where a rationale could still be shown calls nothing here or in the
                 // gallery branch; only the never-ask case reaches onNeverAskCamera.
                 if (!permissions.dispatcher.PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_OPENCAMERA)) {
                    onNeverAskCamera()
                }
            }
        }
                REQUEST_OPENGALLERY -> {
            if (permissions.dispatcher.PermissionUtils.verifyPermissions(*grantResults)) {
                openGallery()
            } else {
                 if (!permissions.dispatcher.PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_OPENGALLERY)) {
                    onNeverAskGallery()
                }
            }
        }
            }
        }
