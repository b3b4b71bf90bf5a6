/*
 * Wraps one message string, which has a default, so construction may omit it.
 */
package com.app.toothfairy.data.pojo

data class Error(
    val message: String = ""
)
