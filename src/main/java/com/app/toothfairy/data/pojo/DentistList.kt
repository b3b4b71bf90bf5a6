/*
 * Holds one dentist entry's image string, name, integer rating and specialist.
 */
package com.app.toothfairy.data.pojo

data class DentistList(
    val img: String,
    val name: String,
    val rating: Int,
    val specialist: String
)
