/*
 * Immutable pair of a string id and a day, also held as a string.
 */
package com.app.toothfairy.data.pojo

data class DateList(
    val id: String,
    val day: String
)
