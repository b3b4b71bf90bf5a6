/*
 * Pairs a code and message with one User as its result.
 */
package com.app.toothfairy.data.pojo

data class SendVerificationLinkResponse(
    val code: Int,
    val message: String,
    val result: User
)
