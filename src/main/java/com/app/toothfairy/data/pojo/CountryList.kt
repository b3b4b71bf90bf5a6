/*
 * Immutable value that pairs a string id with a name.
 */
package com.app.toothfairy.data.pojo

data class CountryList(
    val id: String,
    val name: String
)
