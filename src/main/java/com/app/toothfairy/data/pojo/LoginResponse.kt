/*
 * Pairs an integer code and a message with a single User result.
 */
package com.app.toothfairy.data.pojo

data class LoginResponse(
    val code: Int,
    val message: String,
    val result: User
)
