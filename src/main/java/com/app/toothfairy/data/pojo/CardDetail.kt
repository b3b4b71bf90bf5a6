/*
 * Has the same fields as Card in another order, so the constructor positions differ.
 */
package com.app.toothfairy.data.pojo

data class CardDetail(
    val exp_month: Int,
    val exp_year: Int,
    val id: String,
    val last4: String
)
