/*
 * Carries an integer booking_id alongside a code and message.
 */
package com.app.toothfairy.data.pojo

data class SendCallData(
    val booking_id: Int,
    val code: Int,
    val message: String
)
