/*
 * Holds clinic id, name, dentist count and coordinates as Strings; only isSelect can be
 * reassigned.
 */
package com.app.toothfairy.data.pojo

data class ClinicList(
    val id: String,
    val name: String,
    val noofDentist: String,
    var isSelect: Boolean,
    val latitude: String,
    val longitude: String
)
