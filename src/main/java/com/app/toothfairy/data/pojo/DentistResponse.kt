/*
 * Pairs an integer code and message with a list of Dentist results.
 */
package com.app.toothfairy.data.pojo

data class DentistResponse(
    val code: Int,
    val message: String,
    val result: List<Dentist>
)
