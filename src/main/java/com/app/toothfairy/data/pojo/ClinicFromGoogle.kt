/*
 * Holds a place with nested geometry, opening hours, photos and plus code; property names stay
 * snake_case, and rating and user_ratings_total are Strings, not numbers.
 */
package com.app.toothfairy.data.pojo

data class ClinicFromGoogle(
    val business_status: String,
    val geometry: Geometry,
    val icon: String,
    val name: String,
    val opening_hours: OpeningHours,
    val photos: List<Photo>,
    val place_id: String,
    val plus_code: PlusCode,
    val rating: String,
    val reference: String,
    val scope: String,
    val types: List<String>,
    val user_ratings_total: String,
    val vicinity: String
)
