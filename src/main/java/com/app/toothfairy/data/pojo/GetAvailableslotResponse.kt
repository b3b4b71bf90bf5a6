/*
 * Pairs an integer code and message with a list of AvailableSlot results.
 */
package com.app.toothfairy.data.pojo

data class GetAvailableslotResponse(
    val code: Int,
    val message: String,
    val result: List<AvailableSlot>
)
