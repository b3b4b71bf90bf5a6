/*
 * Pairs a numeric code and message with the registered User.
 */
package com.app.toothfairy.data.pojo

data class RegistrationResponse(
    val code: Int,
    val message: String,
    val result: User
)
