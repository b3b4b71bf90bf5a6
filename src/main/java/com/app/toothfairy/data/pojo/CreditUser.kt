/*
 * Pairs an integer credit with a renewable_date kept as an unparsed string.
 */
package com.app.toothfairy.data.pojo

data class CreditUser(
    val credit: Int,
    val renewable_date: String
)
