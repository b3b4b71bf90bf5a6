/*
 * Couples a code and message with a result, which callers must null-check.
 */
package com.app.toothfairy.data.pojo

data class PayResponse(
    val code: Int,
    val message: String,
    val result: Result?
)
