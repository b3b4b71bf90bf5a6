/*
 * A parcelable record in which every field is nullable; appointment_id and payment_id are Ints and
 * the rest are Strings. @Parcelize, through the kotlin-android-extensions plugin, supplies its
 * Parcelable code.
 */
package com.app.toothfairy.data.pojo

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Upcoming(
    val appointment_id: Int?,
    val booking_time: String?,
    val category: String?,
    val cnotes: String?,
    val did: String?,
    val firstName: String?,
    val img1: String?,
    val img2: String?,
    val img3: String?,
    val img4: String?,
    val img5: String?,
    val lastName: String?,
    val notes: String?,
    val payment_id: Int?,
    val payment_type: String?,
    val photo_url: String?,
    val prescription_arr: String?,
    val status: String?
) : Parcelable
