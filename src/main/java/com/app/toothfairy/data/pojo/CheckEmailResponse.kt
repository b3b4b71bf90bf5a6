/*
 * Holds an integer result code with a message; both are immutable.
 */
package com.app.toothfairy.data.pojo

data class CheckEmailResponse(
    val code: Int,
    val message: String
)
