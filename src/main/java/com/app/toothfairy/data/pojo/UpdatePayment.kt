/*
 * Holds an appointment id, an integer credit and a renewable date string.
 */
package com.app.toothfairy.data.pojo

data class UpdatePayment(
    val appointmentId: String,
    val credit: Int,
    val renewable_date: String
)
