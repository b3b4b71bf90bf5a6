/*
 * Carries only a numeric code and message, with no result payload.
 */
package com.app.toothfairy.data.pojo

data class ReleasePaymentResponse(
    val code: Int,
    val message: String
)
