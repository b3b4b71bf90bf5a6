/*
 * Holds a card's number, expiry and CVC; only expMonth can be reassigned.
 */
package com.app.toothfairy.data.pojo

data class CardParam (
    val number: String,
    var expMonth: String,
    val expYear: Int,
    val cvc: Int
)
