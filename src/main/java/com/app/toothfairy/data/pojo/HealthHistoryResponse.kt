/*
 * Wraps a code and message around a list of HealthHistory entries.
 */
package com.app.toothfairy.data.pojo

data class HealthHistoryResponse(
    val code: Int,
    val message: String,
    val result: List<HealthHistory>
)
