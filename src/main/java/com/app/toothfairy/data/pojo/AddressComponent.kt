/*
 * One address part with long and short names and type tags.
 */
package com.app.toothfairy.data.pojo

data class AddressComponent(
    val long_name: String,
    val short_name: String,
    val types: List<String>
)
