/*
 * Holds a start_at and end_at pair, both kept as strings.
 */
package com.app.toothfairy.data.pojo

data class Slot(
    val end_at: String,
    val start_at: String
)
