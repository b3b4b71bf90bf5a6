/*
 * Holds one review's author, language, rating, text and time fields; only time may be null.
 */
package com.app.toothfairy.data.pojo

data class Review(
    val author_name: String,
    val author_url: String,
    val language: String,
    val profile_photo_url: String,
    val rating: String,
    val relative_time_description: String,
    val text: String,
    val time: String?
)
