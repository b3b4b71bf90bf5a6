/*
 * Parcelable entry; isSelect is a var, so selection can change in place.
 */
package com.app.toothfairy.data.pojo

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class PaymentList(
    val id:String,
    val logo:Int,
    val name:String,
    val exp_month:String,
    val exp_year:String,
    var isSelect:Boolean
) :Parcelable
