/*
 * Holds a day and a time string, either of which may be null.
 */
package com.app.toothfairy.data.pojo

data class Open(
    val day: String?,
    val time: String?
)
