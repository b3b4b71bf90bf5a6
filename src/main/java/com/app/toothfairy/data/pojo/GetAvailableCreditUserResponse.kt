/*
 * Pairs an integer code and message with one CreditUser result.
 */
package com.app.toothfairy.data.pojo

data class GetAvailableCreditUserResponse(
    val code: Int,
    val message: String,
    val result: CreditUser
)
