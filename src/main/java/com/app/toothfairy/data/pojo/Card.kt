/*
 * Holds a card's id, last4, and expiry month and year.
 */
package com.app.toothfairy.data.pojo

data class Card(
    val id: String,
    val last4: String,
    val exp_month: Int,
    val exp_year: Int
)
