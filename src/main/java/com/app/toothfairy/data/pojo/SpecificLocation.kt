/*
 * Holds lat and lng as Double values, unlike the string-based Southwest.
 */
package com.app.toothfairy.data.pojo

data class SpecificLocation(
    val lat: Double,
    val lng: Double
)
