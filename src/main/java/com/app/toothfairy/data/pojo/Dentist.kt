/*
 * Immutable dentist record: clinic, name, title and specialization strings, plus distance and
 * lat/lng held as Doubles.
 */
package com.app.toothfairy.data.pojo

data class Dentist(
    val clinic_id: String,
    val clinic_name: String,
    val did: String,
    val distance: Double,
    val first_name: String,
    val last_name: String,
    val lat: Double,
    val lng: Double,
    val photo_url: String,
    val specializations: String,
    val title: String
)
