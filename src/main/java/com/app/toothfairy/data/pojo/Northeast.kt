/*
 * Holds lat and lng as non-null strings, unlike the nullable fields in Location.
 */
package com.app.toothfairy.data.pojo

data class Northeast(
    val lat: String,
    val lng: String
)
