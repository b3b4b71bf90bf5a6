/*
 * Holds a booking reply: a status code, a message and the booked Book.
 */
package com.app.toothfairy.data.pojo

data class BookAppointmentResponse(
    val code: Int,
    val message: String,
    val result: Book
)
