/*
 * Pairs a code and message with a list of SpecificLocation results.
 */
package com.app.toothfairy.data.pojo

data class SpecificLocationResponse(
    val code: Int,
    val message: String,
    val result: List<SpecificLocation>
)
