/*
 * Holds an appointment id, a name and a path, all as non-null strings.
 */
package com.app.toothfairy.data.pojo

data class Image(
    val appointment_id: String,
    val name: String,
    val path: String
)
