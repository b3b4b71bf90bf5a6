/*
 * Holds a result code and message, with emailVerified as an Int, not Boolean.
 */
package com.app.toothfairy.data.pojo

data class CheckEmailVerification(
    val code: Int,
    val emailVerified: Int,
    val message: String
)
