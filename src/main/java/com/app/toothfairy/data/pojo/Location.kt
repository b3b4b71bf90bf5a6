/*
 * Holds lat and lng as nullable strings, so either value may be absent.
 */
package com.app.toothfairy.data.pojo

data class Location(
    val lat: String?,
    val lng: String?
)
