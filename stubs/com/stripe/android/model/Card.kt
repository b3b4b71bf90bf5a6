// Stand-in for the Stripe SDK card models (billing stand-in): card data and its checks, no payment service.
package com.stripe.android.model

import java.util.Calendar

class CardParams(val number: String, val expMonth: Int, val expYear: Int, val cvc: String?) {
    val last4 get() = number.takeLast(4)
    fun toCard() = Card(number, expMonth, expYear, cvc)
}

class Card(val number: String, val expMonth: Int, val expYear: Int, val cvc: String?) {
    val last4 get() = number.takeLast(4)

    fun validateNumber() = number.length in 13..19 && number.all { it.isDigit() } &&
        number.reversed().mapIndexed { i, c -> (c - '0').let { d -> if (i % 2 == 1) (d * 2).let { if (it > 9) it - 9 else it } else d } }.sum() % 10 == 0

    fun validateExpiryDate(): Boolean {
        val now = Calendar.getInstance()
        val y = if (expYear < 100) expYear + 2000 else expYear
        return expMonth in 1..12 && (y > now.get(Calendar.YEAR) || y == now.get(Calendar.YEAR) && expMonth >= now.get(Calendar.MONTH) + 1)
    }

    /**
     * Any 3- or 4-digit CVC passes whatever the brand, while Stripe's Card ties the allowed length
     * to the card brand.
     */
    fun validateCVC() = cvc != null && cvc.length in 3..4 && cvc.all { it.isDigit() }

    fun validateCard() = validateNumber() && validateExpiryDate() && validateCVC()
}

class Token(val id: String, val card: Card?)
