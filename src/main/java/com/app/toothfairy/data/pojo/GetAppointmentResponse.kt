/*
 * Pairs an integer code and message with a single Appointments result.
 */
package com.app.toothfairy.data.pojo

data class GetAppointmentResponse(
    val code: Int,
    val message: String,
    val result: Appointments
)
