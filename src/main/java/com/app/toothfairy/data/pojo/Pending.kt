/*
 * A parcelable record in which only booking_time is non-null. @Parcelize, handled by the
 * kotlin-android-extensions plugin, supplies its Parcelable code.
 */
package com.app.toothfairy.data.pojo

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Pending(
    val booking_time: String,
    val cnotes: String?,
    val firstName: String?,
    val img1: String?,
    val img2: String?,
    val img3: String?,
    val img4: String?,
    val img5: String?,
    val lastName: String?,
    val note: String?,
    val notes: String?,
    val photo_url: String?,
    val prescription_arr: String?,
    val status: String?
) : Parcelable
