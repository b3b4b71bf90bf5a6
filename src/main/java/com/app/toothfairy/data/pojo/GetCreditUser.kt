/*
 * Holds only an integer code and message, with no result payload.
 */
package com.app.toothfairy.data.pojo

data class GetCreditUser(
    val code: Int,
    val message: String
)
