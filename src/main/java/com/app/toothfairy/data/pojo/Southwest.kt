/*
 * Holds a lat and lng pair, both kept as strings.
 */
package com.app.toothfairy.data.pojo

data class Southwest(
    val lat: String,
    val lng: String
)
