/*
 * Credit lookup result carrying only a code and a message.
 */
package com.app.toothfairy.data.pojo

data class AvailableCredit(
    val code: Int,
    val message: String
)
