/*
 * Holds a day and time as nullable Strings, so either may be null.
 */
package com.app.toothfairy.data.pojo

data class Close(
    val day: String?,
    val time: String?
)
