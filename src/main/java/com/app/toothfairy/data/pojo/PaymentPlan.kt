/*
 * Parcelable trio of strings; amount is held as text, not a number.
 */
package com.app.toothfairy.data.pojo

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class PaymentPlan(
    val title:String,
    val amount:String,
    val desc:String
):Parcelable
