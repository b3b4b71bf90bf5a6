/*
 * Holds a clinic id and name; only isSelect can change in place.
 */
package com.app.toothfairy.data.pojo

data class ClinicFilterList (
    val id: String,
    val name: String,
    var isSelect: Boolean
)
