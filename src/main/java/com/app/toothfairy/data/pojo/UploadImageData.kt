/*
 * Pairs image type and path; @Parcelize generates the Parcelable code for it.
 */
package com.app.toothfairy.data.pojo

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class UploadImageData(val imageType:String,val imagePath:String):Parcelable
