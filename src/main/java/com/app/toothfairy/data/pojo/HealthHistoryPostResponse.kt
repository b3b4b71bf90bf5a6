/*
 * Pairs an integer code with a message and carries no result payload.
 */
package com.app.toothfairy.data.pojo

data class HealthHistoryPostResponse(
    val code: Int,
    val message: String
)
