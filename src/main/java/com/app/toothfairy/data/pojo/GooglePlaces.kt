/*
 * Holds one place: coordinates, distance and rating as strings, nullable opening and closing
 * times, and a mutable isSelect flag.
 */
package com.app.toothfairy.data.pojo

data class GooglePlaces(
    var distance_in_km: String,
    var lng: String,
    var opening_time: String?,
    var name: String,
    var id: String,
    var closing_time: String?,
    var rating: String,
    var lat: String,
    var open_now: Boolean,
    var address: String,
    var url: String,
    var isSelect: Boolean,
)
