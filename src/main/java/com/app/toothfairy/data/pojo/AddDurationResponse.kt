/*
 * Response to adding a duration: status code, message and a Pay result.
 */
package com.app.toothfairy.data.pojo

data class AddDurationResponse(
    val code: Int,
    val message: String,
    val result: Pay
)
