/*
 * Holds a place's address, geometry, name, hours, id, rating and url, all of them nullable.
 */
package com.app.toothfairy.data.pojo

data class PlaceDetail(
    val formatted_address: String?,
    val geometry: Geometry?,
    val name: String?,
    val opening_hours: OpeningHours1?,
    val place_id: String?,
    val rating: String?,
    val url: String?
)
